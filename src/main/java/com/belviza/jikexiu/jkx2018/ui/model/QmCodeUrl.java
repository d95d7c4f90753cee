/*
 * Plain holder for QR-code lookup state; the int codes listed beside each field are not checked
 * here.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class QmCodeUrl {

    public String url;// 二维码image链接
    public int open;// 已经开启了二维码查询，0表示没有开，1表示已经开启
    public boolean choose;// 是否选中了二维码查询，如果否，那么延保选择就是不选中
    public boolean need;// 是否查询成功，如果否，那么延保选择也是不选中
    public int stage;// 二维码状态，stage=1代表上报成功，stage=2代表上报失败
    public int paymentWay;// 取货付款方式，1表示预付款，2代表工程师代收款
}
