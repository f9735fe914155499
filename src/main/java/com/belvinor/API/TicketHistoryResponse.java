/*
 * APIResponse listing TicketHistoryTransaction entries parsed from the transactions key.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketHistoryResponse extends APIResponse {
    @SerializedName("transactions")
    public ArrayList<TicketHistoryTransaction> transactions;
}
