package com.belvinor.parse;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of a menu list: either a SubMenu (an item) or a MenuCategory (a group of items).
 */
public abstract class MultiTierMenu {

    @SerializedName("title")
    private String title;
    @SerializedName("thumbnail_url")
    private String thumbnailImageURL = "";
    @SerializedName("image_date")
    private String imageDate;

    public String getTitle() {
        return title;
    }

    /**
     * Empty, never null, when the entry has no thumbnail.
     */
    public String getThumbnailImageURL() {
        return thumbnailImageURL;
    }

    public String getImageDate() {
        return imageDate;
    }
}
