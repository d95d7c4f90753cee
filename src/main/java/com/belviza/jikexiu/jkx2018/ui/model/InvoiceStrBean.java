package com.belviza.jikexiu.jkx2018.ui.model;

public class InvoiceStrBean {
    /**
     * errorCode : 200
     * code :
     * message : 成功
     * data : 62951751191255040
     * success : true
     */

    public String code;
    /**
     * data is a String so the long numeric id 62951751191255040 stays exact.
     */
    public String data;
    public String message;
    public boolean success;
}
