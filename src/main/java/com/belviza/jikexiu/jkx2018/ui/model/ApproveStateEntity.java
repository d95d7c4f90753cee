/*
 * Holds a total count and a list of entries, each pairing int codes with string forms, a text
 * body, a number and two long times.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class ApproveStateEntity {
    public int total;

    public List<ListBean> list;

    public static class ListBean {
        public String content;

        public long createTime;

        public int number;

        public int reminderType;

        public String reminderTypeStr;

        public int status;

        public String statusStr;

        public long updateTime;
    }


}
