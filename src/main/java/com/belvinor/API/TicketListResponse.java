package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The tickets on sale, under the JSON key tickets.
 */
public class TicketListResponse extends APIResponse {
    @SerializedName("tickets")
    public ArrayList<Ticket> tickets;
}
