/*
 * Holds order counts by status: data.dataNum is a list of count entries, each in the sample with
 * num, name and status, where one entry also carries a type.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class OrderCountBean {

    /**
     * code : 200
     * data : {"dataNum":[{"num":0,"name":"待接单","status":0},{"num":0,"name":"待处理","status":1},{"num":0,"name":"处理中","status":2},{"num":0,"name":"待回访","status":3},{"num":0,"type":"wtj","name":"未提交","status":4}]}
     * stime : 1476250790241
     * msg : 成功
     */

    public String code;
    public DataBean data;
    public String stime;
    public String msg;


    public static class DataBean {
        /**
         * num : 0
         * name : 待接单
         * status : 0
         */

        public List<CountBean> dataNum;

    }
}
