/*
 * Response model whose DataBean reports a voucher status as an int plus a message; the outer msg
 * and the nested msg are separate fields.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class VouchersStatusBean {

    /**
     * data : {"msg":"无优惠券","vouchersStatus":0}
     * code : 0
     * msg :
     * stime : 1547385315195
     */

    public String code;
    public DataBean data;
    public String msg;
    public String stime;

    public static class DataBean {
        /**
         * msg : 无优惠券
         * vouchersStatus : 0
         */

        public String msg;
        public int vouchersStatus;
    }
}
