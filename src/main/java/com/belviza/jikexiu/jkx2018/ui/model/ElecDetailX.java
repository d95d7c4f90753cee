/*
 * Detail record of an order: ids and status codes, prices as doubles, times as longs, a device
 * with its attributes, an onsite visit window, user contact data and two parallel lists of priced
 * items. Nested classes mirror each level of that structure, so a whole detail is built as one
 * object tree. Several fields are typed Object, so whatever value they receive, including null, is
 * kept untyped; readers must check the type before casting.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

public class ElecDetailX {



    /**
     * Untyped, like engineer, logistics and serviceCenter below; cast only after an instanceof
     * check.
     */
    public Object appraise;

    /**
     * Times are held as long, so large values do not overflow as they would in an int.
     */
    public long createTime;

    public DeviceBean device;

    public String deviceSn;

    public Object engineer;

    public Object engineerId;

    public String id;

    public Object invoiceAmount;

    /**
     * Line items, each with its own price, discount and optional promotion.
     */
    public List<ItemsBean> items;

    public Object logistics;

    public String message;

    public OrderOnsiteRepairBean orderOnsiteRepair;

    /**
     * Prices are doubles, so sums can carry binary rounding error; round or format before display.
     */
    public double orderTotalPrice;

    /**
     * Mirrors items field for field, except that validity is a boolean and the promotion type is a
     * separate class.
     */
    public List<OriginItemsBean> originItems;

    public int payStatus;

    public double paymentPrice;

    public double prePayPrice;

    public int repairMethod;

    public Object serviceCenter;

    public int status;

    public String thirtyOrderId;

    public String title;

    public UserExinfoBean userExinfo;



    public static class ItemsBean {

        public Object allowChangePrice;

        public Object detail;

        public double discount;

        public Object discountId;

        public int discountType;

        public int groupId;

        public int id;

        public int isOrig;

        public int malfunctionId;

        public Object mapingGroupId;

        public String name;

        public Object officialPrice;

        public String orderId;

        public double price;

        public int refId;

        public int repairLevel;

        public SmPromotionInfoDTOBean smPromotionInfoDTO;

        public String solution;

        public int solutionId;

        public int type;

        /**
         * Object here but boolean in OriginItemsBean, so a value cannot be copied from one list's
         * item to the other without conversion.
         */
        public Object validity;

        public int warrantyPeriod;



        /**
         * Promotion data in which discountPrice and price are Object while promotionPrice is
         * double, so only promotionPrice reads without a cast.
         */
        public static class SmPromotionInfoDTOBean {

            public long beginTime;

            public Object discountPrice;

            public long endTime;

            public int num;

            public Object price;

            public String privateName;

            public int promotionId;

            public double promotionPrice;

            public String promotionTag;

            public String promotionTagIcon;

            public int ratio;

            public int receiveNum;

            public int smId;
        }
    }

    public static class OrderOnsiteRepairBean {

        public Object changeReason;

        public Object changeReasonId;

        /**
         * doorStartDate and doorEndDate are long times bounding the visit, while onsiteDate is
         * kept separately as a string.
         */
        public long doorEndDate;

        public long doorStartDate;

        public int id;

        public String onsiteDate;

        public Object operatorId;

        public Object operatorName;

        public Object operatorType;

        public String orderId;

    }


    public static class OriginItemsBean {

        public Object allowChangePrice;

        public Object detail;

        public double discount;

        public Object discountId;

        public int discountType;

        public int groupId;

        public int id;

        public int isOrig;

        public int malfunctionId;

        public Object mapingGroupId;

        public String name;

        public Object officialPrice;

        public String orderId;

        public double price;

        public int refId;

        public int repairLevel;

        public SmPromotionInfoDTOBeanX smPromotionInfoDTO;

        public String solution;

        public int solutionId;

        public int type;

        public boolean validity;

        public int warrantyPeriod;



        /**
         * Same fields as SmPromotionInfoDTOBean, but a distinct class, so instances of the two are
         * not assignable to each other.
         */
        public static class SmPromotionInfoDTOBeanX {

            public long beginTime;

            public Object discountPrice;

            public long endTime;

            public int num;

            public Object price;

            public String privateName;

            public int promotionId;

            public double promotionPrice;

            public String promotionTag;

            public String promotionTagIcon;

            public int ratio;

            public int receiveNum;

            public int smId;
        }
    }

    public static class UserExinfoBean {

        public String address;

        public int cityId;

        public String cityName;

        public int distId;

        public Object email;

        public int id;

        public Object idCardNum;

        public Object ids;

        /**
         * Coordinates arrive as strings; parse them before numeric use, and expect a parse failure
         * on empty or null values.
         */
        public String lat;

        public String lng;

        public String mobile;

        public int updateFrom;

        public long updateTime;

        public int updatorId;

        public Object updatorName;

        public int userId;

        public String userName;

    }

    /**
     * Device description with brand and category ids, names, a picture reference and a list of
     * attributes.
     */
    public static class DeviceBean {

        public List<AttrsBean> attrs;

        public int brandId;

        public String brandName;

        public int categoryId;

        public Object categoryPathName;

        public long createTime;

        public int creatorId;

        public String creatorName;

        public int id;

        public String indexPath;

        public String model;

        public String pic;

        public int sequence;

        public Object seriesId;

        public int status;

        public String u8Code;

        public long updateTime;

        public String updator;

        /**
         * One attribute of the device; type and valueList are untyped.
         */
        public static class AttrsBean {
            public int attributeId;

            public String attributeValue;

            public int canChoose;

            public int deviceId;

            public Object deviceIds;

            public int id;

            public String name;

            public Object type;

            public Object valueList;

        }

    }

}
