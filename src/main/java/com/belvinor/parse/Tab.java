/*
 * Describes one tab of the theme as Gson reads it from JSON, and carries it through Parcels, as
 * BaseActivity does when a tab opens its screen. The Parcel constructor and writeToParcel move the
 * seven fields in the same order.
 */
package com.belvinor.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of the theme: its type picks the screen, title is shown, images are the tab icon.
 */
public class Tab implements Parcelable {

    /**
     * BaseActivity compares this case-insensitively, so "favorite" and "Favorite" both mark the
     * favourites tab.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("index")
    private int index;
    @SerializedName("module")
    private String module;
    @SerializedName("image_date")
    private String imageDate;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("img_url_2x")
    private String imgUrl2x;

    /**
     * Tab has no no-arg constructor, so Gson builds it without running any constructor, and fields
     * absent from the JSON stay null, or 0 for index. Reads must follow writeToParcel's order,
     * with the int index third.
     */
    protected Tab(Parcel in) {
        type = in.readString();
        title = in.readString();
        index = in.readInt();
        module = in.readString();
        imageDate = in.readString();
        imgUrl = in.readString();
        imgUrl2x = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeInt(index);
        dest.writeString(module);
        dest.writeString(imageDate);
        dest.writeString(imgUrl);
        dest.writeString(imgUrl2x);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ThemeInfo reads its tab list through this CREATOR with createTypedArrayList.
     */
    public static final Creator<Tab> CREATOR = new Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel in) {
            return new Tab(in);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public String getModule() {
        return module;
    }

    public String getImageDate() {
        return imageDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrl2x() {
        return imgUrl2x;
    }
}
