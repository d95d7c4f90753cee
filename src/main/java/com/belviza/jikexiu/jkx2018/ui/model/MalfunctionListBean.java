/*
 * Holds a two-level list: each DataBean groups ChildBean entries, and each child carries its
 * price, discount and solution text. Both levels add a boxed isChoose flag and children add
 * malfunctionId and orderTitle, none of which appear in the sample.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

/**
 * 故障列表
 */
public class MalfunctionListBean {

    /**
     * code : 200
     * data : [{"id":"666447cb5a7e49c8941f59880b008a67","name":"碎屏/外屏破裂/无法触摸","child":[{"price":"222","discount":"00.0","isOrig":1,"id":"27333f6375944a1c9c8fe7dd9fa82936","groupId":0,"refId":2,"type":2,"solution":"01数据线无电","name":"质量问题 碎屏/外屏破裂/无法触摸：01数据线无电"}]}]
     * stime : 1497252031097
     * msg : 成功
     */

    public String code;
    public String stime;
    public String msg;
    /**
     * id : 666447cb5a7e49c8941f59880b008a67
     * name : 碎屏/外屏破裂/无法触摸
     * child : [{"price":"222","discount":"00.0","isOrig":1,"id":"27333f6375944a1c9c8fe7dd9fa82936","groupId":0,"refId":2,"type":2,"solution":"01数据线无电","name":"质量问题 碎屏/外屏破裂/无法触摸：01数据线无电"}]
     */

    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        /**
         * A boxed Boolean that is null until set, so unboxing it without a null check throws
         * NullPointerException; the same holds for the child flag below.
         */
        public Boolean isChoose;
        public List<ChildBean> child;

        public static class ChildBean {
            /**
             * Price and discount are Strings (sample "222" and "00.0"), so any arithmetic needs
             * parsing and must handle null or malformed text.
             */
            public String price;
            public String discount;
            public int isOrig;
            public String id;
            public int groupId;
            public int refId;
            public int type;
            public String solution;
            public String name;
            public int malfunctionId;

            public Boolean isChoose;
            public String orderTitle;
        }
    }
}
