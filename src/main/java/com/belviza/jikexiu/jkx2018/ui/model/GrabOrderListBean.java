/*
 * Holds a grab-order listing: pageUtil describes the current page window and orders holds the
 * rows, each with address, timing, price and a local isChoose selection flag.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.io.Serializable;
import java.util.List;

public class GrabOrderListBean {

    /**
     * pageUtil : {"page":1,"start":0,"rows":20,"end":20,"totalRows":"2","sort":null,"order":null,"pageTotal":1}
     */

    public PageUtilBean pageUtil;

    /**
     * cityName : 上海
     * remindInfo : 21
     * doorDateStr : 2017年06月03日
     * doorStartDate : 1496415300000
     * doorEndDate : 1496419200000
     * id : 12c298abdacf4969a3328fede1db3935
     * priceTotal : 0.1
     * message :
     * malfunctions :
     * title : 上门维修单 测试维修
     * isConflict : false
     */

    public List<OrdersBean> orders;

    public static class PageUtilBean {
        /**
         * page : 1
         * start : 0
         * rows : 20
         * end : 20
         * totalRows : 2
         * sort : null
         * order : null
         * pageTotal : 1
         */

        public int page;
        public int start;
        public int rows;
        public int end;
        /**
         * An int although the sample shows it quoted as "2"; in the sample, start 0 plus rows 20
         * gives end 20.
         */
        public int totalRows;
        /**
         * Typed Object because the sample only ever shows null for sort and order.
         */
        public Object sort;
        public Object order;
        public int pageTotal;
    }

    public static class OrdersBean implements Serializable {
        public String address;

        public String cityName;
        public String doorDateStr;
        public long doorEndDate;
        public long doorStartDate;
        public String id;
        public boolean isConflict;
        public String lat;
        public String lng;
        /**
         * A single String here, unlike the list of malfunction objects in GetOrderListBean.
         */
        public String malfunctions;
        public String message;
        public double priceTotal;
        public String remindInfo;
        public String title;

        /**
         * Local selection state that starts false and is not part of the sample response.
         */
        public boolean isChoose=false;
    }
}
