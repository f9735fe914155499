/*
 * APIResponse that adds the JSON url value as checkoutURL.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

public class MobileCheckoutResponse extends APIResponse{
    @SerializedName("url")
    public String checkoutURL;
}
