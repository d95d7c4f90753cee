package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

/**
 * Customer evaluations of the engineer's orders.
 */
public class AppraiseListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /**
         * One evaluated order, the item of the evaluation list. No caller reads its fields yet.
         */
        public static class OrderListBean {
        }
    }
}
