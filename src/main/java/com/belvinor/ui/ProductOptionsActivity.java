/*
 * Shows the name of the ProductItem parcelled in the intent, and a button that adds it to the
 * cached shopping bag. On click it reads the bag from MenuOrderCache, appends the item and writes
 * the bag back. It then records the bag's item count as CART_COUNT and finishes with RESULT_OK, so
 * a caller that started it for a result learns an item was added.
 */
package com.belvinor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.parse.ProductItem;
import com.belvinor.parse.ShoppingBag;
import com.belvinor.ui.widget.MCIconButton;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;
import com.belvinor.util.MenuOrderCache;

/**
 * The product of the "productItem" extra before it goes into the shopping bag. Its button adds it
 * to the bag, stores the bag's count as "CART_COUNT" in the shared preferences and returns
 * RESULT_OK.
 */
public class ProductOptionsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivityLayout("activity_item_detail");

        // The same parcelled object is used both for the title and for the item added on click.
        final ProductItem productItem = getIntent().getParcelableExtra("productItem");

        TextView title = (TextView) findViewById(R.id.item_detail_title);
        title.setText(productItem.getProductName());
        title.setTextColor(ALCSettings.TITLE_FONT_COLOR);

        MCIconButton button = (MCIconButton) findViewById(R.id.item_detail_button);
        button.setVisibility(View.VISIBLE);
        button.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        button.setText("Add to Bag");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuOrderCache menuOrderCache = new MenuOrderCache();
                // The bag is read at click time, not in onCreate, so the write-back keeps any
                // items added to the cache since this screen opened.
                ShoppingBag shoppingBag = menuOrderCache.getShoppingBagFromCache();
                shoppingBag.addProductItem(productItem);
                menuOrderCache.clearAndUpdateShoppingBag(shoppingBag);
                // CART_COUNT is the list size after the add; for example, a bag holding 2 items
                // stores 3. apply() writes in the background.
                ALCUtils.getSharedPreference().edit()
                        .putInt("CART_COUNT", shoppingBag.getProductItems().size()).apply();
                // The result must be set before finish, because finish delivers the result last
                // set.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
