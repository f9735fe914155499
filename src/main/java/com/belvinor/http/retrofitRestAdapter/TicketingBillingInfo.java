/*
 * A plain holder filled through setters before a ticket payment. notes and txnID have setters but
 * no getters, so their values are used only in the serialized JSON.
 */
package com.belvinor.http.retrofitRestAdapter;

/**
 * Billing details of a ticket payment. Gson turns it into the billing_info JSON, keyed by the
 * field names.
 */
public class TicketingBillingInfo {

    private String name;
    private String address;
    private String city;
    private String phone;
    private String notes;
    private String email;
    private String txnID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTxnID(String txnID) {
        this.txnID = txnID;
    }
}
