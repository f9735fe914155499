/*
 * Parses an order's details from JSON with Gson and passes them between Android components as a
 * Parcelable. OrderInfo holds the order-level fields and two lists: TicketTransaction entries sold
 * in the order, and UsableTicket entries, a TicketTransaction subclass with five extra strings.
 * Each class writes its fields to a Parcel in a fixed order, and its Parcel constructor reads them
 * back in that same order. UsableTicket writes its parent's block first and then its own strings,
 * so each writeToParcel and its matching constructor must be changed together.
 */
package com.belvinor.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderInfo implements Parcelable {

    @SerializedName("billing_info")
    private String billingInfo;
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("currency")
    private String currencyCode;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    @SerializedName("date")
    private long timeStamp;
    @SerializedName("decimal_format")
    private int decimalFormat;
    @SerializedName("invoice_footer")
    private String invoiceFooter;
    @SerializedName("invoice_header")
    private String invoiceHeader;
    @SerializedName("logo_image")
    private String logoUrl;
    @SerializedName("member_id")
    private String memberId;
    /**
     * Has no SerializedName, so Gson binds this field from a JSON key literally named message.
     */
    private String message;
    @SerializedName("payment_method")
    public String paymentMethod;
    @SerializedName("qr_code")
    private String qrCodeUrl;
    @SerializedName("reference")
    private String referenceCode;
    /**
     * Parcelled with writeTypedList and rebuilt with createTypedArrayList, so after a round trip
     * this is an ArrayList. A null list comes back as null.
     */
    @SerializedName("sold_tickets")
    private List<TicketTransaction> ticketTransactions;
    /**
     * Read back through UsableTicket.CREATOR, so each element returns as a UsableTicket with its
     * extra strings.
     */
    @SerializedName("tickets")
    private List<UsableTicket> usableTickets;


    /**
     * Parcel values carry no names and are consumed by position. Reading out of step with
     * writeToParcel would shift every later field into the wrong slot.
     */
    protected OrderInfo(Parcel in) {
        billingInfo = in.readString();
        businessName = in.readString();
        currencyCode = in.readString();
        currencySymbol = in.readString();
        timeStamp = in.readLong();
        decimalFormat = in.readInt();
        invoiceFooter = in.readString();
        invoiceHeader = in.readString();
        logoUrl = in.readString();
        memberId = in.readString();
        message = in.readString();
        paymentMethod = in.readString();
        qrCodeUrl = in.readString();
        referenceCode = in.readString();
        // Each list needs its own CREATOR. UsableTicket entries hold five more strings than
        // TicketTransaction, so using the wrong CREATOR would misalign everything after it.
        ticketTransactions = in.createTypedArrayList(TicketTransaction.CREATOR);
        usableTickets = in.createTypedArrayList(UsableTicket.CREATOR);
    }

    /**
     * Android looks up this static field, as the Parcelable contract requires, to rebuild
     * OrderInfo objects and arrays.
     */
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


    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(billingInfo);
        dest.writeString(businessName);
        dest.writeString(currencyCode);
        dest.writeString(currencySymbol);
        dest.writeLong(timeStamp);
        dest.writeInt(decimalFormat);
        dest.writeString(invoiceFooter);
        dest.writeString(invoiceHeader);
        dest.writeString(logoUrl);
        dest.writeString(memberId);
        dest.writeString(message);
        dest.writeString(paymentMethod);
        dest.writeString(qrCodeUrl);
        dest.writeString(referenceCode);
        // writeTypedList calls each element's own writeToParcel. UsableTicket entries therefore
        // append their five strings after the inherited sixteen values.
        dest.writeTypedList(ticketTransactions);
        dest.writeTypedList(usableTickets);

    }

    public String getBillingInfo() {
        return billingInfo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Sums price times quantity over ticketTransactions, reading the nested class's private fields
     * directly. For example, 12.5 × 3 plus 4.0 × 2 gives 45.5, and an empty list gives 0. The
     * parsed subtotal field and the usableTickets list play no part in the total.
     */
    public float getTotalPrice() {

        float totalPrice = 0;

        for (TicketTransaction ticketTransaction : ticketTransactions) {

            totalPrice += (ticketTransaction.price * ticketTransaction.quauntity);
        }

        return totalPrice;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Seconds since unix epoch
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Converts the stored seconds to the milliseconds Date expects; for example, 90 becomes 90000.
     */
    public Date getDate() {
        return new Date(TimeUnit.SECONDS.toMillis(timeStamp));
    }

    public int getDecimalFormat() {
        return decimalFormat;
    }

    public String getInvoiceFooter() {
        return invoiceFooter;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMessage() {
        return message;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that edits the list changes this
     * order.
     */
    public List<TicketTransaction> getTicketTransactions() {
        return ticketTransactions;
    }

    public List<UsableTicket> getUsableTickets() {
        return usableTickets;
    }


    /**
     * One ticket line sold in the order, parsed by Gson and parcelled as sixteen positional
     * values. It is also the base class UsableTicket extends.
     */
    public static class TicketTransaction implements Parcelable {

        @SerializedName("created")
        private long createdAt;
        @SerializedName("currency")
        private String currencyCode;
        /**
         * id and name have no SerializedName, so Gson binds them to keys with the same names.
         */
        private String id;
        private String name;
        @SerializedName("expiry_days")
        private int expiryDays;
        @SerializedName("period_expiry")
        private int periodExpiry;
        @SerializedName("price")
        private float price;
        @SerializedName("qty")
        private int quauntity;
        /**
         * Bound by Gson to the key subtotal and taken as sent. getTotalPrice does not use it.
         */
        private float subtotal;
        @SerializedName("ticket_expiry")
        private long ticketExipry;
        @SerializedName("ticket_hash")
        private String ticketHash;
        @SerializedName("ticket_id")
        private String ticketId;
        @SerializedName("transaction_id")
        private String transactionId;
        @SerializedName("type")
        private int type;
        @SerializedName("usages")
        private int usagesTotal;
        @SerializedName("usages_left")
        private int usagesLeft;


        /**
         * Protected so UsableTicket can call it first. It consumes exactly the sixteen values
         * writeToParcel writes, which leaves the Parcel positioned at the subclass's strings.
         */
        protected TicketTransaction(Parcel in) {
            createdAt = in.readLong();
            currencyCode = in.readString();
            id = in.readString();
            name = in.readString();
            expiryDays = in.readInt();
            periodExpiry = in.readInt();
            price = in.readFloat();
            quauntity = in.readInt();
            subtotal = in.readFloat();
            ticketExipry = in.readLong();
            ticketHash = in.readString();
            ticketId = in.readString();
            transactionId = in.readString();
            type = in.readInt();
            usagesTotal = in.readInt();
            usagesLeft = in.readInt();
        }

        /**
         * Builds plain TicketTransaction objects. A list holding UsableTicket data must use
         * UsableTicket.CREATOR, or the extra strings would be left unread and misalign what
         * follows.
         */
        public static final Creator<TicketTransaction> CREATOR = new Creator<TicketTransaction>() {
            @Override
            public TicketTransaction createFromParcel(Parcel in) {
                return new TicketTransaction(in);
            }

            @Override
            public TicketTransaction[] newArray(int size) {
                return new TicketTransaction[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with the Parcel constructor. UsableTicket relies on this method
         * writing only these sixteen values before its own.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(createdAt);
            dest.writeString(currencyCode);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(expiryDays);
            dest.writeInt(periodExpiry);
            dest.writeFloat(price);
            dest.writeInt(quauntity);
            dest.writeFloat(subtotal);
            dest.writeLong(ticketExipry);
            dest.writeString(ticketHash);
            dest.writeString(ticketId);
            dest.writeString(transactionId);
            dest.writeInt(type);
            dest.writeInt(usagesTotal);
            dest.writeInt(usagesLeft);
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getExpiryDays() {
            return expiryDays;
        }

        public int getPeriodExpiry() {
            return periodExpiry;
        }

        public float getPrice() {
            return price;
        }

        public int getQuauntity() {
            return quauntity;
        }

        public float getSubtotal() {
            return subtotal;
        }

        public long getTicketExipry() {
            return ticketExipry;
        }

        public String getTicketHash() {
            return ticketHash;
        }

        public String getTicketId() {
            return ticketId;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public int getType() {
            return type;
        }

        public int getUsagesTotal() {
            return usagesTotal;
        }

        public int getUsagesLeft() {
            return usagesLeft;
        }
    }


    /**
     * A ticket from the order's tickets list, carrying the inherited fields plus display strings
     * and its own QR code URL. It is parcelled as the parent's block followed by five strings.
     */
    public static class UsableTicket extends TicketTransaction implements Parcelable {

        @SerializedName("ticket_expiry_string")
        private String expiryString;
        @SerializedName("expiry_type_string")
        private String expiryTypeString;
        @SerializedName("period_type_string")
        private String periodTypeString;
        /**
         * Separate from OrderInfo's own qr_code field: this one is bound from the qr_code key
         * inside each tickets entry.
         */
        @SerializedName("qr_code")
        private String qrCodeUrl;
        @SerializedName("type_string")
        private String typeString;


        /**
         * super(in) must run first because writeToParcel writes the parent's values before the
         * five strings read below.
         */
        public UsableTicket(Parcel in) {
            super(in);

            expiryString = in.readString();
            expiryTypeString = in.readString();
            periodTypeString = in.readString();
            qrCodeUrl = in.readString();
            typeString = in.readString();
        }

        /**
         * Hides the parent's CREATOR, so createTypedArrayList on usableTickets builds UsableTicket
         * objects.
         */
        public static final Creator<UsableTicket> CREATOR = new Creator<UsableTicket>() {
            @Override
            public UsableTicket createFromParcel(Parcel in) {
                return new UsableTicket(in);
            }

            @Override
            public UsableTicket[] newArray(int size) {
                return new UsableTicket[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent block goes first to match the constructor's order of reads.
            super.writeToParcel(dest, flags);

            dest.writeString(expiryString);
            dest.writeString(expiryTypeString);
            dest.writeString(periodTypeString);
            dest.writeString(qrCodeUrl);
            dest.writeString(typeString);

        }

        public String getExpiryString() {
            return expiryString;
        }

        public String getExpiryTypeString() {
            return expiryTypeString;
        }

        public String getPeriodTypeString() {
            return periodTypeString;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public String getTypeString() {
            return typeString;
        }

        /**
         * Returns the inherited usages_left value unchanged.
         */
        @Override
        public int getUsagesLeft() {
            return super.getUsagesLeft();
        }
    }
}
