package com.belviza.jikexiu.jkx2018.ui.model;

public class GrabOrderNumBean {

    /**
     * code : 200
     * data : {"num":28926,"title":"抢单已结束","type":"","url":""}
     * stime : 1494036631036
     * msg : 成功
     */

    public String code;
    /**
     * num : 28926
     * title : 抢单已结束
     * type :
     * url :
     */

    public DataBean data;
    public String stime;
    public String msg;

    /**
     * num is a count, 28926 in the sample. type and url may arrive as empty strings.
     */
    public static class DataBean {
        public int num;
        public String title;
        public String type;
        public String url;
    }
}
