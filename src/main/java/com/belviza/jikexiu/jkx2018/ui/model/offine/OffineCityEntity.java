/*
 * One row of a city list for a multi-type list adapter: getItemType returns itemTypeId to choose
 * the row kind, and list nests child cities of the same type, giving a two-level tree.
 */
package com.belviza.jikexiu.jkx2018.ui.model.offine;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class OffineCityEntity implements MultiItemEntity {
    // 展开态，默认是false，收缩态
    public boolean isExpanded = false;
    public boolean isYSon = false;
    public boolean isDownload = false;
    public boolean isUpdate = false;
    public int id;
    public String name;//城市名
    public long size;//大小
    public String statusName;//下载的状态文字
    public int statusCode;
    public int progress;//进度
    public int itemTypeId;//数据的类型区分标识
    public String hint;//标注最新版本
    public int parentId;//城市列表的主标识


    /**
     * Nothing here creates this list, so it stays null for rows that are given no children.
     */
    public List<OffineCityEntity> list;//下面的子城市

    @Override
    public int getItemType() {
        return itemTypeId;
    }
}
