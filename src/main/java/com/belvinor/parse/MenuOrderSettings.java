package com.belvinor.parse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Menu order settings. Only passed through saved instance state here, so it carries no fields.
 */
public class MenuOrderSettings implements Parcelable {

    protected MenuOrderSettings(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuOrderSettings> CREATOR = new Creator<MenuOrderSettings>() {
        @Override
        public MenuOrderSettings createFromParcel(Parcel in) {
            return new MenuOrderSettings(in);
        }

        @Override
        public MenuOrderSettings[] newArray(int size) {
            return new MenuOrderSettings[size];
        }
    };
}
