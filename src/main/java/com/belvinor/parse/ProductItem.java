/*
 * Carries a product's id and name through Parcels. Code builds it with the no-arg constructor and
 * the setters, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.belvinor.parse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product chosen to buy: the menu item's id and name.
 */
public class ProductItem implements Parcelable {

    private String productId;
    private String productName;

    public ProductItem() {
    }

    /**
     * Reads in the order writeToParcel writes, id then name. A field added to one must go in the
     * same place in the other, or the name would be read back as the id.
     */
    protected ProductItem(Parcel in) {
        productId = in.readString();
        productName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel in) {
            return new ProductItem(in);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
