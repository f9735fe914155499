package com.belvinor.parse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A menu category and the items it holds.
 */
public class MenuCategory extends MultiTierMenu {

    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("items")
    private ArrayList<SubMenu> items = new ArrayList<SubMenu>();

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * The category's items, as a list MenuAdapter takes.
     */
    public ArrayList<MultiTierMenu> getItems() {
        return new ArrayList<MultiTierMenu>(items);
    }
}
