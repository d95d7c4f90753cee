package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class MatterEntity {

    /**
     * importance : 2
     * handle : 0
     * id : 765727ffd6d1427fa23ce3f8afce1107
     * logNum : 3
     * type : 2
     * content : 本次安排工时已通过审核本次安排工时已通过审核
     * remindTime : 1515148800000
     * createTime : 1517332505665
     * orderId : 2467e0c0489f479ca56f369bbb4dcef0
     */
    public int importance;//重要性
    public String id;
    public int logNum;//最大新纪录数
    public int type;//备忘录类型
    /**
     * remindTime and createTime are epoch milliseconds held as text, for example 1515148800000.
     * Parse them as long.
     */
    public String remindTime;//提醒
    /**
     * logs is null when the response omits it.
     */
    public List<LogsBean> logs;//记录
    public String orderId;
    public String content;
    public int handle;
    public String createTime;//创建时间

    public static class LogsBean {
        public String content;
        public String id;
        public String author;
        public String createTime;
    }
}
