/*
 * Read-only Gson holder for one ticket record, exposing each parsed JSON value through a getter.
 * It has no setters and no Parcel support. Fields are private, and no method in the class changes
 * them after parsing.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

public class TicketHistoryTicket {
    @SerializedName("id")
    private int id;
    @SerializedName("ticket_id")
    private int ticketId;
    @SerializedName("price")
    private float price;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("type_string")
    private String typeString;
    @SerializedName("usages")
    private int usages;
    /**
     * Reported as sent; no code here ties usagesLeft to usages.
     */
    @SerializedName("usages_left")
    private int usagesLeft;
    @SerializedName("period_days")
    private int periodDays;
    @SerializedName("expiry_days")
    private int expiryDays;
    @SerializedName("period_expiry")
    private int periodExpiry;
    /**
     * Stored as an int here, while TicketTransaction keeps ticket_expiry as a long.
     */
    @SerializedName("ticket_expiry")
    private int ticketExpiry;
    @SerializedName("period_type_string")
    private String periodTypeString;
    @SerializedName("expiry_type_string")
    private String expiryTypeString;
    @SerializedName("ticket_hash")
    private String ticketHash;
    @SerializedName("qr_code")
    private String qrCode;
    @SerializedName("qty")
    private int qty;
    /**
     * Taken as sent rather than computed from price and qty.
     */
    @SerializedName("subtotal")
    private float subtotal;

    public int getId() {
        return id;
    }

    public int getTicketId() {
        return ticketId;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getTypeString() {
        return typeString;
    }

    public int getUsages() {
        return usages;
    }

    public int getUsagesLeft() {
        return usagesLeft;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    public int getExpiryDays() {
        return expiryDays;
    }

    public int getPeriodExpiry() {
        return periodExpiry;
    }

    public int getTicketExpiry() {
        return ticketExpiry;
    }

    public String getPeriodTypeString() {
        return periodTypeString;
    }

    public String getExpiryTypeString() {
        return expiryTypeString;
    }

    public String getTicketHash() {
        return ticketHash;
    }

    public String getQrCode() {
        return qrCode;
    }

    public int getQty() {
        return qty;
    }

    public float getSubtotal() {
        return subtotal;
    }

}
