package com.belvinor.util;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Theme colours, font sizes (sp) and typefaces used by every screen. The defaults read well on
 * white; GlobalVariables.updateAppContants replaces them with the loaded theme's values.
 */
public class ALCSettings {

    public static int BG_COLOR = Color.WHITE;
    public static int HEADER_BG_COLOR = 0xFF2E4A62;
    public static int HEADER_COLOR = Color.WHITE;
    public static int TITLE_FONT_COLOR = 0xFF212121;
    public static int DESCRIPTION_FONT_COLOR = 0xFF616161;
    public static int MENU_CATEGORY_BG_COLOR = 0xFFEEEEEE;

    public static int TITLE_FONT_SIZE = 16;
    public static int DESCRIPTION_FONT_SIZE = 13;

    public static Typeface TITLE_FONT_TYPEFACE = Typeface.DEFAULT_BOLD;
    public static Typeface DESCRIPTION_FONT_TYPEFACE = Typeface.DEFAULT;

    public static boolean IS_DEMO_APP = false;
}
