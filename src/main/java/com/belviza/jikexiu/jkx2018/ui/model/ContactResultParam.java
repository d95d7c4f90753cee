package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * The submitted call record as handed to the call dialog's callback (read from its parameter
 * map: orderId and mobile).
 */
public class ContactResultParam {

    private String orderId;
    private String mobile;

    public String getOrderId() {
        return orderId;
    }

    public String getMobile() {
        return mobile;
    }
}
