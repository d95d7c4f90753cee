/*
 * Row model for a multi-type list: itemType is set only by a constructor and returned by
 * getItemType. IMAGE 1 and TEXT 2 are the values defined for it, though the constructors accept
 * any int.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class MyPostersRecycBean implements MultiItemEntity {
    private int itemType;
    public final static int IMAGE = 1;
    public final static int TEXT = 2;
    public ArrayList<String> imgList;
    public boolean isShowText;

    public MyPostersRecycBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * isShowText is a boxed Boolean unboxed into a primitive, so passing null throws
     * NullPointerException; imgList is stored as the given reference.
     */
    public MyPostersRecycBean(int itemType, ArrayList<String> imgList,Boolean isShowText) {
        this.itemType = itemType;
        this.imgList = imgList;
        this.isShowText=isShowText;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

}
