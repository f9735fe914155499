/*
 * A mutable holder of six text fields, each with a getter and a setter. Every field stays null
 * until it is set, so a bag cached before the buyer entered details returns null from each getter.
 */
package com.belvinor.parse;

/**
 * The buyer's billing details, kept in the cached shopping bag to prefill checkout forms.
 */
public class BillingInfo {

    /**
     * The name is kept as separate first and last parts, unlike the single name field of
     * TicketingBillingInfo, so copying between the two needs the parts joined.
     */
    private String firstName;
    private String lastName;
    private String phone;
    private String address;
    private String email;
    private String city;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
