package com.belvinor.parse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A menu order (not a ticket order, see API.OrderInfo). Only passed through saved instance state
 * here, so it carries no fields.
 */
public class OrderInfo implements Parcelable {

    protected OrderInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
