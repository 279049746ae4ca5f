/*
 * Holds one recent booking row: its id, date, how often it repeats, the service name, a name, a
 * profile image and a time. Every value is a string, and the setters store what they are given
 * without parsing or checks.
 */
package com.drarivia.shiftercleaning.Customer;

public class RecentBookingsData {

    private String id;
    private String date;
    /**
     * Kept as text. Nothing in this class turns it into a number or a label.
     */
    private String often;
    private String service_name;
    private String name;
    /**
     * The image is held as a plain string. Loading it is left to whoever displays the row.
     */
    private String profile_image;
    private String time;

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

    public String getOften() {
        return often;
    }

    public void setOften(String often) {
        this.often = often;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
