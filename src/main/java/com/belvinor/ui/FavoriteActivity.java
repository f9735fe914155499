package com.belvinor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.belvinor.GlobalVariables;
import com.belvinor.cache.FileLoader;
import com.belvinor.ganalytics.GAUtils;
import com.belvinor.parse.MultiTierMenu;
import com.belvinor.parse.SubMenu;
import com.belvinor.ui.adapter.MenuAdapter;
import com.belvinor.ui.widget.pulltorefresh.PullToRefreshBase;
import com.belvinor.util.ALCUtils;

import java.util.ArrayList;

/**
 *
 * This class displays the List of Favorite Menu items
 * User can click a item to see details of the selected Menu item
 *
 */
public class FavoriteActivity extends BaseListActivity {

	/**
	 * Tag passed to ALCUtils.debugLog for this screen's log lines.
	 */
	private static String LOGID = FavoriteActivity.class.getSimpleName();
	private ArrayList<MultiTierMenu> mSubMenuList; 

	/**
	 * Intent extra keys set on the MenuDetailActivity intent when a favorite is opened.
	 */
	public static final String IS_FAVORITE = "is_favorite";
	public static final String POSITION = "position";

	/**
	 * Set to true when an in-stock "Menu" favorite is found, and never reset to false, so the cart
	 * stays visible for this activity's lifetime.
	 */
	private boolean mCartVisible = false;

	/* (non-Javadoc)
	 * @see com.belvinor.ui.BaseListActivity#onCreate(android.os.Bundle)
	 * 
	 * This method setup the all UI components
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setEmptyViewImage("table_no_favs2x");

		// Disable pull to refresh
		getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);

		setHeaderButtons();

		// Remove divider between the list items
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
	}

	private void setHeaderButtons() {
		updateCartButtonVisibility();
	}
	
	/**
	 * If there are any items which are in stock, show the shopping cart button.
	 */
	private void updateCartButtonVisibility() {
		
		// Reloads favorites on every call, so the check reflects changes made while this screen
		// was in the background.
		mSubMenuList = FileLoader.getFavorites();

		int mSize = -1;
		
		if (mSubMenuList != null) {

			mSize = mSubMenuList.size();

			for (int i=0; i<mSize; i++) {

				// Every favorite is cast to SubMenu. Only a "Menu" entry (case ignored) that is in
				// stock shows the cart, and the first match ends the scan.
				if ((((SubMenu) mSubMenuList.get(i)).getSubMenuType().equalsIgnoreCase("Menu"))
						&& ((SubMenu) mSubMenuList.get(i)).isInStock() == true) {
				
					mCartVisible = true;
					updateCartBadge();
					
					break;
				}
			}

			// Runs only when the list is empty but an earlier pass made the cart visible, so the
			// button stays with a count of 0.
			if (mSize == 0 && mCartVisible) {
				showCartButton(false, 0);
			}
		}
	}

	private void showCartButton(boolean hasItems, int count) {
		
		// Any cart click records this screen's intent globally before opening the bag, so the bag
		// knows which screen started it.
		Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Shopping bag analytics tracking
				GAUtils.trackEvent(FavoriteActivity.this.getIntent().getStringExtra(NavigationUtils.TAB_NAME), "Cart");

				GlobalVariables.getInstance().setShoppingCartInitiatedIntent(FavoriteActivity.this.getIntent());
				Intent shoppingBagIntent = new Intent(FavoriteActivity.this, ShoppingBagActivity.class);
				FavoriteActivity.this.startActivity(shoppingBagIntent);
				
				return true;
			}
		};
		
		// With hasItems false the count argument is ignored and 0 is shown.
		if (hasItems) {
			
			getToolbar().showCartButton(onMenuItemClickListener,
					count);
		} else {
			
			getToolbar().showCartButton(onMenuItemClickListener,
					0);
		}
	}

	private void updateCartBadge() {

		if (mCartVisible) {

			// Stays -1 when "CART_COUNT" has never been stored, and -1 is passed on as the badge
			// count.
			int cartCount = -1;

			SharedPreferences sharedPreference = ALCUtils.getSharedPreference();
			if (sharedPreference.contains("CART_COUNT")) {

				cartCount = sharedPreference.getInt("CART_COUNT", -1);
			}

			ALCUtils.debugLog(LOGID, "cartCount - " + cartCount);

			showCartButton(true, cartCount);
		}
	}

	/**
	 * Getter method for calling MenuAdapter
	 * 
	 * @return MenuAdapter type
	 */
	private MenuAdapter getMenuAdapter() {

		// Creates the adapter on first use. Later calls return the same instance, so the casts
		// below always see a MenuAdapter.
		if (getListAdapter() == null) {
			this.setListAdapter(new MenuAdapter(this));
		}
		return (MenuAdapter) this.getListAdapter();
	}

	/**
	 * Set dividers to list items
	 * Add mSubMenuList items to adapter
	 * The list display empty message if there is no items to show.
	 */
	private void setAdapterToFavoritesList() {

		mSubMenuList = FileLoader.getFavorites();

		getMenuAdapter().setAdapterType(MenuAdapter.MenuAdapterType.FAVORITE);
		getMenuAdapter().setIsShowDividers(true);
		getMenuAdapter().setListData(mSubMenuList);
		getMenuAdapter().notifyDataSetChanged();

		// An empty favorites list switches to the empty image set in onCreate.
		if (mSubMenuList.size() > 0) {
			showEmptyImageView(false);
		} else {
			showEmptyImageView(true);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 * 
	 * This method open "MenuDetailActivity" for selected Menu item
	 */
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {

		super.onItemClick(l, v, position, id);

		// reset selected favorite item detail
		GlobalVariables.getInstance().setSelectedSubMenu((SubMenu) l.getItemAtPosition(position));

		Intent menuDetailIntent = new Intent(this, MenuDetailActivity.class);
		menuDetailIntent.putExtra(NavigationUtils.TAB_NAME, getIntent().getStringExtra(NavigationUtils.TAB_NAME));
		menuDetailIntent.putExtra(NavigationUtils.TAB_TYPE, getIntent().getStringExtra(NavigationUtils.TAB_TYPE));

		menuDetailIntent.putExtra(IS_FAVORITE, true);
		// The list position lets the detail screen identify which favorite was opened.
		menuDetailIntent.putExtra(POSITION, position);

		startActivity(menuDetailIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only results with request code 5396 and RESULT_OK refresh the badge. Anything else is
		// ignored.
		if (requestCode == 5396) {

			if (resultCode == RESULT_OK) {
				updateCartBadge();
			}
		}
	}

	/* (non-Javadoc)
	 * Update the favorite badges and favorite items 
	 */
	@Override
	public void onResume() {

		super.onResume();

		ALCUtils.debugLog(LOGID, "onResume()");

		// update the favorite badges and favorite items 
		setAndUpdateFavoriteBadges();
		// The list and the cart button are rebuilt on every resume, so removing a favorite in the
		// detail screen shows up on return.
		setAdapterToFavoritesList();
		setHeaderButtons();
	}
}
