/*
 * Mirrors a response with an int code, a message and a data block of order amounts; in the sample
 * paymentPrice is orderPriceTotal minus discountPrice, 352 − 8 = 344, though nothing here computes
 * it.
 */
package com.belviza.jikexiu.jkx2018.ui.model.order;

public class ThirtyEntity {


    /**
     * code : 0
     * data : {"orderPriceTotal":352.0000,"discountPrice":8.00,"paymentPrice":344.0000,"origin":0,"thirtyOrderId":"1174094685708382209"}
     * msg : 成功
     */

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * orderPriceTotal : 352.0000
         * discountPrice : 8.00
         * paymentPrice : 344.0000
         * origin : 0
         * thirtyOrderId : 1174094685708382209
         */

        public float orderPriceTotal;
        public float discountPrice;
        public float paymentPrice;
        public int origin;
        /**
         * A String keeps all 19 digits of an id such as 1174094685708382209, where a float holds
         * only about seven significant digits.
         */
        public String thirtyOrderId;
    }
}
