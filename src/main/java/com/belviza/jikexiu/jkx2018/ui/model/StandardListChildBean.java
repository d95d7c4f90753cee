/*
 * Child row under a StandardListBean in the expandable list; its item type of 1 sets it apart from
 * the parent rows, which report 0.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StandardListChildBean implements MultiItemEntity {


    /**
     * id : 2
     * name : 5"-6.19"安卓
     * isChoose:是否选中
     */

    public String id;
    public String name;

    public Boolean isChoose;

    @Override
    public int getItemType() {
        return 1;
    }

}
