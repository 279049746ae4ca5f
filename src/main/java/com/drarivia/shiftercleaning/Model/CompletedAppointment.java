/*
 * Carries one finished appointment's details as strings: id, date, address, frequency, charges,
 * service, first and last name, image and plan. Nothing is parsed or checked, so the date and
 * charges stay in whatever form the source gave. The accessors only store and return values.
 */
package com.drarivia.shiftercleaning.Model;

public class CompletedAppointment {

    private String id;
    private String date;
    private String address;
    private String often;
    /**
     * Kept as text, so any arithmetic or currency formatting needs a parse first, and that parse
     * must handle null or an empty string.
     */
    private String charges;
    private String service_name;
    /**
     * First and last name are kept apart. Joining them is up to the caller.
     */
    private String firstname;
    private String lastname;
    private String image;
    private String plan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOften() {
        return often;
    }

    public void setOften(String often) {
        this.often = often;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }
}
