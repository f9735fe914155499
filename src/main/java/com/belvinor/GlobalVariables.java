/*
 * Keeps one lazily made instance whose fields screens set and read to pass values along; nothing
 * here is persisted except the membership flag that updateAppContants writes to shared
 * preferences. updateAppContants pushes a theme into the static ALCSettings values, each one
 * guarded so that an empty or non-positive theme value keeps the setting already there.
 */
package com.belvinor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.belvinor.parse.SubMenu;
import com.belvinor.parse.Tab;
import com.belvinor.parse.ThemeInfo;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;

/**
 * App-wide state shared between screens: the restaurant and its theme, the current interface type
 * and a few selections handed from one screen to the next.
 */
public class GlobalVariables {

    /**
     * Made on the first getInstance call; because getInstance is synchronized, two threads cannot
     * each create one.
     */
    private static GlobalVariables sInstance;

    private String restaurantId;
    private ThemeInfo themeInfo;
    /**
     * Starts as an empty string, so getCurrentInterfaceType returns non-null until a null is set.
     */
    private String currentInterfaceType = "";
    private Bitmap loadingThumbImage;
    private String scannedItemId;
    private SubMenu selectedSubMenu;
    private Intent shoppingCartInitiatedIntent;

    public static synchronized GlobalVariables getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalVariables();
        }
        return sInstance;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(ThemeInfo themeInfo) {
        this.themeInfo = themeInfo;
    }

    public String getCurrentInterfaceType() {
        return currentInterfaceType;
    }

    public void setCurrentInterfaceType(String currentInterfaceType) {
        this.currentInterfaceType = currentInterfaceType;
    }

    /**
     * Placeholder shown while list thumbnails load; may be null.
     */
    public Bitmap getLoadingThumbImage() {
        return loadingThumbImage;
    }

    public void setLoadingThumbImage(Bitmap loadingThumbImage) {
        this.loadingThumbImage = loadingThumbImage;
    }

    public String getScannedItemId() {
        return scannedItemId;
    }

    public void setScannedItemId(String scannedItemId) {
        this.scannedItemId = scannedItemId;
    }

    public SubMenu getSelectedSubMenu() {
        return selectedSubMenu;
    }

    public void setSelectedSubMenu(SubMenu selectedSubMenu) {
        this.selectedSubMenu = selectedSubMenu;
    }

    public Intent getShoppingCartInitiatedIntent() {
        return shoppingCartInitiatedIntent;
    }

    public void setShoppingCartInitiatedIntent(Intent shoppingCartInitiatedIntent) {
        this.shoppingCartInitiatedIntent = shoppingCartInitiatedIntent;
    }

    /**
     * Copies the theme's colours, font sizes and fonts into ALCSettings (values the theme leaves
     * empty keep the current setting) and stores whether membership is enabled, i.e. whether a tab
     * type contains "members".
     */
    public void updateAppContants(ThemeInfo theme) {
        // For example, an empty background colour leaves BG_COLOR unchanged, while a non-empty one
        // replaces it with what ALCUtils.getColorInt parses from it.
        ALCSettings.BG_COLOR = color(theme.getBgColor(), ALCSettings.BG_COLOR);
        ALCSettings.HEADER_BG_COLOR = color(theme.getHeaderBGColor(), ALCSettings.HEADER_BG_COLOR);
        ALCSettings.HEADER_COLOR = color(theme.getHeaderColor(), ALCSettings.HEADER_COLOR);
        ALCSettings.TITLE_FONT_COLOR = color(theme.getTitleFontColor(), ALCSettings.TITLE_FONT_COLOR);
        ALCSettings.DESCRIPTION_FONT_COLOR = color(theme.getDescriptionFontColor(), ALCSettings.DESCRIPTION_FONT_COLOR);
        ALCSettings.MENU_CATEGORY_BG_COLOR = color(theme.getMenuCategoryBgColor(), ALCSettings.MENU_CATEGORY_BG_COLOR);

        // Only a size above zero replaces the setting; 0 or a negative size keeps the current one.
        if (theme.getTitleFontSize() > 0)
            ALCSettings.TITLE_FONT_SIZE = theme.getTitleFontSize();
        if (theme.getDescriptionFontSize() > 0)
            ALCSettings.DESCRIPTION_FONT_SIZE = theme.getDescriptionFontSize();

        // Title fonts are created bold and description fonts normal, from the family name the
        // theme gives.
        if (!TextUtils.isEmpty(theme.getTitleFont()))
            ALCSettings.TITLE_FONT_TYPEFACE = Typeface.create(theme.getTitleFont(), Typeface.BOLD);
        if (!TextUtils.isEmpty(theme.getDescriptionFont()))
            ALCSettings.DESCRIPTION_FONT_TYPEFACE = Typeface.create(theme.getDescriptionFont(), Typeface.NORMAL);

        // Starts false, so a theme with no tabs list, or with no tab whose type contains members,
        // turns membership off instead of keeping an earlier true.
        boolean membershipEnabled = false;
        if (theme.getTabsList() != null) {
            for (Tab tab : theme.getTabsList()) {
                // This is a substring match, so any type that merely includes the text counts;
                // tabs whose type is null are skipped.
                if (tab.getType() != null && tab.getType().contains("members")) {
                    membershipEnabled = true;
                    break;
                }
            }
        }
        // Written on every call; apply() stores the preference asynchronously, so the method may
        // return before the value reaches disk.
        ALCUtils.getSharedPreference().edit().putBoolean("ALC_MEMBERSHIP_ENABLED", membershipEnabled).apply();
    }

    private static int color(String value, int current) {
        return TextUtils.isEmpty(value) ? current : ALCUtils.getColorInt(value);
    }
}
