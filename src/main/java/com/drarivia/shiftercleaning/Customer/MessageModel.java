/*
 * Holds one chat message as ChatAdapter reads it: the sender's id, the text, and the sent time as
 * a string shown unchanged.
 */
package com.drarivia.shiftercleaning.Customer;

public class MessageModel {

    /**
     * Compared with the stored login id to decide which side the message sits on.
     */
    private String usersId;
    private String message;
    private String sentAt;

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSentAt() {
        return sentAt;
    }

    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }
}
