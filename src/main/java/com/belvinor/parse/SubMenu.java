/*
 * Describes one menu or directory entry as Gson reads it from JSON. To the title and thumbnail of
 * MultiTierMenu it adds an id, text, media, place, contact, stock and price fields, all read only
 * through getters.
 */
package com.belvinor.parse;

import com.google.gson.annotations.SerializedName;

/**
 * A menu or directory item. Prices are display text; a latitude of 0 means no location.
 */
public class SubMenu extends MultiTierMenu {

    @SerializedName("menu_id")
    private String menuID;
    /**
     * The tab type the item belongs to, "Menu" or "Directory".
     */
    @SerializedName("menu_type")
    private String subMenuType = "";
    @SerializedName("synopsis")
    private String synopsis;
    @SerializedName("media_url")
    private String mediaURL;
    /**
     * The class has a no-arg constructor, so Gson runs these initialisers, and an entry whose JSON
     * lacks visible stays visible.
     */
    @SerializedName("visible")
    private boolean isVisibleMenu = true;
    /**
     * A missing latitude key leaves 0, which counts as no location.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    @SerializedName("distance")
    private String distanceWithUnit;
    /**
     * False when the key is missing.
     */
    @SerializedName("in_stock")
    private boolean inStock;
    /**
     * Both prices are text to show as sent, not numbers to compute with; each is null when its key
     * is absent.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("special_price")
    private String specialPrice;

    public String getMenuID() {
        return menuID;
    }

    public String getSubMenuType() {
        return subMenuType;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public boolean getIsVisibleMenu() {
        return isVisibleMenu;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistanceWithUnit() {
        return distanceWithUnit;
    }

    public boolean isInStock() {
        return inStock;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }
}
