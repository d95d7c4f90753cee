/*
 * Response model with status fields and a DataBean that wraps a list of ListBean entries. Each
 * entry carries brand, insurance and item group identifiers, their names and a redirect URL.
 */
package com.belviza.jikexiu.jkx2018.ui.model.geek;

import java.util.List;

public class GeekHomeDetailEntity {

    /**
     * data : {"list":[]}
     * code : 0
     * msg :
     * stime : 1527498843027
     */

    public String code;
    public DataBean data;
    public String msg;
    public String stime;


    public static class DataBean {
        public List<ListBean> list;


        public static class ListBean {
            /**
             * itemId : 1
             * itemName : 1
             * insuranceId : 1
             * brandId : 1
             * itemHeadImg : /file/1/1/2018/1/1.png
             * insuranceName : 1
             * brandName : 1
             * itemGroupName : 1
             * redirectUrl : http://g.cn
             */

            public int brandId;
            public String brandName;
            public int insuranceId;
            public String insuranceName;
            public int itemGroupId;
            public String itemGroupName;
            /**
             * The ids are ints and the names are strings, so a missing id reads as 0 rather than
             * null.
             */
            public String redirectUrl;

        }
    }
}
