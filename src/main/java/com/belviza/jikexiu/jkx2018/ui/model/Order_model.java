/*
 * Fields of one order as parsed from several server replies. It and its three nested types are
 * Serializable so an order can be passed between screens. Most fields have only getters; setters
 * exist for the few fields screens fill when building an order by hand, including the customer
 * mobile inside userExinfo. Flags are plain ints that read 0 when never set, while orderCategory
 * and reminderStatus are Integer and can be null.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * One order as the order list, the order detail and the SMS limit check send it. Screens also
 * build it by hand (id, title, status, category, customer mobile) before opening an order.
 */
public class Order_model implements Serializable {

    /**
     * 1 shows the "send SMS" choice in the call dialog. Read directly by the callers.
     */
    public int messageLimit;

    /**
     * Text id; set by hand when a screen builds an order before opening it.
     */
    private String id;
    private String title;
    /**
     * statusStr is display text and status the numeric state; setStatus changes only the number,
     * not statusStr.
     */
    private String statusStr;
    private int status;
    /**
     * Boxed: unboxing a null orderCategory throws NullPointerException, so callers compare it
     * after a null check.
     */
    private Integer orderCategory;
    private int takeOrder;
    private int repairMethod;
    private int payStatus;
    private int isContact;
    private int contactType;
    private String contactResult;
    private int engineerRemark;
    private int remindEngineer;
    private int fileAudit;
    private int cost;
    private int videoInspection;
    /**
     * Boxed for the same reason as orderCategory; null and 0 mean different things here.
     */
    private Integer reminderStatus;
    /**
     * Kept as text, so callers parse it before doing arithmetic and compare "-1.00" as a string.
     */
    private String priceTotal;
    private String message;
    private boolean mobileAddressFlag;
    /**
     * The list and the two nested beans stay null when the reply omits them.
     */
    private List<MalfunctionsBean> malfunctions;
    private OrderOnsiteRepairBean orderOnsiteRepair;
    private UserExinfoBean userExinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(Integer orderCategory) {
        this.orderCategory = orderCategory;
    }

    public int getTakeOrder() {
        return takeOrder;
    }

    public int getRepairMethod() {
        return repairMethod;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getIsContact() {
        return isContact;
    }

    public int getContactType() {
        return contactType;
    }

    public String getContactResult() {
        return contactResult;
    }

    public int getEngineerRemark() {
        return engineerRemark;
    }

    public int getRemindEngineer() {
        return remindEngineer;
    }

    public int getFileAudit() {
        return fileAudit;
    }

    public int getCost() {
        return cost;
    }

    public int getVideoInspection() {
        return videoInspection;
    }

    /**
     * Null when the server sends no reminder state; 0 means a reminder is pending.
     */
    public Integer getReminderStatus() {
        return reminderStatus;
    }

    /**
     * Text such as "5.01"; "-1.00" means the price is not known yet.
     */
    public String getPriceTotal() {
        return priceTotal;
    }

    public String getMessage() {
        return message;
    }

    public boolean isMobileAddressFlag() {
        return mobileAddressFlag;
    }

    public List<MalfunctionsBean> getMalfunctions() {
        return malfunctions;
    }

    public OrderOnsiteRepairBean getOrderOnsiteRepair() {
        return orderOnsiteRepair;
    }

    public UserExinfoBean getUserExinfo() {
        return userExinfo;
    }

    /**
     * Lets a hand-built order carry customer info, which setMobile can then fill.
     */
    public void setUserExinfo(UserExinfoBean userExinfo) {
        this.userExinfo = userExinfo;
    }

    /**
     * Each nested type also implements Serializable, which serializing the whole order requires.
     */
    public static class MalfunctionsBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * doorStartDate and doorEndDate are epoch milliseconds; onsiteDate is display text.
     */
    public static class OrderOnsiteRepairBean implements Serializable {
        private String onsiteDate;
        /**
         * Epoch milliseconds fit in long, not int; for example 1.5e12 ms exceeds the int range.
         */
        private long doorStartDate;
        private long doorEndDate;

        public String getOnsiteDate() {
            return onsiteDate;
        }

        public long getDoorStartDate() {
            return doorStartDate;
        }

        public long getDoorEndDate() {
            return doorEndDate;
        }
    }

    public static class UserExinfoBean implements Serializable {
        private String userName;
        private String mobile;
        private String cityName;
        private String address;

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAddress() {
            return address;
        }
    }
}
