/*
 * Plain data holder for one contact-table row. GreenDaoUtils stores, replaces and looks these rows
 * up by orderId. It carries a nullable daoId, the order id, an upload flag, a numeric time, call
 * start, dial and dial-end times kept as strings, call status and duration counters, coordinates,
 * and two further ints, id and pls.
 */
package com.belviza.jikexiu.jkx2018.tools.gen;

/**
 * Only getters and setters, with no validation. Every field can be changed after construction.
 */
public class MobleEntity {
    /**
     * A nullable Long, unlike the other numeric fields, so a new row can leave it unset. It is
     * separate from the int field id.
     */
    private Long daoId;
    private String orderId;
    private boolean upload;
    private long time;
    private String callDialendTime;
    private int callStatus;
    private double latitude;
    private String callStartTime;
    private String mobile;
    private String callDialTime;
    private int id;
    private int callTime;
    private double longitude;
    private int pls;


    /**
     * Takes all fourteen fields in declaration order. Swapping neighbouring parameters of the same
     * type, such as latitude and longitude or the time strings, would compile silently.
     */
    public MobleEntity(Long daoId, String orderId, boolean upload, long time,
            String callDialendTime, int callStatus, double latitude,
            String callStartTime, String mobile, String callDialTime, int id,
            int callTime, double longitude, int pls) {
        this.daoId = daoId;
        this.orderId = orderId;
        this.upload = upload;
        this.time = time;
        this.callDialendTime = callDialendTime;
        this.callStatus = callStatus;
        this.latitude = latitude;
        this.callStartTime = callStartTime;
        this.mobile = mobile;
        this.callDialTime = callDialTime;
        this.id = id;
        this.callTime = callTime;
        this.longitude = longitude;
        this.pls = pls;
    }

    /**
     * Leaves daoId and the strings null, the numbers 0 and upload false.
     */
    public MobleEntity() {
    }


    public Long getDaoId() {
        return daoId;
    }

    public void setDaoId(Long daoId) {
        this.daoId = daoId;
    }

    /**
     * The lookup key used by GreenDaoUtils.getContact, getContactE and delContact. insertContact
     * replaces a stored row that has the same value.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The boolean getter is named get rather than is, so it reads like the other accessors.
     */
    public boolean getUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    /**
     * Unlike the call times, which are strings, this time is a long.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCallDialendTime() {
        return callDialendTime;
    }

    public void setCallDialendTime(String callDialendTime) {
        this.callDialendTime = callDialendTime;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(String callStartTime) {
        this.callStartTime = callStartTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCallDialTime() {
        return callDialTime;
    }

    public void setCallDialTime(String callDialTime) {
        this.callDialTime = callDialTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCallTime() {
        return callTime;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getPls() {
        return pls;
    }

    public void setPls(int pls) {
        this.pls = pls;
    }
}
