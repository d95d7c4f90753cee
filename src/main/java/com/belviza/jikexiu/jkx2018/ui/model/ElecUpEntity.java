/*
 * Parcelable record of one ext entry: name and value strings, three int ids and a stage string,
 * held in ElecSubEntity's list. Fields are written and read in the same fixed order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ElecUpEntity implements Parcelable {
    public String extName;
    public String extValue;
    public int teId;
    public int wtgId;
    public int wtiId;
    public String stage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(extName);
        parcel.writeString(extValue);
        parcel.writeInt(teId);
        parcel.writeInt(wtgId);
        parcel.writeInt(wtiId);
        parcel.writeString(stage);
    }

    /**
     * No-argument constructor for building an entry field by field before it is parceled.
     */
    public ElecUpEntity() {
    }

    /**
     * Mirrors writeToParcel: two strings, three ints, then a string, so reordering either side
     * assigns values to the wrong fields.
     */
    protected ElecUpEntity(Parcel parcel) {
        this.extName = parcel.readString();
        this.extValue = parcel.readString();
        this.teId = parcel.readInt();
        this.wtgId = parcel.readInt();
        this.wtiId = parcel.readInt();
        this.stage = parcel.readString();
    }

    /**
     * Factory Android uses to unparcel single entries and arrays, including the elements of
     * ElecSubEntity's list.
     */
    public static final Parcelable.Creator<ElecUpEntity> CREATOR = new Parcelable.Creator<ElecUpEntity>() {
        public ElecUpEntity createFromParcel(Parcel in) {
            return new ElecUpEntity(in);
        }

        public ElecUpEntity[] newArray(int size) {
            return new ElecUpEntity[size];
        }
    };
}
