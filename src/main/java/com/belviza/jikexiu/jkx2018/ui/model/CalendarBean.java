/*
 * Maps a response envelope of code, message and time strings whose data holds dated entries, each
 * split into timed slots carrying order sub-entries, plus paging values kept as strings.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class CalendarBean {


    public String code;

    public DataBean data;

    public String msg;

    public String stime;

    public static class DataBean {


        public List<ListBean> list;

        public PageInfoBean pageInfo;

        public static class ListBean {

            public String date;

            public List<ItemsBean> items;

            public static class ItemsBean {

                /**
                 * Boxed Boolean, so it stays null when no value is supplied, unlike the primitive
                 * isLast below, which falls back to false.
                 */
                public Boolean isEmpty;

                public List<SubBean> sub;

                public String time;

                public static class SubBean {

                    public boolean isLast;

                    public String orderId;

                    public String orderTime;

                    public String status;
                }

            }


        }

        public static class PageInfoBean {

            public String pages;

            public String pno;

            public String psize;

            public String rows;

        }
    }


}
