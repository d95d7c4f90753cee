package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

/**
 * Repair solutions and prices of a device model.
 */
public class PhoneSolutionBean {

    public DataBean data;

    public static class DataBean {
        public List<SoluListBean> soluList;

        /**
         * One repair: price in whole yuan (negative: to be checked on site), warrantyPeriod in
         * days (-1 lifelong, 0 none), and an optional promotion.
         */
        public static class SoluListBean {
            private String malfunctionName;
            private String method;
            private long price;
            private int warrantyPeriod;
            private SmPromotionInfoDTOBean smPromotionInfoDTO;

            public String getMalfunctionName() {
                return malfunctionName;
            }

            public String getMethod() {
                return method;
            }

            public long getPrice() {
                return price;
            }

            public int getWarrantyPeriod() {
                return warrantyPeriod;
            }

            public SmPromotionInfoDTOBean getSmPromotionInfoDTO() {
                return smPromotionInfoDTO;
            }

            public static class SmPromotionInfoDTOBean {
                private long promotionPrice;

                public long getPromotionPrice() {
                    return promotionPrice;
                }
            }
        }
    }
}
