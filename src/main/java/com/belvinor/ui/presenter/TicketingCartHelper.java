/*
 * Keeps the ticketing cart id and the cart badge count in the app's shared preferences, so both
 * persist across screens and launches. Reading the id through getCurrentCartId creates a random
 * UUID id on demand, while hasCartId only checks for one. clearCartId removes the id and zeroes
 * the count together.
 */
package com.belvinor.ui.presenter;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belvinor.util.ALCUtils;

import java.util.UUID;

/**
 * Stores the ticketing cart id and cart badge count in shared preferences.
 */
public class TicketingCartHelper {
    /**
     * Negative sentinel values, distinct from any real item count.
     */
    public static final int CART_BADGE_DONT_UPDATE = -1000;
    public static final int CART_BADGE_HIDE = -1001;
    public static final String CART_BADGE_STORE_KEY = "CART_TICKETING_BADGE";
    private static final String CART_ID_PREFS_KEY = "cart_id";

    public static boolean hasCartId(){
        // Checks without creating an id, unlike getCurrentCartId. An empty stored string counts as
        // having no cart.
        String cartId = ALCUtils.getSharedPreference(). getString(CART_ID_PREFS_KEY, "");
        return !TextUtils.isEmpty(cartId);
    }

    public static String getCurrentCartId(){

        String cartId = ALCUtils.getSharedPreference().getString(CART_ID_PREFS_KEY, "");
        if(TextUtils.isEmpty(cartId)) {
            // A new random id is saved at once, so later reads return the same cart.
            cartId = UUID.randomUUID().toString();
            setCurrentCartId(cartId);
        }

        return cartId;
    }

    public static void clearCartId(){
        // Passing null removes the key rather than storing an empty string, so hasCartId reports
        // false afterwards.
        setCurrentCartId(null);
        setCartCount(0);
    }

    public static int getCartCount(){
        return ALCUtils.getSharedPreference().getInt(CART_BADGE_STORE_KEY, 0);
    }

    public static void setCartCount(int count){
        SharedPreferences prefs = ALCUtils.getSharedPreference();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(CART_BADGE_STORE_KEY, count);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private static void setCurrentCartId(@Nullable String cartId){
        SharedPreferences prefs = ALCUtils.getSharedPreference();
        SharedPreferences.Editor editor = prefs.edit();
        if(cartId == null)
            editor.remove(CART_ID_PREFS_KEY);
        else
            editor.putString(CART_ID_PREFS_KEY, cartId);
        editor.apply();
    }
}
