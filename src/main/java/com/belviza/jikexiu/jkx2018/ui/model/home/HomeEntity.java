/*
 * Section model for a home screen list. Each instance names a section and carries whichever lists
 * that section needs, such as order counters, notices, rankings, tools and rate panels.
 * getItemType returns the stored itemType, so the value assigned to that field picks the row
 * layout; RankBean does the same for its own rows. Each Data entry holds a title, a type, a count
 * and name/value parameter pairs.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeEntity implements MultiItemEntity {


    /**
     * name : 故障维修
     * order : [{"title":"待处理","type":1,"params":[{"name":"itemType","values":1},{"name":"status","values":"1,2"}],"num":0},{"title":"已上门","type":1,"params":[{"name":"itemType","values":1},{"name":"status","values":"4,"}],"num":0},{"title":"已完成","type":1,"params":[{"name":"itemType","values":1},{"name":"status","values":"3,"}],"num":0},{"title":"待完善","type":1,"params":[{"name":"itemType","values":1},{"name":"status","values":"5,"}],"num":0},{"title":"关单","type":6,"params":null,"num":0}]
     */

    public String name;
    /**
     * The params of an entry may be null, as in the last entry of the sample.
     */
    public List<Data> order;
    public List<NotionData> notionList;
    public List<RankBean> rankList;
    public List<ToolData> toolList;
    public List<ServiceData> appraiseRateList;
    public List<ServiceData> performanceRateList;
    /**
     * Defaults to 0 until assigned; getItemType reports it unchanged.
     */
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }


    public static class RankBean implements MultiItemEntity {
        /**
         * date : 2018年06月04日
         * region : 南山区
         * num : 01
         * topic : 华为
         * title : 故障单量
         */

        public String date;
        public String region;
        /**
         * Declared as Object rather than a number type, so it can hold whatever value type
         * arrives; the sample shows it as 01.
         */
        public Object num;
        public String topic;
        public String title;
        public int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    public static class ServiceData {
        public String rateTitle;
        public String rateTitleValue;
        public String title;
        public String titleValue;
    }

    public static class NotionData {
        public String id;
        public String notion;
    }


    public static class ToolData {
        /**
         * title : 图纸
         * img:url
         * num: 某些工具可能带条数
         */

        public int num;
        /**
         * An int, not a string.
         */
        public int img;
        public String title;
    }

    public static class Data {
        /**
         * title : 待处理
         * type : 1
         * params : [{"name":"itemType","values":1},{"name":"status","values":"1,2"}]
         * num : 0
         */

        public String title;

        /**
         * A String, although the sample value is the number 1.
         */
        public String type;
        public int num;
        public List<ParamsBean> params;

        public static class ParamsBean {
            /**
             * name : itemType
             * values : 1
             */

            public String name;
            public String values;
        }
    }

}
