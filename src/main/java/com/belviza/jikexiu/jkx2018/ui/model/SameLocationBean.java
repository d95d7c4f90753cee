package com.belviza.jikexiu.jkx2018.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * Same-city map data: the engineers nearby, the engineer's own orders and other engineers'
 * orders. code is text ("200" or "0" on success). The list items ride in marker Bundles, so they
 * are Serializable.
 */
public class SameLocationBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<EngineerListBean> engineerList;
        private List<OwnOrdersBean> ownOrders;
        private List<OtherOrdersBean> otherOrders;

        public List<EngineerListBean> getEngineerList() {
            return engineerList;
        }

        public List<OwnOrdersBean> getOwnOrders() {
            return ownOrders;
        }

        public List<OtherOrdersBean> getOtherOrders() {
            return otherOrders;
        }

        /**
         * An engineer on the map. lat and lng are text; isPositionSubTime is non-zero when the
         * position is recent, and timeSpace says how long ago it was sent.
         */
        public static class EngineerListBean implements Serializable {
            private String name;
            private int count;
            private String lat;
            private String lng;
            private int isPositionSubTime;
            private String timeSpace;

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public int getIsPositionSubTime() {
                return isPositionSubTime;
            }

            public String getTimeSpace() {
                return timeSpace;
            }
        }

        /**
         * One of the engineer's own orders. isChoose is the selection state of the order dialog.
         */
        public static class OwnOrdersBean implements Serializable {
            public boolean isChoose;
            public List<MalfunctionsBean> malfunctions;
            public String message;
            public String remindInfo;

            private String id;
            private String title;
            private String statusStr;
            private UserExinfoBean userExinfo;
            private OrderOnsiteRepairBean orderOnsiteRepair;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getStatusStr() {
                return statusStr;
            }

            public UserExinfoBean getUserExinfo() {
                return userExinfo;
            }

            public OrderOnsiteRepairBean getOrderOnsiteRepair() {
                return orderOnsiteRepair;
            }

            public static class MalfunctionsBean implements Serializable {
                public String name;
            }
        }

        /**
         * An order of another engineer in the same city.
         */
        public static class OtherOrdersBean implements Serializable {
            private String engineerName;
            private String statusStr;
            private UserExinfoBean userExinfo;
            private OrderOnsiteRepairBean orderOnsiteRepair;

            public String getEngineerName() {
                return engineerName;
            }

            public String getStatusStr() {
                return statusStr;
            }

            public UserExinfoBean getUserExinfo() {
                return userExinfo;
            }

            public OrderOnsiteRepairBean getOrderOnsiteRepair() {
                return orderOnsiteRepair;
            }
        }

        /**
         * Customer place of an order; lat and lng are text and may be blank.
         */
        public static class UserExinfoBean implements Serializable {
            private String lat;
            private String lng;
            private String cityName;
            private String address;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * onsiteDate is "date time" text, the map shows the part after the space.
         */
        public static class OrderOnsiteRepairBean implements Serializable {
            private String onsiteDate;
            private String orderId;

            public String getOnsiteDate() {
                return onsiteDate;
            }

            public String getOrderId() {
                return orderId;
            }
        }
    }
}
