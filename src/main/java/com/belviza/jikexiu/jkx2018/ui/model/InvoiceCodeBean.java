package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * Only code, message and success are mapped. The errorCode key in the sample is dropped.
 */
public class InvoiceCodeBean {
    /**
     * errorCode : 200
     * code :  微信授权失败，请稍后再试
     * message : 微信授权失败，请稍后再试
     * success : false
     */

    public String code;
    public String message;
    public boolean success;
}
