/*
 * List-row model whose getItemType returns type, so the codes 1 to 4 noted on that field pick the
 * row's layout; nothing here limits type to that range.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 智能报价 选择维修方案
 */

public class RepairPlanBean implements MultiItemEntity{
    public int type;//1右上角有个tips  2中间一批字  3中间两行字 4只有底下一行字
    public String title;
    public String content;
    public String allMoney;//右上角
    public String moneya;
    public String xx;

    @Override
    public int getItemType() {
        return type;
    }
}
