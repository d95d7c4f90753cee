/*
 * Holds an order-list response: data gives a total and a list of rows, and each RowsBean carries
 * one order with its on-site visit window, a userExinfo record with city, contact and coordinate
 * fields, and a list of malfunction entries. RowsBean and each of the three types nested in it
 * implement Serializable, so a single order can be serialized on its own, while the outer response
 * and DataBean cannot. Reference fields have no initializers and stay null until assigned.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.io.Serializable;
import java.util.List;

public class GetOrderListBean {

    /**
     * code : 200
     * stime : 1475049610239
     * msg : 成功
     */

    public String code;
    /**
     * Null until assigned, so reading total or rows needs a null check on data first.
     */
    public DataBean data;
    /**
     * Kept as String even though the sample value is a long run of digits, so comparing or doing
     * arithmetic with it needs parsing.
     */
    public String stime;
    public String msg;

    /**
     * Not Serializable, unlike RowsBean, so only individual rows, not the whole data block, can go
     * through Java serialization.
     */
    public static class DataBean {
        /**
         * total : 5
         */

        public int total;
        /**
         * cost : 501
         * engineerRemark : 2
         * fileAudit : 0
         * id : 6db60a28cd294741b60ed6cb1b95aa13
         * isContact : 1
         * message :
         * number : 19000000706
         * orderCategory : 1
         * orderOnsiteRepair : {"doorEndDate":1472999400000,"doorStartDate":1472993700000,"id":339,"onsiteDate":"2016-09-04","orderId":"6db60a28cd294741b60ed6cb1b95aa13"}
         * payStatus : 1
         * priceTotal : 5.01
         * remindEngineer : 0
         * remindInfo :
         * repairMethod : 1
         * isChoose : false
         * statusStr : 待工程师接单
         * title : 预约小天才电话手表Y2-男手机售后送修单
         */

        public List<RowsBean> rows;

        /**
         * Java serialization also writes every object this row references, so each nested type
         * below must stay Serializable or writing a row throws NotSerializableException.
         */
        public static class RowsBean implements Serializable{

            public int cost;
            public int engineerRemark;
            public int fileAudit;
            public String id;
            public int isContact;
            public String message;
            /**
             * A long because sample values such as 19000000706 exceed the int maximum of
             * 2147483647.
             */
            public long number;
            public int orderCategory;
            public OrderOnsiteRepairBean orderOnsiteRepair;
            public int payStatus;
            /**
             * A String, not a number, even though the sample shows 5.01, so any sum or comparison
             * has to parse it first.
             */
            public String priceTotal;
            public int remindEngineer;
            public String remindInfo;
            public int repairMethod;
            /**
             * A boxed Boolean that starts as null, so unboxing it in a condition without a null
             * check throws NullPointerException.
             */
            public Boolean isChoose;
            public String statusStr;
            public String title;
            /**
             * Not part of the sample above and null until assigned, so readers must check it
             * before reaching its fields.
             */
            public UserExinfoBean userExinfo;
            /**
             * articleId : 0
             * categoryId : 4
             * fid : 45325
             * id : 247
             * name : 故障 其他
             * setId : 100
             * sort : 6
             * typeId : 0
             */

            public List<MalfunctionsBean> malfunctions;

            public static class MalfunctionsBean implements Serializable {
                public int articleId;
                public int categoryId;
                public int fid;
                public int id;
                public String name;
                /**
                 * Absent from the sample entry, so it may stay null.
                 */
                public String pic;
                public int setId;
                public int sort;
                public int typeId;
            }

            public static class OrderOnsiteRepairBean implements Serializable {
                /**
                 * doorEndDate : 1472999400000
                 * doorStartDate : 1472993700000
                 * id : 339
                 * onsiteDate : 2016-09-04
                 * orderId : 6db60a28cd294741b60ed6cb1b95aa13
                 */

                public long doorEndDate;
                /**
                 * Both visit bounds are long because sample values such as 1472993700000 exceed
                 * the int range.
                 */
                public long doorStartDate;
                public int id;
                /**
                 * Kept as text such as 2016-09-04; nothing here parses it into a date.
                 */
                public String onsiteDate;
                public String orderId;
            }

            public static class UserExinfoBean implements Serializable {
                /**
                 * address :
                 * cityId : 1
                 * cityName : 北京
                 * distId : 0
                 * id : 47
                 * updateFrom : 0
                 * updateTime : 0
                 * updatorId : 0
                 * userId : 47
                 */

                public String address;
                public int cityId;
                public String cityName;
                public int distId;
                public int id;
                public String mobile;
                public int updateFrom;
                /**
                 * A long for the same reason as the visit times: values can exceed the int range.
                 */
                public long updateTime;
                public int updatorId;
                public int userId;
                public String userName;
                /**
                 * Coordinates are Strings, so they must be parsed before any distance or map math,
                 * and may be null or empty.
                 */
                public String lat;
                public String lng;

            }
        }
    }
}
