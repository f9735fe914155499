package com.belvinor.parse;

import java.util.ArrayList;

/**
 * The products added to the bag and the buyer's billing info; stored by MenuOrderCache.
 */
public class ShoppingBag {

    private BillingInfo billingInfo;
    private ArrayList<ProductItem> productItems = new ArrayList<ProductItem>();

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(BillingInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public ArrayList<ProductItem> getProductItems() {
        return productItems;
    }

    public void addProductItem(ProductItem item) {
        productItems.add(item);
    }
}
