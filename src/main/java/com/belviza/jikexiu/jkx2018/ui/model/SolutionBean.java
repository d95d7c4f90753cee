/*
 * Models a response carrying a list of repair solutions, each pairing a fault with a method, a
 * price, a period and a warranty, plus an optional promotion. The outer class holds the status
 * fields and the list. DataBean is Parcelable, so a single solution can be written into a Parcel;
 * writeToParcel and the Parcel constructor walk the same field sequence. The nested promotion
 * object is not Parcelable itself, so its three fields are written inline behind a presence byte.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SolutionBean {

    /**
     * data : [{"allowChangePrice":1,"groupId":3,"id":"281","intro":"","malfunctionId":"5","malfunctionName":"usb插口故障","method":"更换","period":"720","price":"119.00","solutionId":"3","warrantyPeriod":30}]
     * code : 0
     * msg :
     * stime : 1527209834411
     */

    public String code;
    public String msg;
    public String stime;
    /**
     * Stays null until assigned, since the field has no initializer; each element describes one
     * solution.
     */
    public List<DataBean> data;


    public static class DataBean implements Parcelable {
        /**
         * allowChangePrice : 1
         * groupId : 2
         * id : 4
         * intro :
         * malfunctionId : 1
         * malfunctionName : 不开机
         * method : 更换
         * period : 720
         * price : 185.00
         * solutionId : 1
         * warrantyPeriod : 30
         * smPromotionInfoDTO
         *
         */

        public int allowChangePrice;
        public int groupId;
        public String id;
        public String intro;
        public String malfunctionId;
        public String malfunctionName;
        public String method;
        public String period;
        public String price;
        public String solutionId;
        public int warrantyPeriod;
        /**
         * Travels through the Parcel as a float, written directly after warrantyPeriod and before
         * the promotion flag.
         */
        public float minMunPrice;
        /**
         * May be null; the parcel carries a presence flag so that the null case survives the round
         * trip.
         */
        public SmPromotionInfoDTOBean smPromotionInfoDTO;


        /**
         * Reads back exactly the values writeToParcel writes, in the same sequence. A new
         * field must be added at the same position in both methods.
         */
        protected DataBean(Parcel in) {
            allowChangePrice = in.readInt();
            groupId = in.readInt();
            id = in.readString();
            intro = in.readString();
            malfunctionId = in.readString();
            malfunctionName = in.readString();
            method = in.readString();
            period = in.readString();
            price = in.readString();
            solutionId = in.readString();
            warrantyPeriod = in.readInt();
            minMunPrice = in.readFloat();
            // A non-zero byte means writeToParcel found a promotion and wrote its three fields
            // next. On zero nothing more is read, so smPromotionInfoDTO stays null.
            if (in.readByte() != 0) {
                smPromotionInfoDTO = new SmPromotionInfoDTOBean();
                smPromotionInfoDTO.promotionId = in.readString();
                smPromotionInfoDTO.promotionTag = in.readString();
                smPromotionInfoDTO.promotionPrice = in.readFloat();
            }
        }

        /**
         * Android uses this static CREATOR to rebuild DataBean instances from a Parcel; it
         * delegates to the protected constructor.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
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


        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeInt(this.allowChangePrice);
            dest.writeInt(this.groupId);
            dest.writeString(this.id);
            dest.writeString(this.intro);
            dest.writeString(this.malfunctionId);
            dest.writeString(this.malfunctionName);
            dest.writeString(this.method);
            dest.writeString(this.period);
            dest.writeString(this.price);
            dest.writeString(this.solutionId);
            dest.writeInt(this.warrantyPeriod);
            dest.writeFloat(this.minMunPrice);
            // Presence flag: 1 when a promotion exists, 0 otherwise. The reader checks it before
            // reading the promotion fields, so writing those fields without the flag would
            // misalign every read that follows.
            dest.writeByte(this.smPromotionInfoDTO != null ? (byte) 1 : (byte) 0);
            if (this.smPromotionInfoDTO != null) {
                dest.writeString(this.smPromotionInfoDTO.promotionId);
                dest.writeString(this.smPromotionInfoDTO.promotionTag);
                dest.writeFloat(this.smPromotionInfoDTO.promotionPrice);
            }
        }

        /**
         * Plain holder that DataBean's parcel methods serialize field by field. Adding a field
         * here needs a matching write line and read line in both places.
         */
        public static class SmPromotionInfoDTOBean {
            public String promotionId;
            public String promotionTag;
            public float promotionPrice;
        }


    }
}
