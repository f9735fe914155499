/*
 * Lists the product names of the shopping bag cached by MenuOrderCache, one row per product. The
 * bag is read once in onCreate, so items added later show only when the screen is created again.
 */
package com.belvinor.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.belvinor.parse.ProductItem;
import com.belvinor.ui.widget.pulltorefresh.PullToRefreshBase;
import com.belvinor.util.MenuOrderCache;

import java.util.ArrayList;

/**
 * The shopping bag: the names of the products added to it.
 */
public class ShoppingBagActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        setEmptyText("Your bag is empty");

        ArrayList<String> names = new ArrayList<String>();
        // Names follow the bag's order, and duplicate products appear as separate rows.
        for (ProductItem item : new MenuOrderCache().getShoppingBagFromCache().getProductItems()) {
            names.add(item.getProductName());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        showEmptyTextView(names.isEmpty());
    }
}
