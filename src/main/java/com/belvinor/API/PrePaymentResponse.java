/*
 * APIResponse exposing the transaction reference that Gson reads from the reference key.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

public class PrePaymentResponse extends APIResponse {

    public String getTransactionReference() {
        return transactionReference;
    }

    @SerializedName("reference")
    private String transactionReference;
}
