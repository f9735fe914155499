/*
 * Binds a mixed list of menu entries to list rows, with one row layout for SubMenu entries and
 * another for every other entry, which it treats as a category. The host supplies data through
 * setListData and may switch dividers on before the list asks for views. getView inflates a layout
 * only when no recycled row is offered and caches that row's child views in a ViewHolder kept in
 * the row's tag. It then fills every view on each bind, so a recycled row keeps nothing from its
 * previous entry. SubMenu rows get text styled from ALCSettings, optional price, distance and
 * phone text, and map, call and buy buttons that open a map screen, the dialer or a
 * product-options screen. Thumbnails for both row kinds load through the shared ImageLoader under
 * a file name built from the entry's id and image date.
 */
package com.belvinor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvinor.GlobalVariables;
import com.belvinor.cache.ImageLoader;
import com.belvinor.cache.SimpleImageLoadingListener;
import com.belvinor.ganalytics.GAUtils;
import com.belvinor.parse.MenuCategory;
import com.belvinor.parse.MultiTierMenu;
import com.belvinor.parse.ProductItem;
import com.belvinor.parse.SubMenu;
import com.belvinor.ui.BasicMapActivity;
import com.belvinor.ui.ProductOptionsActivity;
import com.belvinor.ui.widget.EllipsizingTextView;
import com.belvinor.ui.widget.MCIconButton;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;
import com.belvinor.util.ShareUtils;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private Activity activity;
	private List<MultiTierMenu> mMultiTierMenuList;
	private MenuAdapterType menuAdapterType = MenuAdapterType.MULTITIER;
	private LayoutInflater inflater = null;
	/**
	 * The values returned by getItemViewType; they must stay in the range 0 to getViewTypeCount()
	 * - 1 so the list can pool recycled rows by type.
	 */
	private static final int TYPE_SUBMENU = 0;
	private static final int TYPE_CATEGORY = 1;
	/**
	 * Read on every bind, so a change shows on each row the next time getView runs for it.
	 */
	private boolean isShowDividers = false;
	public enum MenuAdapterType {
		MULTITIER,
		SINGLETIER,
		FAVORITE
	}
	
	/**
	 * Holds the child views of one inflated row so they are looked up once per inflation; only the
	 * fields for the row's own type are filled, and the others stay null.
	 */
	public static class ViewHolder {
		public LinearLayout categoryContainer;
		public RelativeLayout mainContainer;
		public EllipsizingTextView title;
		public EllipsizingTextView synopsis;
		public ImageView thumbnailImg;
		public FrameLayout thumbnailFrame;
		
		public TextView distance;
		public ImageView videoOverlayImg;
		public LinearLayout mBottomContainer;
		public View listDivider, catlistDivider;
		private MCIconButton mMapItBtn,mCallNowBtn,mBuyNowBtn;
		
		private TextView mPrice,mSpecialPrice;
		public ImageView specialImg;
		public TextView callText;
		
		public EllipsizingTextView submenuCategoryTitle;
		public ImageView submenuCategoryThumb;
	}

	/**
	 * The activity supplies the inflater here and is used later to start screens and to load
	 * images.
	 */
	public MenuAdapter(Activity a) {
		activity = a;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setIsShowDividers(boolean isShowDividers) {
		this.isShowDividers = isShowDividers;
	}
	
	/**
	 * Keeps the given list itself, not a copy. getCount reports 0 for null, but getItem,
	 * getItemViewType and getView read the list without a null check.
	 */
	public void setListData(List<MultiTierMenu> data) {
		mMultiTierMenuList = data;
	}

	public int getCount() {
		return (mMultiTierMenuList != null) ? mMultiTierMenuList.size() : 0;
	}

	public Object getItem(int position) {
		return mMultiTierMenuList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One pool for TYPE_SUBMENU rows and one for TYPE_CATEGORY rows.
		return 2;
	}
	
	public void setAdapterType(MenuAdapterType type){
		menuAdapterType = type;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any entry that is not a SubMenu gets the category type, and getView then casts it to
		// MenuCategory.
		return (mMultiTierMenuList.get(position) instanceof SubMenu) ? TYPE_SUBMENU : TYPE_CATEGORY;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		final MultiTierMenu multiTierMenu = mMultiTierMenuList.get(position);
		final int type = getItemViewType(position);
		// A recycled convertView comes from the pool for this same view type, so the holder in its
		// tag has the fields this type needs.
		if(convertView == null) {
			holder = new ViewHolder();
			
			switch (type) {
			case TYPE_SUBMENU:
				vi = inflater.inflate(ALCUtils.getResourceId("layout",
						"event_list_snippet"), null);
				holder.mainContainer = (RelativeLayout) vi.findViewById(
						ALCUtils.getResourceId("id", "snippet_container"));
				holder.title = (EllipsizingTextView) vi
						.findViewById(ALCUtils.getResourceId("id",
								"list_title"));
				holder.synopsis = (EllipsizingTextView) vi
						.findViewById(ALCUtils.getResourceId("id",
								"list_desc"));
				holder.synopsis.setMaxLines(3);
				holder.synopsis.setLines(3);
				holder.thumbnailImg = (ImageView) vi
						.findViewById(ALCUtils.getResourceId("id",
								"list_thumbnail"));
				
				holder.specialImg = (ImageView) vi
						.findViewById(ALCUtils.getResourceId("id",
								"special_img"));
				holder.thumbnailFrame = (FrameLayout) vi.findViewById(ALCUtils
						.getResourceId("id", "thumbnail_frame"));
				holder.distance = (TextView) vi.findViewById(
						ALCUtils.getResourceId("id", "distance"));
				holder.videoOverlayImg = (ImageView) vi.findViewById(ALCUtils
						.getResourceId("id", "video_overlay_img"));
				holder.mBottomContainer = (LinearLayout) vi.findViewById(ALCUtils
						.getResourceId("id", "bottom_container"));
				holder.listDivider = vi.findViewById(ALCUtils.getResourceId("id",
						"list_divider"));
				holder.mBuyNowBtn = (MCIconButton)vi.findViewById(ALCUtils.getResourceId("id",
						"btn_buy_now"));
				holder.mCallNowBtn =  (MCIconButton)vi.findViewById(ALCUtils.getResourceId("id",
						"btn_call_now"));
				holder.mMapItBtn =  (MCIconButton)vi.findViewById(ALCUtils.getResourceId( "id",
						"btn_map_it"));
				holder.mPrice = (TextView)vi.findViewById(ALCUtils.getResourceId("id",
						 "price_text"));
				holder.mSpecialPrice =  (TextView)vi.findViewById(ALCUtils.getResourceId("id",
						"special_price_text"));
				holder.callText = (TextView)vi.findViewById(ALCUtils.getResourceId("id",
						"call_text"));
				
				break;
			case TYPE_CATEGORY:
				vi = inflater.inflate(ALCUtils.getResourceId("layout",
						"submenu_category_list_item"), null);
				holder.categoryContainer = (LinearLayout) vi.findViewById(ALCUtils
						.getResourceId("id", "category_container"));
				holder.submenuCategoryTitle = (EllipsizingTextView)vi.findViewById(ALCUtils.getResourceId("id","subcategory_title"));
				holder.submenuCategoryThumb = (ImageView)vi.findViewById(ALCUtils.getResourceId("id",
						"subcategory_thumb"));
				holder.catlistDivider = vi.findViewById(ALCUtils.getResourceId("id",
						"cat_list_divider"));
				break;
				
			default:
				break;
			}
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		// This binding runs for new and recycled rows alike, so each branch sets both the
		// visibility and the content of every view it touches.
		switch (type) {
		case TYPE_SUBMENU:
			final SubMenu subMenu = (SubMenu) multiTierMenu;
			if(holder.mainContainer != null && subMenu.getIsVisibleMenu()){
				holder.mainContainer.setVisibility(View.VISIBLE);
			}else{
				holder.mainContainer.setVisibility(View.GONE);
			}
			holder.title.setText(subMenu.getTitle());
			holder.title.setTextColor(ALCSettings.TITLE_FONT_COLOR);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ALCSettings.TITLE_FONT_SIZE);
			holder.title.setTypeface(ALCSettings.TITLE_FONT_TYPEFACE);

			holder.synopsis.setText(subMenu.getSynopsis());
			holder.synopsis.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			holder.synopsis.setTextSize(TypedValue.COMPLEX_UNIT_SP, ALCSettings.DESCRIPTION_FONT_SIZE);
			holder.synopsis.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);
			
			holder.mPrice.setTypeface(Typeface.SANS_SERIF);
			holder.mPrice.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			holder.mSpecialPrice.setTypeface(Typeface.SANS_SERIF);
			holder.mSpecialPrice.setTextColor(ALCSettings.TITLE_FONT_COLOR);
			
			holder.distance.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			holder.distance.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);

			holder.callText.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			holder.callText.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);
			
			holder.mBottomContainer.setVisibility(View.VISIBLE);
			
			// The divider takes the title color at alpha 127 of 255; when dividers are off it is
			// set to GONE, so it takes no space.
			if (isShowDividers) {
				holder.listDivider.setVisibility(View.VISIBLE);
				holder.listDivider.setBackgroundColor(ALCSettings.TITLE_FONT_COLOR); 
				holder.listDivider.getBackground().setAlpha(127); // 50% transparent
				
			} else {
				holder.listDivider.setVisibility(View.GONE);
			}
			
			// A location counts only when both coordinates are numbers and the latitude is not
			// exactly 0. For example, latitude 0.0 with longitude 12.3 hides the map button.
			if(!Double.isNaN(subMenu.getLatitude()) && !Double.isNaN(subMenu.getLongitude()) && Double.compare(subMenu.getLatitude(), 0) != 0){
				holder.mMapItBtn.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
				holder.mMapItBtn.setVisibility(View.VISIBLE);
				// A new listener on each bind captures this row's subMenu and replaces the one
				// left from the row's previous entry; the call and buy buttons below work the same
				// way.
				holder.mMapItBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onDirectoryLocationClick(subMenu);
						
					}
				});
			}else{
				holder.mMapItBtn.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(subMenu.getPhone())){
				holder.mCallNowBtn.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
				holder.mCallNowBtn.setVisibility(View.VISIBLE);
				holder.mCallNowBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onDirectoryCallClick(subMenu);
						
					}
				});
			}else{
				holder.mCallNowBtn.setVisibility(View.GONE);
			}
			// The buy button is shown only for items in stock and leads to onBuyNowClick.
			if(subMenu.isInStock()){
				holder.mBuyNowBtn.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
				holder.mBuyNowBtn.setVisibility(View.VISIBLE);
				holder.mBuyNowBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBuyNowClick(subMenu);
					}
				});
			}else{
				holder.mBuyNowBtn.setVisibility(View.GONE);
			}
			
			if (TextUtils.isEmpty(subMenu.getDistanceWithUnit()))
				holder.distance.setVisibility(View.GONE);
			else {
				holder.distance.setText(subMenu.getDistanceWithUnit());
				holder.distance.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(subMenu.getPhone()))
				holder.callText.setVisibility(View.GONE);
			else {
				holder.callText.setVisibility(View.VISIBLE);
				holder.callText.setText(subMenu.getPhone());
			}
			
			// isPriceValid hides the price when it is null, empty or "0".
			if(isPriceValid(subMenu.getPrice())){
				holder.mPrice.setVisibility(View.VISIBLE);
				holder.mPrice.setText(subMenu.getPrice());
			}else{
				holder.mPrice.setVisibility(View.GONE);
			}
			
			// With a valid special price both prices show and the regular one is struck through.
			// For example, price "10" with special "8" shows 10 crossed out beside 8, while
			// special "0" hides the special price.
			if(isPriceValid(subMenu.getSpecialPrice())){
				holder.mSpecialPrice.setVisibility(View.VISIBLE);
				holder.mSpecialPrice.setText(subMenu.getSpecialPrice());
				holder.mPrice.setPaintFlags(holder.mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				holder.mSpecialPrice.setVisibility(View.GONE);
				// Replaces the regular price's paint flags with those of the special-price view. A
				// strike-through set when the row showed an earlier entry is reset whenever that
				// view has no strike-through flag.
				holder.mPrice.setPaintFlags(holder.mSpecialPrice.getPaintFlags());
				holder.mPrice.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			}
			// With no thumbnail URL, the frame, the image and the special badge are all hidden, so
			// the special badge shows only on rows that have a thumbnail.
			if (TextUtils.isEmpty(subMenu.getThumbnailImageURL())) {
				holder.thumbnailFrame.setVisibility(View.GONE);
				holder.thumbnailImg.setVisibility(View.GONE);
				holder.specialImg.setVisibility(View.GONE);
			} else {
				
				if(isPriceValid(subMenu.getSpecialPrice())){
					holder.specialImg.setVisibility(View.VISIBLE);
				}else{
					holder.specialImg.setVisibility(View.GONE);
				}
				holder.thumbnailFrame.setVisibility(View.VISIBLE);
				holder.thumbnailImg.setVisibility(View.VISIBLE);
				
				Bitmap loadingBm = GlobalVariables.getInstance().getLoadingThumbImage();
				
				// Names the cached file after the menu id and image date. For example, id 42 with
				// an image date of 7 gives "menu42_thumbnail_7.png", so a new image date gives a
				// new file name.
				String imgFileNameImage = String.format("menu%s_thumbnail_%s.png",
						subMenu.getMenuID(),
						subMenu.getImageDate());
				
				ImageLoader.getInstance().setDefualtStub(-1);

				// The loading bitmap is shown only while no cached file exists under that name,
				// and only if a loading bitmap is available.
				if (!ImageLoader.getInstance().isFileExits(imgFileNameImage)
						&& loadingBm != null)
					holder.thumbnailImg.setImageBitmap(loadingBm);
				
				// The tag records which entry's image this view now expects, replacing the file
				// name of the recycled row's earlier entry.
				holder.thumbnailImg.setTag(imgFileNameImage);
				ImageLoader.getInstance().DisplayImage(
						subMenu.getThumbnailImageURL(), activity,
						holder.thumbnailImg, imgFileNameImage, new SimpleImageLoadingListener());
				
				// The video overlay marks entries that have a media URL; it is set only on rows
				// with a thumbnail.
				if (TextUtils.isEmpty(subMenu.getMediaURL()))
					holder.videoOverlayImg.setVisibility(View.GONE);
					else
						holder.videoOverlayImg.setVisibility(View.VISIBLE);
			}
			break;
		case TYPE_CATEGORY:
			final MenuCategory menuCategory = (MenuCategory)multiTierMenu;
			holder.submenuCategoryTitle.setText(menuCategory.getTitle());
			holder.submenuCategoryTitle.setTextColor(ALCSettings.TITLE_FONT_COLOR);
			holder.submenuCategoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, ALCSettings.TITLE_FONT_SIZE);
			holder.submenuCategoryTitle.setTypeface(ALCSettings.TITLE_FONT_TYPEFACE);
			
			if (isShowDividers) {
				holder.catlistDivider.setBackgroundColor(ALCSettings.TITLE_FONT_COLOR); 
				holder.catlistDivider.getBackground().setAlpha(127); 				
				holder.catlistDivider.setVisibility(View.VISIBLE);
			} else
			    holder.catlistDivider.setVisibility(View.GONE);
			
			// getThumbnailImageURL must not return null here, because length() is called on it; an
			// empty URL falls back to the bundled no-thumbnail drawable.
			if (menuCategory.getThumbnailImageURL().length() > 0) {
				Bitmap loadingBm = GlobalVariables.getInstance().getLoadingThumbImage();
				// The "menucat" prefix keeps category file names apart from submenu files that
				// share the same numeric id.
				String imgFileNameImage = String.format("menucat%s_thumbnail_%s.png",
						menuCategory.getCategoryId(),
						menuCategory.getImageDate());
				
				if (!ImageLoader.getInstance().isFileExits(imgFileNameImage)
						&& loadingBm != null)
					holder.submenuCategoryThumb.setImageBitmap(loadingBm);
				
				holder.submenuCategoryThumb.setTag(imgFileNameImage);
				ImageLoader.getInstance().DisplayImage(
						menuCategory.getThumbnailImageURL(), activity,
						holder.submenuCategoryThumb, imgFileNameImage, new SimpleImageLoadingListener());
			} else {
				holder.submenuCategoryThumb.setImageResource(ALCUtils.getResourceId("drawable",
						"ic_no_thumb_menucat_small"));
			}
			
			break;

		default:
			break;
		}
		return vi;
	}
	
	/**
	 * Treats only null, an empty string and "0" (with case ignored) as no price. For example,
	 * "0.00" still counts as valid and is shown.
	 */
	private boolean isPriceValid(String price){
		return !TextUtils.isEmpty(price)&&!price.equalsIgnoreCase("0");
	}
	
	
	/**
	 * Logs an "Add to Cart" analytics event under the tab name taken from the activity's launching
	 * intent. It then builds a ProductItem holding only the menu id and title and starts
	 * ProductOptionsActivity for a result. The result comes back to the host activity under
	 * request code 5396.
	 */
	private void onBuyNowClick(SubMenu selectedMenu) {
		GAUtils.trackDetailEvent(activity.getIntent().getStringExtra("tab_name"),
				selectedMenu.getTitle(),"Add to Cart");
		ProductItem newProductItem = new ProductItem();
		newProductItem.setProductId(selectedMenu.getMenuID());
		newProductItem.setProductName(selectedMenu.getTitle());
		
		Intent productOptionsIntent = new Intent(activity, ProductOptionsActivity.class);
		productOptionsIntent.putExtra("key.type",
				20);
		productOptionsIntent.putExtra("productItem", newProductItem);
		activity.startActivityForResult(productOptionsIntent,
				5396);
	}
	
	/**
	 * Sends the title, address and raw coordinates to the map screen. It is reached from the map
	 * button, which getView shows only for rows that passed its coordinate check.
	 */
	public void onDirectoryLocationClick(SubMenu menu) {
		
		Intent mLinksLocationIntent = new Intent(activity,
				BasicMapActivity.class);
		mLinksLocationIntent.putExtra("type", "Directory");
		mLinksLocationIntent.putExtra("title", menu.getTitle());
		mLinksLocationIntent.putExtra("address", menu.getAddress());
		mLinksLocationIntent.putExtra("latitude", menu.getLatitude());
		mLinksLocationIntent.putExtra("longitude", menu.getLongitude());
		activity.startActivity(mLinksLocationIntent);
	}
	
	/**
	 * Hands the row's phone string to ShareUtils, which opens the dialer; the call button is shown
	 * only when that string is non-empty.
	 */
	public void onDirectoryCallClick(SubMenu menu) {
		ShareUtils utils = new ShareUtils(activity);
		utils.openPhoneDialer(menu.getPhone());
		
	}
}
