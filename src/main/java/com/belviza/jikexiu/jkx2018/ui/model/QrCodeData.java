package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * The response carries both message and msg, and either may be set.
 */
public class QrCodeData {


    /**
     * code : 0
     * message : 成功
     * data : {"requestId":"35115866600847748149","result":"支付成功","paymentPrice":100,"distance":"0","url":""}
     * success : true
     * msg : 成功
     */

    public String code;
    public String message;
    public DataBean data;
    public boolean success;
    public String msg;

    public static class DataBean {
        /**
         * requestId : 35115866600847748149
         * result : 支付成功
         * paymentPrice : 100
         * distance : 0
         * url :
         */

        public String requestId;
        public String result;
        /**
         * paymentPrice is a double, 100 in the sample, while distance stays text.
         */
        public double paymentPrice;
        public String distance;
        public String url;
    }
}
