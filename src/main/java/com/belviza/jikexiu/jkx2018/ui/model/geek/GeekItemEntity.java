/*
 * Response model whose DataBean holds a list of items, each with an int id, a name, a float retail
 * price, an image path and a redirect URL.
 */
package com.belviza.jikexiu.jkx2018.ui.model.geek;

import java.util.List;

public class GeekItemEntity {

    /**
     * data : {"list":[]}
     * code : 0
     * msg :
     * stime : 1527587147779
     */

    public String code;
    public DataBean data;
    public String msg;
    public String stime;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            /**
             * itemId : 1
             * itemName : 1
             * retailPrice : 1.1
             * itemHeadImg : /file/1/1/2018/1/1.png
             * redirectUrl : http://g.cn
             */

            public int itemId;
            public String itemName;
            public float retailPrice;
            /**
             * The sample holds a relative path starting with /file/ rather than an absolute URL.
             */
            public String itemHeadImg;
            public String redirectUrl;

        }
    }
}
