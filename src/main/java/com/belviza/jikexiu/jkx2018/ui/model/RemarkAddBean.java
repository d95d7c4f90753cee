package com.belviza.jikexiu.jkx2018.ui.model;

public class RemarkAddBean {

    /**
     * id : 94
     * updateServiceTime : 1444005600000
     * seq : 1
     * name : 准备维修
     * next_track_interval : 0.5
     * status : 1
     * trackId : 0
     * order_status : 1:8
     */

    public int id;
    public long updateServiceTime;
    public int seq;
    public String name;
    /**
     * next_track_interval is fractional, 0.5 in the sample.
     */
    public double next_track_interval;
    public int status;
    public int trackId;
    /**
     * order_status is text like "1:8", not a number.
     */
    public String order_status;
}
