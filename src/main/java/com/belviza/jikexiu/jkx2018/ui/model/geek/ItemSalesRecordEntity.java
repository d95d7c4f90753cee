/*
 * Response model whose DataBean holds a list of sales records. Each record has order and item
 * identifiers, buyer and item names, a unit price, a quantity, a total price, a device
 * description, a creation time and a status.
 */
package com.belviza.jikexiu.jkx2018.ui.model.geek;

import java.util.List;

public class ItemSalesRecordEntity {


    /**
     * data : {"list":[]}
     * code : 0
     * msg :
     * stime : 1527667169104
     */

    public String code;
    public DataBean data;
    public String msg;
    public String stime;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {

            /**
             * orderId : 1
             * itemId : 1
             * userName : 2
             * itemName : 2
             * itemHeadImg : /file/..../1.png
             * unitPrice : 1.1
             * num : 1
             * price : 1.1
             * deviceDesc : 3
             * createTime : 2018-1-1
             * statusDesc : 2
             * status : 2
             */

            public String orderId;
            public int itemId;
            public String userName;
            public String itemName;
            public String itemHeadImg;
            public float unitPrice;
            public int num;
            /**
             * A double here, while unitPrice is a float; the sample shows unitPrice 1.1, num 1 and
             * price 1.1.
             */
            public double price;
            public String deviceDesc;
            /**
             * Kept as text; the sample value is a date string, not a numeric timestamp.
             */
            public String createTime;
            public String statusDesc;
            public int status;
            public String redictUrl;

            /**
             * A String here, while Tx declares insuranceId as an int.
             */
            public String insuranceId;
            public String insuranceName;
            public String redirectUrl;
        }
    }
}
