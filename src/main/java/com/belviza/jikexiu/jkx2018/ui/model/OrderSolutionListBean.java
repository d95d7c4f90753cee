/*
 * Carries a list of repair solutions between Android components through Parcelable. The outer bean
 * writes code, msg and stime followed by the data list, and each DataBean writes its own fields, a
 * nested promotion object and a recursive list of linked DataBeans. DataBean also serves as a
 * multi-type list row through getItemType, and setPrice pushes a new price down through every
 * linked DataBean.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderSolutionListBean implements Parcelable {
    /**
     * code : 200
     * data : [{"price":"10","discount":"00.0","isOrig":1,"id":"5dc172ef4beb43829ae25aa81f9c01a6","groupId":0,"refId":21,"type":2,"solution":"0001是","name":"安卓0101 : 0001是"},{"price":"25","discount":"00.0","isOrig":1,"id":"12fbaa1cc2234e9285ed59af7278475f","groupId":0,"refId":21,"type":2,"solution":"xxxx","name":"安卓0101 : xxxx"},{"price":"1","discount":"00.0","isOrig":1,"id":"2c79896c8ffe495eabf38abe6061d6bc","groupId":0,"refId":21,"type":2,"solution":"试试试","name":"安卓0101 : 试试试"}]
     * stime : 1480733193125
     * msg : 成功
     */

    public String code;
    public String stime;
    public String msg;
    /**
     * Written with writeList and rebuilt with readList, so every element must be a DataBean the
     * parcel can find by its class name.
     */
    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as code, msg, stime, unlike the declaration order; the Parcel constructor must
        // read in exactly this order or the strings land in the wrong fields.
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.stime);
        dest.writeList(this.data);
    }

    public OrderSolutionListBean() {
    }

    protected OrderSolutionListBean(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
        this.stime = in.readString();
        // readList fills an existing list, so a fresh ArrayList is created before reading.
        this.data = new ArrayList<DataBean>();
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    /**
     * Parcelable requires a public static field named CREATOR; the platform finds it by that name
     * to rebuild instances.
     */
    public static final Parcelable.Creator<OrderSolutionListBean> CREATOR = new Parcelable.Creator<OrderSolutionListBean>() {
        @Override
        public OrderSolutionListBean createFromParcel(Parcel source) {
            return new OrderSolutionListBean(source);
        }

        @Override
        public OrderSolutionListBean[] newArray(int size) {
            return new OrderSolutionListBean[size];
        }
    };

    public static class DataBean implements Parcelable, MultiItemEntity {
        /**
         * Not written to the parcel, and neither are isBgRed and priceDetail, so a copy read back
         * from a parcel has them at null, false and null.
         */
        public String nameId;
        //列表条目类型 默认1
        public int viewType = 1;
        //升舱价格
        public int isPromotionPrice = 0;
        //是否背景标红
        public boolean isBgRed = false;
        /**
         * allowChangePrice : 0
         * discount : 00.0
         * groupId : 0
         * id : 5dc172ef4beb43829ae25aa81f9c01a6
         * isOrig : 1
         * malfunctionId : 21
         * name : 安卓0101 : 0001是
         * orderTitle : 安卓0101
         * price : 10
         * refId : 21
         * solution : 0001是
         * type : 2
         */
        public int allowChangePrice;
        /**
         * Prices and discount are text, so callers parse them; getPrice replaces a null or empty
         * price with "0".
         */
        public String discount;
        public int groupId;
        public String id;
        public int isOrig;
        public int malfunctionId;
        public String name;
        public String orderTitle;
        /**
         * Public, so assigning it directly skips the propagation that setPrice performs on linked
         * entries.
         */
        public String price;
        public String originalPrice;
        public int refId;
        public String solution;
        public int type;

        //以下是升舱需要
        public String detailField;//详情字段
        public String detailTitle;//详情标题
        public String detailValue;//详情值
        public String detailType;//iphone
        public float minMunPrice;
        /**
         * Written with writeParcelable, which also handles null, and read back with its own class
         * loader.
         */
        public SmPromotionInfoDTOBean smPromotionInfoDTO;

        //档 除了头 -1 外剩下所有的档次
        public PriceDetail priceDetail;
        public int warrantyPeriod;//保修期限

        /**
         * The adapter reads viewType as the row type, so the default of 1 applies unless set
         * otherwise.
         */
        @Override
        public int getItemType() {
            return viewType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.allowChangePrice);
            dest.writeString(this.discount);
            dest.writeInt(this.groupId);
            dest.writeString(this.id);
            dest.writeInt(this.isOrig);
            dest.writeInt(this.malfunctionId);
            dest.writeString(this.name);
            dest.writeString(this.orderTitle);
            dest.writeString(this.price);
            dest.writeString(this.originalPrice);
            dest.writeInt(this.refId);
            dest.writeString(this.solution);
            dest.writeInt(this.type);
            dest.writeInt(this.viewType);
            dest.writeString(this.detailField);
            dest.writeString(this.detailTitle);
            dest.writeString(this.detailValue);
            dest.writeString(this.detailType);
            dest.writeParcelable(this.smPromotionInfoDTO, flags);
            dest.writeFloat(this.minMunPrice);
            dest.writeInt(this.isPromotionPrice);
            dest.writeInt(this.warrantyPeriod);
            // links may be null here; writeTypedList then writes a marker that makes
            // createTypedArrayList return null on reading.
            dest.writeTypedList(links);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.allowChangePrice = in.readInt();
            this.discount = in.readString();
            this.groupId = in.readInt();
            this.id = in.readString();
            this.isOrig = in.readInt();
            this.malfunctionId = in.readInt();
            this.name = in.readString();
            this.orderTitle = in.readString();
            this.price = in.readString();
            this.originalPrice = in.readString();
            this.refId = in.readInt();
            this.solution = in.readString();
            this.type = in.readInt();
            this.viewType = in.readInt();
            this.detailField = in.readString();
            this.detailTitle = in.readString();
            this.detailValue = in.readString();
            this.detailType = in.readString();
            this.smPromotionInfoDTO = in.readParcelable(SmPromotionInfoDTOBean.class.getClassLoader());
            this.minMunPrice = in.readFloat();
            this.isPromotionPrice = in.readInt();
            this.warrantyPeriod = in.readInt();
            // CREATOR here is DataBean's own, so each link is rebuilt as a DataBean with its own
            // links, recursively.
            this.links = in.createTypedArrayList(CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Declared private so readers go through getLinks, which replaces null with an empty list.
         */
        private List<DataBean> links;

        public List<DataBean> getLinks() {
            if (links == null) {
                links = new ArrayList<>();
            }
            return links;
        }

        /**
         * Not Parcelable and never written, so a parceled DataBean loses this value.
         */
        public static class PriceDetail {

            public float sellTotalPrice;

        }

        /**
         * TextUtils.isEmpty covers both null and "", so a price of "" returns "0" while "10"
         * returns "10".
         */
        public String getPrice() {
            if (TextUtils.isEmpty(price)) {
                return "0";
            }
            return price;
        }

        /**
         * Recurses through getLinks: an entry with two links that each have one link sets the
         * price on all five entries; a cycle in links would recurse without end.
         */
        public void setPrice(String price) {
            this.price = price;
            for (DataBean dataBean : getLinks()) {
                dataBean.setPrice(price);
            }
        }

        /**
         * Written as promotionId, promotionPrice, promotionTag; the Parcel constructor must read
         * them in this order.
         */
        public static class SmPromotionInfoDTOBean implements Parcelable {
            public String promotionId;
            public float promotionPrice;
            public String promotionTag;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.promotionId);
                dest.writeFloat(this.promotionPrice);
                dest.writeString(this.promotionTag);
            }

            public SmPromotionInfoDTOBean() {
            }

            protected SmPromotionInfoDTOBean(Parcel in) {
                this.promotionId = in.readString();
                this.promotionPrice = in.readFloat();
                this.promotionTag = in.readString();
            }

            public static final Parcelable.Creator<SmPromotionInfoDTOBean> CREATOR = new Parcelable.Creator<SmPromotionInfoDTOBean>() {
                @Override
                public SmPromotionInfoDTOBean createFromParcel(Parcel source) {
                    return new SmPromotionInfoDTOBean(source);
                }

                @Override
                public SmPromotionInfoDTOBean[] newArray(int size) {
                    return new SmPromotionInfoDTOBean[size];
                }
            };
        }
    }
}
