/*
 * Top-level row of a two-level expandable list: getLevel and getItemType both return 0, while
 * StandardListChildBean reports type 1 for the rows nested beneath it.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StandardListBean extends AbstractExpandableItem<StandardListChildBean> implements MultiItemEntity {


    /**
     * id : 2
     * name : 5"-6.19"安卓
     * isChoose:是否选中
     */

    public String id;
    public String name;

    public Boolean isChoose;

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
