/*
 * Row model for a multi-type list whose getItemType returns the public itemType field, so a row's
 * layout is chosen by setting that field directly. Each row carries up to three lists of named
 * check options, text values, display flags with their own defaults, numeric ids, and lists of
 * items and solution entries.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ElecEntity implements MultiItemEntity {
    public List<RCEntity> mRCList;
    public List<RCEntity> mRCList1;
    public List<RCEntity> mRCList2;
    public String contentLimit;
     public int line;

    public String editTxt;
    public int itemType;
    /**
     * Flags start false except isLineUpDown, isLineFirst and qzCheck, which start true.
     */
    public boolean needSub = false;
    public boolean isChange = false;
    public boolean isImei = false;
    public boolean canToggleCheck = false;
    public boolean qzbg =false;
    public String title;
    public boolean isLineUpDown = true;
    public boolean isLineFirst = true;
    public boolean isTitleLine = false;
    public boolean qzCheck = true;

    public String   url;
    public String tips;
    public String titleTips;
    public String originMalfunction;
    public String mSjPrice;
    public String malfunction;
    public String key;
    public String value;

    public int stage;
    public long time;
    public int typeId;
    public int wtgId;
    public int wtiId;
    public int teId;
    public int required;

    public List<ElecDetailX.ItemsBean> itemsBeans;
    public ArrayList<OrderSolutionListBean.DataBean> orderViewTypeList;
    public ArrayList<OrderSolutionListBean.DataBean> showList;


    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * Named option with a checked flag, which starts unchecked.
     */
    public static class RCEntity{
        public String name;
        public boolean isCheck;
    }
}
