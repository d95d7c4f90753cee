package com.belviza.jikexiu.jkx2018.ui.model;

public class PictureTimeEntity {


    /**
     * code : 200
     * data : {"isShow":true,"endTime":"2018-08-05 17:39:59"}
     * message : 成功
     * success : true
     */

    public String code;
    public DataBean data;
    public String message;
    public boolean success;

    public static class DataBean {

        /**
         * isShow : true
         * endTime : 2018-08-05 17:39:59
         */

        public boolean isShow;
        /**
         * endTime is text in the form yyyy-MM-dd HH:mm:ss. Parse it before comparing.
         */
        public String endTime;

    }
}
