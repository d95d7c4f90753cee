/*
 * One row of a payment list: itemType picks the row kind, and the row holds the amount paid as
 * text, name/value price lines and a list of selectable payment options.
 */
package com.belviza.jikexiu.jkx2018.ui.model.order;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

//公共类
public class PayEntity implements MultiItemEntity {

    public int itemType;
    public String actualPayment;//实付款
    public List<PriceEntity> list;//费用详情
    public List<ItemEntity> itemList;//支付方式

    @Override
    public int getItemType() {
        return itemType;
    }

    public static class PriceEntity {
        public String name;
        public String value;
    }

    public static class ItemEntity {
        public String name;
        public String url;
        public int img;
        /**
         * Each option starts unchecked.
         */
        public boolean isCheck = false;
    }
}
