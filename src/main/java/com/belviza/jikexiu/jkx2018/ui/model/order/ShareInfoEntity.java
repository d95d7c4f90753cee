/*
 * Mirrors a share-info response: a share flag, text content, a discount amount and a URL as
 * strings, and a list of entries each carrying its own discount and timestamps.
 */
package com.belviza.jikexiu.jkx2018.ui.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//公共类
public class ShareInfoEntity {

    /**
     * share : true
     * content : 您的返利已升级至32.00元，分享后再吸引1-3位用户进入小程序，如果朋友手机自动升级至最新垮品后立返38.0元
     * discountPrice : 32.00
     * url : www.baidu.com
     * list : [{"id":"1","orderId":"1","pic":"asdec!wkj##$5@123qwasz","openid":"1234567","discountPrice":"10.00","createTime":159518253,"uploadTime":159518253}]
     */

    public boolean share;
    public String content;
    /**
     * Kept as text, so "32.00" keeps both decimals; parse it before doing arithmetic.
     */
    public String discountPrice;
    public String url;
    public List<ListBean> list;

    public static class ListBean {
        /**
         * id : 1
         * orderId : 1
         * pic : asdec!wkj##$5@123qwasz
         * openid : 1234567
         * discountPrice : 10.00
         * createTime : 159518253
         * uploadTime : 159518253
         */

        public int id;
        public String orderId;
        public String pic;
        public String openid;
        /**
         * Gson reads the JSON key discountPrice into this field, so renaming discountPriceX keeps
         * the mapping, while dropping the annotation would make Gson look for a discountPriceX key
         * instead.
         */
        @SerializedName("discountPrice")
        public String discountPriceX;
        public long createTime;
        public String uploadTime;
    }
}
