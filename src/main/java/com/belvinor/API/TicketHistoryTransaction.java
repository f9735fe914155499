/*
 * Maps one purchase from the ticket history JSON onto read-only getters. The JSON keys come from
 * the @SerializedName annotations, so renaming a Java field leaves the mapping unchanged.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A past ticket purchase: its reference, total (shown with decimalFormat decimals) and tickets.
 */
public class TicketHistoryTransaction {
    @SerializedName("reference")
    private String reference;
    @SerializedName("decimal_format")
    private int decimalFormat;
    @SerializedName("total")
    private float total;
    @SerializedName("tickets")
    private List<TicketHistoryTicket> tickets;

    public String getReference() {
        return reference;
    }

    public int getDecimalFormat() {
        return decimalFormat;
    }

    public float getTotal() {
        return total;
    }

    /**
     * Gson leaves this null when the JSON has no tickets key.
     */
    public List<TicketHistoryTicket> getTickets() {
        return tickets;
    }
}
