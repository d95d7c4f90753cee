package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

/**
 * Coupons of an order. code is text ("1", "3" or "200" on success).
 */
public class CouponBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One coupon. discountType 0/1 give an amount off, 2/3 a discount rate; startFee is the
     * threshold. Times are epoch milliseconds, leftTime the milliseconds until it expires.
     * checkStatus is the selection state on the client.
     */
    public static class DataBean {
        private int id;
        private String name;
        private int discountType;
        private float discount;
        private float startFee;
        private long startTime;
        private long endTime;
        private long leftTime;
        private boolean ableForOrder;
        private String unableForOrderReason;
        private boolean checkStatus;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getDiscountType() {
            return discountType;
        }

        public float getDiscount() {
            return discount;
        }

        public float getStartFee() {
            return startFee;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getLeftTime() {
            return leftTime;
        }

        public boolean isAbleForOrder() {
            return ableForOrder;
        }

        public String getUnableForOrderReason() {
            return unableForOrderReason;
        }

        public boolean isCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(boolean checkStatus) {
            this.checkStatus = checkStatus;
        }
    }
}
