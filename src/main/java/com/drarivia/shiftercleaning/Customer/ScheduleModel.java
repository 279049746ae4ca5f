/*
 * Holds a schedule entry's id, date and time as strings, with no parsing or checks.
 */
package com.drarivia.shiftercleaning.Customer;

public class ScheduleModel {

    private String id;
    private String date;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
