package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

/**
 * One cart line: which ticket and how many.
 */
public class TicketCartItem {
    @SerializedName("ticket_id")
    public int ticketId;
    @SerializedName("qty")
    public int quantity;
}
