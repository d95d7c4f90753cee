package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * These strings are already formatted for display, and nothing here parses them.
 */
public class OrderMapTileBean {
    public int id;
    public String year;//上门时间：例如 2018年07月25日 09： 00 - 15： 00
    public String topName;//标题：例如 上门  周三
    public String changeName;//搜索可输入Iccid或者sim卡/预约序列号
}
