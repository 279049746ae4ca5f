/*
 * Holds one contractor record, not a list: id, names, address, mobile number, average rating,
 * image, service, description, status and plan name. Every value is a string stored as given. The
 * setters do no validation, so any field can be null until it is set.
 */
package com.drarivia.shiftercleaning.Model;

public class ContractorList {

    private String id;
    private String firstname;
    private String lastname;
    private String address;
    private String mobile_number;
    /**
     * The rating is text. A caller that needs a number must parse it and handle null or an empty
     * value.
     */
    private String average_rating;
    private String user_image;
    private String service_name;
    private String description;
    /**
     * Status is a free string, and this class does not define the values it may take.
     */
    private String status;
    /**
     * Set through setPlan_name only, and stored as given.
     */
    private String plan_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getAverage_rating() {
        return average_rating;
    }

    public void setAverage_rating(String average_rating) {
        this.average_rating = average_rating;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }
}
