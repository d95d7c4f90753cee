/*
 * Parcelable row for a multi-type list holding an amount, two counts and a list of linked entries.
 * writeToParcel and the Parcel constructor handle fields in the same order, itemType, amountMoney,
 * totalSales, assuranceService, then list, so both must change together. The list is written with
 * writeTypedList and rebuilt through ListBean.CREATOR, so no class name is stored per element.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GeekEntity implements MultiItemEntity, Parcelable {
    public int itemType;
    /**
     * float, so amounts such as 0.1 are held only approximately.
     */
    public float amountMoney;
    public int totalSales, assuranceService;
    public List<ListBean> list;

    public GeekEntity() {
    }

    /**
     * Returns the public itemType field, which is also parceled, so a row keeps its view type
     * after a round trip.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.itemType);
        parcel.writeFloat(this.amountMoney);
        parcel.writeInt(this.totalSales);
        parcel.writeInt(this.assuranceService);
        // writeTypedList writes a null list as a negative count, and createTypedArrayList then
        // returns null, so a null list comes back null.
        parcel.writeTypedList(this.list);
    }

    protected GeekEntity(Parcel parcel) {
        this.itemType = parcel.readInt();
        this.amountMoney = parcel.readFloat();
        this.totalSales = parcel.readInt();
        this.assuranceService = parcel.readInt();
        // Reads elements through ListBean.CREATOR, matching the typed write.
        this.list = parcel.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<GeekEntity> CREATOR = new Creator<GeekEntity>() {
        public GeekEntity createFromParcel(Parcel in) {
            return new GeekEntity(in);
        }

        public GeekEntity[] newArray(int size) {
            return new GeekEntity[size];
        }
    };

    /**
     * Linked entry with id, name and redirectUrl, parceled in that order.
     */
    public static class ListBean implements Parcelable {
        public int id;
        public String name;
        public String redirectUrl;

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.id);
            parcel.writeString(this.name);
            parcel.writeString(this.redirectUrl);
        }

        /**
         * Reads the int and then the two strings in written order; swapping name and redirectUrl
         * on either side would exchange their values.
         */
        protected ListBean(Parcel parcel) {
            this.id = parcel.readInt();
            this.name = parcel.readString();
            this.redirectUrl = parcel.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
