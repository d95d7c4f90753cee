/*
 * Holds a response with code, message and success plus a data object of two strings, authUrl and
 * appid; data is null until assigned.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class InvoiceCodeSBean {
    /**
     * code : 200
     * message : 成功
     * success : true
     */

    public String code;
    public DataBean data;
    public String message;
    public boolean success;

    public static class DataBean {
        public String authUrl;
        public String appid;
    }
}
