/*
 * Backs AddBooking's service, plan and extra lists with an id and a display name, and also carries
 * an image, a status and a selected flag. It implements Serializable so whole lists can travel in
 * an Intent, as AddBooking does with ExtraServices. Every field must stay serializable for that to
 * keep working.
 */
package com.drarivia.shiftercleaning.Model;

import java.io.Serializable;

public class ServiceModel implements Serializable {

    private String id;
    private String service_name;
    private String image;
    private String status;
    /**
     * A plain flag with no effect on the other fields.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
