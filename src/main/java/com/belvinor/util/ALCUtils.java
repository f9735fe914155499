package com.belvinor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;

import com.belvinor.BelvinorApplication;

/**
 * Small helpers shared by the whole app: resource lookup by name, the app's shared preferences,
 * colours, sizes and connectivity.
 */
public class ALCUtils {

    private static final String TAG = ALCUtils.class.getSimpleName();
    private static final String PREFS_NAME = "belvinor_prefs";

    public enum FooterStatus {
        LOADING_POSTS,
        LOAD_MORE_POSTS,
        NO_MORE_POSTS
    }

    /**
     * The int of com.belvinor.R.type.name, e.g. ("layout", "list_item"); also styleable indexes
     * such as ("styleable", "MCIconButton_backgroundColor"). Returns 0 when there is no such field.
     */
    public static int getResourceId(String type, String name) {
        try {
            return Class.forName("com.belvinor.R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            Log.w(TAG, "No resource " + type + "/" + name);
            return 0;
        }
    }

    /**
     * The int[] of com.belvinor.R.type.name, e.g. ("styleable", "MCIconButton"); null when absent.
     */
    public static int[] getResourceIds(String type, String name) {
        try {
            return (int[]) Class.forName("com.belvinor.R$" + type).getField(name).get(null);
        } catch (Exception e) {
            Log.w(TAG, "No resource array " + type + "/" + name);
            return null;
        }
    }

    public static SharedPreferences getSharedPreference() {
        return BelvinorApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getTicketingUserAgent() {
        return "Belvinor-Android/1.0 (ticketing)";
    }

    /**
     * "#RRGGBB" or "#AARRGGBB" to a colour int.
     */
    public static int getColorInt(String color) {
        return Color.parseColor(color);
    }

    /**
     * The colour's RGB with the given hex alpha, e.g. (0xFF112233, "32") gives "#32112233".
     */
    public static String getColorStringWithAlpha(int color, String alpha) {
        return String.format("#%s%06X", alpha, color & 0xFFFFFF);
    }

    /**
     * The same colour with each RGB channel at 80 %, alpha kept.
     */
    public static int makeColorDarker(int color) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f), (int) (Color.blue(color) * 0.8f));
    }

    /**
     * dp to pixels on this device.
     */
    public static int valueToDp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                BelvinorApplication.getContext().getResources().getDisplayMetrics());
    }

    public static boolean isLargeScreen() {
        int size = BelvinorApplication.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNetworkConnectivityAvailabe(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void debugLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Drawable for an order status: completed, cancelled, anything else counts as pending.
     */
    public static int getOrderStatusIconResourceId(String status) {
        String name = "ic_order_status_pending";
        if ("completed".equalsIgnoreCase(status)) {
            name = "ic_order_status_completed";
        } else if ("cancelled".equalsIgnoreCase(status)) {
            name = "ic_order_status_cancelled";
        }
        return getResourceId("drawable", name);
    }
}
