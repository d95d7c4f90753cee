/*
 * Carries the same three fields as CouponBindBean: code, message and success flag.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class CouponLockBean {
    public String code;

    public String message;

    public boolean success;
}
