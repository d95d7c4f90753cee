/*
 * Response model whose data is a list of lists of DataBean entries; the sample has two inner
 * lists, of seven and four entries. Each entry holds a date label, a number, a region, a title and
 * a topic, and region and topic are often empty in the sample.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

import java.util.List;

public class HomeRankEntity {

    /**
     * data : [[{"date":"2018年06月","num":1,"region":"南山区","title":"故障单量","topic":"华为"},{"date":"2018年06月","num":11,"region":"","title":"好评率","topic":""},{"date":"2018年06月","num":11,"region":"","title":"故障单","topic":"量"},{"date":"2018年05月","num":2,"region":"南山区","title":"月故障单量","topic":""},{"date":"2018年05月","num":3,"region":"","title":"月好评率","topic":""},{"date":"2018年05月","num":4,"region":"南山区","title":"1月故障单","topic":""},{"date":"2018年05月","num":5,"region":"","title":"2月好评率","topic":""}],[{"date":"2018年05月","num":6,"region":"南山区","title":"月故障单量","topic":""},{"date":"2018年05月","num":7,"region":"","title":"月好评率","topic":""},{"date":"2018年05月","num":8,"region":"南山区","title":"月故障单量","topic":"华为"},{"date":"2018年05月","num":9,"region":"","title":"月好评率","topic":"ddd"}]]
     * code : 0
     * msg :
     * stime : 1530546854015
     */

    public String code;
    public String msg;
    public String stime;
    /**
     * Nested list: the outer index selects a group and the inner index selects an entry within it.
     */
    public List<List<DataBean>> data;

    public static class DataBean {
        /**
         * date : 2018年06月
         * num : 1
         * region : 南山区
         * title : 故障单量
         * topic : 华为
         */

        public String date;
        /**
         * Declared as Object, matching HomeEntity.RankBean.num; the sample gives plain numbers
         * here.
         */
        public Object num;
        public String region;
        public String title;
        public String topic;
    }
}
