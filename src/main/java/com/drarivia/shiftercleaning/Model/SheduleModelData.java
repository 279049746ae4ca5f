/*
 * Holds one scheduled booking as strings: id, date, status, contractor name, service name, plan,
 * extra services, service and address. Nothing is parsed or checked. service and service_name are
 * separate fields with separate setters.
 */
package com.drarivia.shiftercleaning.Model;

public class SheduleModelData {

    private String id;
    private String date;
    private String status;
    private String contractor_name;
    private String service_name;
    private String plan;
    /**
     * A single string rather than a list. Any splitting into separate extras is up to the reader.
     */
    private String extra_service;
    /**
     * Independent of service_name. Setting one does not change the other.
     */
    private String service;
    private String address;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContractor_name() {
        return contractor_name;
    }

    public void setContractor_name(String contractor_name) {
        this.contractor_name = contractor_name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getExtra_service() {
        return extra_service;
    }

    public void setExtra_service(String extra_service) {
        this.extra_service = extra_service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
