/*
 * Holds a notification's title and time text as plain strings, with no parsing or checks.
 */
package com.drarivia.shiftercleaning.Customer;

public class NotificationData {

    private String textTitle, textTime;

    /**
     * Title comes first, then time.
     */
    public NotificationData(String textTitle, String textTime) {
        this.textTitle = textTitle;
        this.textTime = textTime;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public String getTextTime() {
        return textTime;
    }

    public void setTextTime(String textTime) {
        this.textTime = textTime;
    }
}
