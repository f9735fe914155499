/*
 * Holds one payment option parsed from JSON, with optional PaymentMethodDetails under
 * method_details, and passes it between Android components as a Parcelable. getType turns the raw
 * type string into a MethodType. getCardsToUse reads the details' card list directly, which works
 * because cardTypes is package-private in the same package. The Parcel layout is caption, type, a
 * presence byte, then the details only when that byte is 1.
 */
package com.belvinor.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethod implements Parcelable {

    @SerializedName("caption")
    private String caption;
    @SerializedName("type")
    private String type;
    @SerializedName("method_details")
    public PaymentMethodDetails paymentMethods;


    public String getCaption() {
        return caption;
    }

    /**
     * Returns the card types without repeats, keeping first-seen order; for example [a, b, a]
     * gives [a, b]. Missing details or a missing list give an empty array.
     */
    public String[] getCardsToUse() {
        List<String> cards = new ArrayList<>();

        if (paymentMethods != null && paymentMethods.cardTypes != null)
            for (String cardTypes : paymentMethods.cardTypes)
                if (!cards.contains(cardTypes))
                    cards.add(cardTypes);

        return cards.toArray(new String[cards.size()]);

    }

    public String getTypeString() {
        return type;
    }

    /**
     * Compares type exactly and case-sensitively against the two literals, and each match returns
     * its matching constant. Any other string gives METHOD_TYPE_UKNOWN.
     */
    public MethodType getType() {
        return type
                .equals("dps") ? MethodType.METHOD_TYPE_DPS : (type.equals("paypal_express") ? MethodType.METHOD_TYPE_PAYPAL_EXPRESS : MethodType.METHOD_TYPE_UKNOWN);
    }

    protected PaymentMethod(Parcel in) {
        caption = in.readString();
        type = in.readString();
        // presence flag written by writeToParcel precedes the details
        if (in.readByte() == 1) {
            paymentMethods = in.readParcelable(PaymentMethodDetails.class.getClassLoader());
        } else {
            paymentMethods = null;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        dest.writeString(type);
        // A zero byte alone marks missing details, so the reader must not call readParcelable in
        // that case.
        if (paymentMethods == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            // writeParcelable records the class name before the data. readParcelable uses that
            // name with the given class loader to find PaymentMethodDetails.CREATOR.
            dest.writeParcelable(paymentMethods, flags);
        }

    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    public enum MethodType {
        METHOD_TYPE_DPS,
        METHOD_TYPE_PAYPAL_EXPRESS,
        METHOD_TYPE_UKNOWN,
    }

}
