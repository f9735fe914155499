/*
 * Holds one past order as Jackson reads it from JSON; each value is read through a getter and none
 * is set after parsing.
 */
package com.belvinor.parse;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One past menu order, read by Jackson. orderDatetime is in seconds since the epoch.
 */
public class OrderHistoryItem {

    @JsonProperty("status")
    private String status;
    /**
     * Seconds fit in an int. To get milliseconds, multiply as a long, e.g. getOrderDatetime() *
     * 1000L, because the int product overflows once the seconds pass 2,147,483.
     */
    @JsonProperty("order_datetime")
    private int orderDatetime;
    @JsonProperty("order_number")
    private String orderNumber;
    @JsonProperty("caption")
    private String caption;
    @JsonProperty("currency_code")
    private String currencyCode;
    @JsonProperty("currency_symbol")
    private String currencySymbol;
    @JsonProperty("total_price")
    private String totalPrice;

    public String getStatus() {
        return status;
    }

    public int getOrderDatetime() {
        return orderDatetime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCaption() {
        return caption;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
