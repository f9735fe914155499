/*
 * APIResponse whose cart key is parsed into a TicketCart.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

public class TicketCartResponse extends APIResponse {
    @SerializedName("cart")
    public TicketCart cart;
}
