package com.belviza.jikexiu.jkx2018.ui.model;

public class InvoiceStatuBean {
    /**
     * errorCode : 200
     * code :
     * message : 成功
     * data : {"msg":"当前禁止开票失败，请重新再试！","status":0,"url":""}
     * success : true
     */

    public String code;
    public DataBean data;
    public String message;
    public boolean success;

    /**
     * status is an int, 0 in the sample. msg carries the text to show, and url may be empty.
     */
    public static class DataBean {
        /**
         * msg : 当前禁止开票失败，请重新再试！
         * status : 0
         * url :
         */

        public String msg;
        public int status;
        public String url;
    }
}
