/*
 * Row model for a multi-type list: each row carries a view-type code, a span size and an optional
 * string-keyed parameter map. getItemType returns the stored code, and the setters let a row be
 * retagged, resized or given new parameters after it is built. The int constants name row types
 * and sections, and the string constants are fixed key and value texts kept in one place.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

public class ConfirmReceiptEntity implements MultiItemEntity {
    public static final int HEAD = 1;
    public static final int TEXT_SELECT = 2;
    public static final int TEXT_INPUT = 3;
    public static final int TEXT_SPINNER = 4;
    public static final int TEXT_SCAN = 5;
    public static final int TEXT_MULTISELECT = 6;
    public static final int TEXT_VIEW = 7;

    /**
     * Constant span value of one.
     */
    public final static int SPAN_COUNT = 1;

    public static final String CONTENT = "ITEM_CONTENT";
    public static final String SELECT = "ITEM_SELECT";
    public static final String IDENTITY = "SECTION_IDENTITY";
    public static final String EXPRESS_TYPE = "EXPRESS_TYPE";
    public static final String EXPRESS_TYPE_ZERO = "0";
    public static final String EXPRESS_TYPE_ONE = "1";



    /**
     * Section codes start at 10000, far above the row-type codes 1 to 7, so the two sets cannot
     * collide when held in the same int.
     */
    public static final int ReceiptType_Section = 10000;
    public static final int ReceiptPayed_Section = 10001;
    public static final int ReceiptExpress_Section = 10002;
    public static final int ReceiptIMEI_Section = 10003;
    public static final int ReceiptGoods_Section = 10004;
    public static final int ReceiptGoodsEx_Section = 10005;


    private int itemType;
    private int spanSize;
    private HashMap<String, Object> params;


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns whatever was last stored; nothing here checks that it is one of the declared
     * constants.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    /**
     * Returns the stored map itself, not a copy, so edits through it change this row.
     */
    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    /**
     * Keeps the caller's map by reference; later changes the caller makes to it show up in this
     * row.
     */
    public ConfirmReceiptEntity(int itemType, int spanSize, HashMap<String, Object> params) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.params = params;
    }

    /**
     * Leaves params null, so getParams on such a row returns null until setParams is called.
     */
    public ConfirmReceiptEntity(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }
}
