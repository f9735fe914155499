/*
 * APIResponse whose unannotated fields Gson binds by their own names, userAgent and reference.
 */
package com.belvinor.API;

public class PayResponse extends APIResponse{

    private String userAgent;
    private String reference;

    public String getUserAgent() {
        return userAgent;
    }

    public String getReference() {
        return reference;
    }
}
