/*
 * Holds the theme the server sends and carries it through Parcels: a list of Tab objects, then
 * twelve colour strings, two int font sizes and two font names. Gson fills the fields from JSON.
 * The Parcel constructor and writeToParcel copy them in one fixed order, with the tab list going
 * through Tab's own CREATOR and writeToParcel. BaseActivity reads the slide colours and the tabs
 * to build its menus.
 */
package com.belvinor.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The restaurant's theme as the server sends it: its tabs, colours ("#RRGGBB"), font sizes (sp)
 * and font family names. The constructor and writeToParcel keep the same field order.
 */
public class ThemeInfo implements Parcelable {

    /**
     * May be null when the JSON has no tabs key, since Gson builds this class without a
     * constructor; BaseActivity.fillTabs builds no tabs in that case.
     */
    @SerializedName("tabs")
    private ArrayList<Tab> tabsList;

    @SerializedName("header_bg_color")
    private String headerBGColor;
    @SerializedName("header_font_color")
    private String headerColor;

    /**
     * BaseActivity uses these six for the slide menu: the header background and text, the line
     * under the header, the background of the whole menu, the cell text, and the line after each
     * cell.
     */
    @SerializedName("slide_header_bg_color")
    private String slideHeaderBG;
    @SerializedName("slide_header_font_color")
    private String slideHeaderFont;
    @SerializedName("slide_header_line_color")
    private String slideHeaderLine;
    @SerializedName("slide_cell_bg_color")
    private String slideCellBG;
    @SerializedName("slide_cell_font_color")
    private String slideCellFont;
    @SerializedName("slide_cell_line_color")
    private String slideCellLine;

    @SerializedName("bg_color")
    private String bgColor;
    @SerializedName("menu_category_bg_color")
    private String menuCategoryBgColor;
    @SerializedName("title_font_color")
    private String titleFontColor;
    @SerializedName("description_font_color")
    private String descriptionFontColor;
    /**
     * Sizes are whole sp values; a size missing from the JSON stays 0.
     */
    @SerializedName("title_font_size")
    private int titleFontSize;
    @SerializedName("description_font_size")
    private int descriptionFontSize;
    @SerializedName("title_font")
    private String titleFont;
    @SerializedName("description_font")
    private String descriptionFont;

    protected ThemeInfo(Parcel in) {
        // createTypedArrayList pairs with writeTypedList. A null list is written as a count of -1
        // and comes back null; otherwise each Tab is rebuilt through Tab.CREATOR.
        tabsList = in.createTypedArrayList(Tab.CREATOR);
        headerBGColor = in.readString();
        headerColor = in.readString();
        slideHeaderBG = in.readString();
        slideHeaderFont = in.readString();
        slideHeaderLine = in.readString();
        slideCellBG = in.readString();
        slideCellFont = in.readString();
        slideCellLine = in.readString();
        bgColor = in.readString();
        menuCategoryBgColor = in.readString();
        titleFontColor = in.readString();
        descriptionFontColor = in.readString();
        // The two ints come after the twelve strings and before the two font names. Reading them
        // anywhere else would take the bytes of a string as a number and shift every later field.
        titleFontSize = in.readInt();
        descriptionFontSize = in.readInt();
        titleFont = in.readString();
        descriptionFont = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the constructor: any field added, removed or moved here must change there at
        // the same spot.
        dest.writeTypedList(tabsList);
        dest.writeString(headerBGColor);
        dest.writeString(headerColor);
        dest.writeString(slideHeaderBG);
        dest.writeString(slideHeaderFont);
        dest.writeString(slideHeaderLine);
        dest.writeString(slideCellBG);
        dest.writeString(slideCellFont);
        dest.writeString(slideCellLine);
        dest.writeString(bgColor);
        dest.writeString(menuCategoryBgColor);
        dest.writeString(titleFontColor);
        dest.writeString(descriptionFontColor);
        dest.writeInt(titleFontSize);
        dest.writeInt(descriptionFontSize);
        dest.writeString(titleFont);
        dest.writeString(descriptionFont);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeInfo> CREATOR = new Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel in) {
            return new ThemeInfo(in);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };

    /**
     * Returns the live list, not a copy, so changes made by a caller show in the theme.
     */
    public ArrayList<Tab> getTabsList() {
        return tabsList;
    }

    public String getHeaderBGColor() {
        return headerBGColor;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getSlideHeaderBG() {
        return slideHeaderBG;
    }

    public String getSlideHeaderFont() {
        return slideHeaderFont;
    }

    public String getSlideHeaderLine() {
        return slideHeaderLine;
    }

    public String getSlideCellBG() {
        return slideCellBG;
    }

    public String getSlideCellFont() {
        return slideCellFont;
    }

    public String getSlideCellLine() {
        return slideCellLine;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getMenuCategoryBgColor() {
        return menuCategoryBgColor;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public String getDescriptionFontColor() {
        return descriptionFontColor;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public int getDescriptionFontSize() {
        return descriptionFontSize;
    }

    public String getTitleFont() {
        return titleFont;
    }

    public String getDescriptionFont() {
        return descriptionFont;
    }
}
