/*
 * Describes one purchasable ticket as parsed by Gson, plus a local cartQuantity count, and passes
 * it between Android components as a Parcelable. The Parcel constructor reads twenty values in
 * exactly the order writeToParcel writes them. A new field must therefore go into both methods at
 * the same position, or every later value would be misread.
 */
package com.belvinor.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Ticket implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("price")
    public float price;
    @SerializedName("price_currency")
    public String currency;
    @SerializedName("currency_symbol")
    public String currencySymbol;
    /**
     * Held as a String here, while OrderInfo and TicketCart hold decimal_format as an int.
     */
    @SerializedName("decimal_format")
    public String decimalFormat;
    @SerializedName("type")
    public int type;
    @SerializedName("usages")
    public int usages; //number of times the ticket can be use
    @SerializedName("period_type")
    public int periodType;
    @SerializedName("period_days")
    public int periodDays;
    @SerializedName("period_type_string")
    public String periodTypeStr;
    @SerializedName("expiry_type")
    public int expiryType;
    @SerializedName("expiry_type_string")
    public String expiryTypeString;
    @SerializedName("expiry_days")
    public int expiryDays;
    @SerializedName("order")
    public int order;
    @SerializedName("image")
    public String imageURL;
    @SerializedName("image_thumb")
    public String thumbImageURL;
    @SerializedName("synopsis")
    public String synopsis;

    /**
     * Has no SerializedName, so Gson fills it only from a key named cartQuantity. It is still
     * written as the last Parcel value, so a count set in code survives parcelling.
     */
    public int cartQuantity;

    /**
     * Protected, so code outside this class and package rebuilds instances through CREATOR. The
     * reads end with cartQuantity, matching the last write in writeToParcel.
     */
    protected Ticket(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        price = in.readFloat();
        currency = in.readString();
        currencySymbol = in.readString();
        decimalFormat = in.readString();
        type = in.readInt();
        usages = in.readInt();
        periodType = in.readInt();
        periodDays = in.readInt();
        periodTypeStr = in.readString();
        expiryType = in.readInt();
        expiryTypeString = in.readString();
        expiryDays = in.readInt();
        order = in.readInt();
        imageURL = in.readString();
        thumbImageURL = in.readString();
        synopsis = in.readString();
        cartQuantity = in.readInt();
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeFloat(price);
        dest.writeString(currency);
        dest.writeString(currencySymbol);
        dest.writeString(decimalFormat);
        dest.writeInt(type);
        dest.writeInt(usages);
        dest.writeInt(periodType);
        dest.writeInt(periodDays);
        dest.writeString(periodTypeStr);
        dest.writeInt(expiryType);
        dest.writeString(expiryTypeString);
        dest.writeInt(expiryDays);
        dest.writeInt(order);
        dest.writeString(imageURL);
        dest.writeString(thumbImageURL);
        dest.writeString(synopsis);
        dest.writeInt(cartQuantity);
    }
}
