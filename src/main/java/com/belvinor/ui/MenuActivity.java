/*
 * Shows one level of a two-level menu, fetched with getMenus for the current restaurant and tab.
 * Without a category_id extra it lists the categories. With one, showMenus swaps the rows for that
 * category's items and puts the category's title on the toolbar. A click on a category starts
 * another MenuActivity with that category's id. A click on an item stores it in GlobalVariables as
 * the selected SubMenu and starts MenuDetailActivity. Both intents pass on the tab name and type,
 * so each level fetches the whole menu list for the same tab again.
 */
package com.belvinor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvinor.GlobalVariables;
import com.belvinor.http.retrofitRestAdapter.RestWebService;
import com.belvinor.parse.MenuCategory;
import com.belvinor.parse.MultiTierMenu;
import com.belvinor.parse.SubMenu;
import com.belvinor.ui.adapter.MenuAdapter;
import com.belvinor.ui.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen of the "Menu" and "Directory" tabs: the tab's categories, loaded by the tab's title. A
 * category opens this screen again with its id, which then shows that category's items; an item
 * opens MenuDetailActivity.
 */
public class MenuActivity extends BaseListActivity {

    /**
     * Intent extra that carries a clicked category's id to the next screen; it is absent on the
     * top-level screen.
     */
    private static final String CATEGORY_ID = "category_id";

    /**
     * Kept as a field because showMenus fills it from the asynchronous callback.
     */
    private MenuAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        setEmptyText("No Items");

        mAdapter = new MenuAdapter(this);
        mAdapter.setIsShowDividers(true);
        setListAdapter(mAdapter);

        showLoadingView(true);
        RestWebService.getMenus(GlobalVariables.getInstance().getRestaurantId(),
                getIntent().getStringExtra(NavigationUtils.TAB_NAME), new Callback<RestWebService.MenusResponse>() {
                    @Override
                    public void success(RestWebService.MenusResponse response, Response raw) {
                        showLoadingView(false);
                        if (!response.isSuccess()) {
                            showToastMessage(response.getMessage());
                            return;
                        }
                        showMenus(response.menus);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadingView(false);
                        showToastMessage(3);
                    }
                }, getApplicationContext());
    }

    /**
     * Shows the categories, or the items of the category this screen was opened for.
     */
    private void showMenus(ArrayList<MenuCategory> categories) {
        // The rows start as all categories; the copy compiles because MenuCategory is a
        // MultiTierMenu.
        ArrayList<MultiTierMenu> rows = new ArrayList<MultiTierMenu>(categories);
        // On the top-level screen this is null, and equals(null) is false, so no category matches
        // and the categories stay as the rows.
        String categoryId = getIntent().getStringExtra(CATEGORY_ID);
        for (MenuCategory category : categories) {
            // The loop does not stop at a match, so if two categories share the id, the last one
            // wins. For example, with ids "a", "b", "b" and categoryId "b", the items of the third
            // category are shown.
            if (category.getCategoryId().equals(categoryId)) {
                getToolbar().setTitle(category.getTitle());
                // If no category has the id, the screen shows the categories again and keeps its
                // original title.
                rows = category.getItems();
            }
        }
        mAdapter.setListData(rows);
        mAdapter.notifyDataSetChanged();
        // The empty check runs after the swap, so a category with no items shows "No Items".
        showEmptyTextView(rows.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        super.onItemClick(l, v, position, id);
        Object item = l.getItemAtPosition(position);

        Intent intent;
        // Every row that is not a MenuCategory is treated as a SubMenu.
        if (item instanceof MenuCategory) {
            intent = new Intent(this, MenuActivity.class);
            intent.putExtra(CATEGORY_ID, ((MenuCategory) item).getCategoryId());
        } else {
            // The selected item travels through GlobalVariables rather than the intent, so it must
            // be set before startActivity, because MenuDetailActivity reads it from there.
            GlobalVariables.getInstance().setSelectedSubMenu((SubMenu) item);
            intent = new Intent(this, MenuDetailActivity.class);
        }
        // Passing the tab name on lets the next MenuActivity request the same tab's menus.
        intent.putExtra(NavigationUtils.TAB_NAME, getIntent().getStringExtra(NavigationUtils.TAB_NAME));
        intent.putExtra(NavigationUtils.TAB_TYPE, getIntent().getStringExtra(NavigationUtils.TAB_TYPE));
        startActivity(intent);
    }
}
