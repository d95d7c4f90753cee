package com.belviza.jikexiu.jkx2018.ui.model;

public class PlsBean {

    /**
     * isPrivacy : 1
     */

    public String phoneX;// 这样判断是否需要加密。去掉*号后为正确电话号码，则为加密状态;否则则不需要加密
    /**
     * A missing value reads as 0, which counts as not encrypted.
     */
    public int isPrivacy;//1。加密  否则，不加密
}
