/*
 * Holds one entry for a multi-type list: getItemType returns itemType, and each entry carries a
 * name, an id, two image ints and an isCheck flag starting false.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MapItemBean implements MultiItemEntity {

    public String name;
    public boolean isCheck=false;
    public int imageNormal;
    public int imageSelect;
    public int id;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
