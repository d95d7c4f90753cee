/*
 * Response model for a user profile: code, msg and stime sit at the top level, and DataBean
 * carries the profile fields.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class UserInfoBean {

    /**
     * data : {"agree":1,"back":"2","intro":"","name":"张三","repaired":"1","star":"4","success":"5"}
     * code : 0
     * msg :
     * stime : 1526961621778
     */

    public String code;
    public DataBean data;
    public String msg;
    public String stime;


    public static class DataBean {

        /**
         * agree : 1
         * back : 2
         * intro :
         * name : 张三
         * repaired : 1
         * star : 4
         * success : 5
         * agreementUrl : 3
         * pic : 4
         */

        public Integer agree;
        public String back;
        public String intro;
        public String name;
        public String repaired;
        public String star;
        public String success;
        public String agreementUrl;
        public String pic;
    }
}
