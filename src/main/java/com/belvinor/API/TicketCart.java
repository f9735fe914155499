/*
 * Gson holder for a cart: its items, the total, the native currency symbol, an integer decimal
 * format and the price currency, each bound to its named JSON key.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketCart  {

    @SerializedName("cart_items")
    public List<TicketCartItem> cartItems;
    @SerializedName("cart_total")
    public float cartTotal;
    @SerializedName("currency_symbol_native")
    public String currencySymbol;
    @SerializedName("decimal_format")
    public int decimalFormat;
    @SerializedName("price_currency")
    public String priceCurrency;
}
