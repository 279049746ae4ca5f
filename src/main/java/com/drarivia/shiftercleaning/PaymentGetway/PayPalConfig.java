/*
 * Holds the PayPal client id as one shared constant for the payment gateway code.
 */
package com.drarivia.shiftercleaning.PaymentGetway;

public class PayPalConfig {

    public static final String PAYPAL_CLIENT_ID = "YOUR PAYPAL CLIENT ID";

}
