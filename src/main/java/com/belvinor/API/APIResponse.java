/*
 * Base class for the response types, which add their own payload fields. isSuccess and getMessage
 * both read the shared status map.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A generic API Response. Used for parsing feilds common to any APIResponses.
 */

public class APIResponse {

    @SerializedName("UserAgent")
    public String UserAgent;


    @SerializedName("status")
    public Map<String, Object> status;


    /**
     * Gson stores JSON numbers in an Object map as Double. Integer division by 100 then keeps only
     * the 2xx range; for example 201/100 gives 2.
     */
    public boolean isSuccess() {
        Double statusCode = (Double) status.get("code");
        return ((statusCode.intValue() / 100) == 2);
    }

    public String getMessage() {
        // If status has no message key, a fixed text is returned. A non-string message is returned
        // through its toString.
        Object message = status.get("message");

        if (message != null)
            return message.toString();
        else
            return "Unknown error";
    }

}
