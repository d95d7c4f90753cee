/*
 * Holds a success flag together with a code string and a message string.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class CouponBindBean {

    public String code;

    public String message;

    public boolean success;
}
