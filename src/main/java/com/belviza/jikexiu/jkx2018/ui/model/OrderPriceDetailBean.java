/*
 * Holds an order price breakdown: data has a total, a priceDetail with unpaid and deposit amounts,
 * a list of promotion type ints and a list of labelled detail lines, each with field, title, value
 * and type.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class OrderPriceDetailBean {

    /**
     * errorCode : 200
     * code :
     * message : 成功
     * data : {"sellTotalPrice":0,"promotionType":[],"priceDetail":{"unpaidPrice":10,"depositPrice":0},"promotionDetails":[{"field":"1","title":"售卖品总价","value":0,"type":"add"},{"field":"2","title":"未支付金额","value":10,"type":"minus"},{"field":"3","title":"已付款","value":0,"type":"minus"}]}
     * success : true
     */

    public String code;
    public DataBean data;
    public String message;
    public boolean success;

    public static class DataBean {
        /**
         * sellTotalPrice : 0.0
         * promotionType : []
         * priceDetail : {"unpaidPrice":10,"depositPrice":0}
         * promotionDetails : [{"field":"1","title":"售卖品总价","value":0,"type":"add"},{"field":"2","title":"未支付金额","value":10,"type":"minus"},{"field":"3","title":"已付款","value":0,"type":"minus"}]
         */

        public Double sellTotalPrice;
        public PriceDetailsBean priceDetail;
        /**
         * The sample shows an empty list here, so code iterating it must handle size zero as well
         * as null.
         */
        public List<Integer> promotionType;
        public List<PromotionDetailsBean> promotionDetails;

        public static class PriceDetailsBean {
            /**
             * unpaidPrice : 10.0
             * depositPrice : 0.0
             */
            public double unpaidPrice;
            public double depositPrice;
        }
        public static class PromotionDetailsBean {
            /**
             * field : 1
             * title : 售卖品总价
             * value : 0
             * type : add
             */

            public String field;
            public String title;
            public String type;
            /**
             * value is a String although the sample shows 0 and 10, and type holds "add" or
             * "minus" in the sample; nothing here interprets either.
             */
            public String value;
        }
    }
}
