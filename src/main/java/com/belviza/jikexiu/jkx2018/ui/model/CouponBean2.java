/*
 * Reply of the best-coupon lookup for an order: code is text with three success values, success a
 * separate flag, and data the coupon's id and whether it can apply to the order.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * The best coupon for an order. code is text ("1", "3" or "200" on success).
 */
public class CouponBean2 {

    private String code;
    private boolean success;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private boolean ableForOrder;

        public int getId() {
            return id;
        }

        public boolean isAbleForOrder() {
            return ableForOrder;
        }
    }
}
