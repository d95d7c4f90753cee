/*
 * Flat record of an order: buyer name, device description, creation time, payment status,
 * insurance id and name, an int price and an image path.
 */
package com.belviza.jikexiu.jkx2018.ui.model.geek;

public class Tx {

    public String userName;
    public String deviceDesc;
    public String createTime;
    public String orderId;
    public int payStatus;
    public String redictUrl;
    public int insuranceId;
    public String insuranceName;
    public int price;
    public String itemHeadImg;
}
