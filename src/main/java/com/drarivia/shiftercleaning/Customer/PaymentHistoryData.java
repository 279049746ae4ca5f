/*
 * Holds one payment history row as five display strings. Amounts, dates and times are kept exactly
 * as given and are never parsed or validated.
 */
package com.drarivia.shiftercleaning.Customer;

public class PaymentHistoryData {

    private String textPaidAmount, textTransDate, textTranTime, textPaidTo, textCardDetails;


    /**
     * Argument order is amount, date, time, paid-to, then card details. Every argument is a
     * String, so swapped arguments still compile but show in the wrong fields.
     */
    public PaymentHistoryData(String textPaidAmount, String textTransDate, String textTranTime, String textPaidTo, String textCardDetails) {
        this.textPaidAmount = textPaidAmount;
        this.textTransDate = textTransDate;
        this.textTranTime = textTranTime;
        this.textPaidTo = textPaidTo;
        this.textCardDetails = textCardDetails;
    }

    public String getTextTranTime() {
        return textTranTime;
    }

    public void setTextTranTime(String textTranTime) {
        this.textTranTime = textTranTime;
    }

    public String getTextTransDate() {
        return textTransDate;
    }

    public void setTextTransDate(String textTransDate) {
        this.textTransDate = textTransDate;
    }

    public String getTextPaidAmount() {
        return textPaidAmount;
    }

    public void setTextPaidAmount(String textPaidAmount) {
        this.textPaidAmount = textPaidAmount;
    }

    public String getTextPaidTo() {
        return textPaidTo;
    }

    public void setTextPaidTo(String textPaidTo) {
        this.textPaidTo = textPaidTo;
    }

    public String getTextCardDetails() {
        return textCardDetails;
    }

    public void setTextCardDetails(String textCardDetails) {
        this.textCardDetails = textCardDetails;
    }
}
