/*
 * Holds the account strings and card types of one payment method, parsed from PaymentMethod's
 * method_details key and parcelled inside it. Five strings are written first, followed by a flag
 * byte. The cardTypes list comes last and is written only when it exists. The Parcel constructor
 * reads these back in the same order.
 */
package com.belvinor.API;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodDetails implements Parcelable {


    @SerializedName("username")
    public String username;
    @SerializedName("password")
    public String password;
    /**
     * Parcel writeString and readString carry null through unchanged, so these nullable strings
     * need no flag byte.
     */
    @Nullable
    @SerializedName("pxpay_username")
    public String pxPayUsername;
    @Nullable
    @SerializedName("pxpay_key")
    public String pxPayKey;
    @Nullable
    @SerializedName("signature")
    public String signature;
    /**
     * Package-private so PaymentMethod.getCardsToUse can read it. Unlike the strings, this list
     * needs a flag byte, because readList fills an existing list and cannot produce null by
     * itself.
     */
    @SerializedName("cardtypes")
    List<String> cardTypes;

    protected PaymentMethodDetails(Parcel in) {
        username = in.readString();
        password = in.readString();
        pxPayUsername = in.readString();
        pxPayKey = in.readString();
        signature = in.readString();
        if (in.readByte() == 0x01) {
            cardTypes = new ArrayList<String>();
            // readList appends into the fresh list. A non-null empty list, written with flag 0x01,
            // therefore comes back empty rather than null.
            in.readList(cardTypes, String.class.getClassLoader());
        } else {
            cardTypes = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(pxPayUsername);
        dest.writeString(pxPayKey);
        dest.writeString(signature);
        if (cardTypes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(cardTypes);
        }
    }

    public static final Parcelable.Creator<PaymentMethodDetails> CREATOR = new Parcelable.Creator<PaymentMethodDetails>() {
        @Override
        public PaymentMethodDetails createFromParcel(Parcel in) {
            return new PaymentMethodDetails(in);
        }

        @Override
        public PaymentMethodDetails[] newArray(int size) {
            return new PaymentMethodDetails[size];
        }
    };
}
