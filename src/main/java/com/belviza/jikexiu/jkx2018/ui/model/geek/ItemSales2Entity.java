/*
 * Models a list of policies. Each policy has a creation time, audit, payment and status codes, a
 * price and its own list of covered items. Each item carries a coverage cycle, effective and
 * overdue timestamps and a maximum insured amount. Unlike most response models here, the top level
 * has no code or msg fields.
 */
package com.belviza.jikexiu.jkx2018.ui.model.geek;

import java.util.List;

public class ItemSales2Entity {

    /**
     * policyList : [{"dtCreate":1546578692000,"fileAuditStatus":2,"imei":"","items":[{"cycle":1,"dtEffect":1552015934000,"dtOverdue":1554694334000,"id":1,"maximumInsuredAmount":4000,"name":"ig","policyHeadImg":"/file/1/3/2018/1/1.png","price":1,"type":1}],"payStatus":2,"price":250,"status":2,"title":""}]
     */

    public List<PolicyListBean> policyList;

    public static class PolicyListBean {
        /**
         * dtCreate : 1546578692000
         * fileAuditStatus : 2
         * imei :
         * items : [{"cycle":1,"dtEffect":1552015934000,"dtOverdue":1554694334000,"id":1,"maximumInsuredAmount":4000,"name":"ig","policyHeadImg":"/file/1/3/2018/1/1.png","price":1,"type":1}]
         * payStatus : 2
         * price : 250
         * status : 2
         * title :
         */

        public long dtCreate;
        public int fileAuditStatus;
        public String imei;
        public int payStatus;
        public float price;
        public int status;
        public String title;
        public List<ItemsBean> items;
        /**
         * A String, while ItemsBean.id is an int; the sample policy entry carries no id at all.
         */
        public String id;

        public static class ItemsBean {
            /**
             * cycle : 1
             * dtEffect : 1552015934000
             * dtOverdue : 1554694334000
             * id : 1
             * maximumInsuredAmount : 4000
             * name : ig
             * policyHeadImg : /file/1/3/2018/1/1.png
             * price : 1
             * type : 1
             */

            public int cycle;
            public long dtEffect;
            public long dtOverdue;
            public int id;
            /**
             * A float, though the sample value of 4000 is a whole number.
             */
            public float maximumInsuredAmount;
            public String name;
            public String policyHeadImg;
            public float price;
            public int type;

        }
    }
}
