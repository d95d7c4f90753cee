package com.belviza.jikexiu.jkx2018.ui.model;

public class NoticeEntity {

    /**
     * title : 春节期间城市工程师奖励事项公告
     * time : 2017-01-17
     * id : ab2e9a5ba29346698b26d27ded7b6230
     * intro : 依据《寒假放假时间通知》，今年1.25-2.11放假
     */

    public String title;
    /**
     * time is kept as text and is not parsed.
     */
    public String time;
    public String id;
    public String intro;
    public int isTop;//是否置顶
}
