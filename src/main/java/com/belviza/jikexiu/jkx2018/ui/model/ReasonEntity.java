/*
 * Holds a response with an end time, a remaining time, a span text and a list of reasons, each
 * with id, name, seq and status. code is an int here, unlike the String code in the other response
 * beans.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class ReasonEntity {


    /**
     * code : 200
     * stime : 1510475775807
     * msg : 成功
     * data : {"endTime":"17:00","leftTime":1800000,"span":"1小时","reasonList":[{"id":0,"name":"外出办事","status":0},{"id":1,"name":"外出见客户","status":1},{"id":2,"name":"接修理单","status":1},{"id":3,"name":"参加培训","status":1},{"id":4,"name":"出差","status":1},{"id":6,"name":"其他","status":1}]}
     * status : 200
     */

    public int code;
    public String stime;
    public String msg;
    public DataBean data;
    /**
     * A separate int from code, though both are 200 in the sample.
     */
    public int status;

    public static class DataBean {
        /**
         * endTime : 17:00
         * leftTime : 1800000
         * span : 1小时
         * reasonList : [{"id":0,"name":"外出办事","status":0},{"id":1,"name":"外出见客户","status":1},{"id":2,"name":"接修理单","status":1},{"id":3,"name":"参加培训","status":1},{"id":4,"name":"出差","status":1},{"id":6,"name":"其他","status":1}]
         */

        public String endTime;
        /**
         * A boxed Integer, so it is null when never set, and unboxing it without a check throws
         * NullPointerException.
         */
        public Integer leftTime;//剩余旷工时间
        public String span;
        /**
         * Sample ids run 0, 1, 2, 3, 4, 6 with 5 missing, so an id cannot serve as an index into
         * this list.
         */
        public List<ReasonListBean> reasonList;

        public static class ReasonListBean {
            /**
             * id : 0
             * name : 外出办事
             * status : 0
             */

            public int id;
            public String name;
            /**
             * Not in the sample, so it keeps the int default 0 unless set.
             */
            public int seq;
            public int status;
        }
    }
}
