package com.belvinor.util;

import com.belvinor.parse.ShoppingBag;
import com.google.gson.Gson;

/**
 * Keeps the shopping bag (items and billing info) as JSON in the app's shared preferences.
 */
public class MenuOrderCache {

    private static final String KEY_SHOPPING_BAG = "SHOPPING_BAG";

    /**
     * The stored bag, or a new empty one when none is stored.
     */
    public ShoppingBag getShoppingBagFromCache() {
        String json = ALCUtils.getSharedPreference().getString(KEY_SHOPPING_BAG, null);
        ShoppingBag bag = (json == null) ? null : new Gson().fromJson(json, ShoppingBag.class);
        return (bag != null) ? bag : new ShoppingBag();
    }

    /**
     * Replaces the stored bag with the given one.
     */
    public void clearAndUpdateShoppingBag(ShoppingBag bag) {
        ALCUtils.getSharedPreference().edit().putString(KEY_SHOPPING_BAG, new Gson().toJson(bag)).apply();
    }
}
