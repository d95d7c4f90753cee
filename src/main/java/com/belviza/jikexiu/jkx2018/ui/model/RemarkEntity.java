package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * Holds only client-side state. Both flags start false.
 */
public class RemarkEntity {
    public String path;//路径；作为判断数据的关键依据
    public String statuName;//选中的数据
    public String url;
    public boolean isAnima = false;//进度条
    public boolean type = false;//防止两次点击；true 防止点击;false可点击
}
