/*
 * Parcelable bundle of ElecUpEntity values with stage, ids, order id, and signature URLs and
 * times. writeToParcel and the Parcel constructor must visit the fields in the same order and with
 * matching types, because a Parcel is read back by position; CREATOR is the factory Android calls
 * to rebuild it.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ElecSubEntity implements Parcelable {

    public List<ElecUpEntity> extDTOList;
    public String stage;
    public int wtId;
    public String orderId;
    public String engineerSignatureUrl;
    public long engineerSignatureTime;
    public String userSignatureUrl;
    public long userSignatureTime;


    public ElecSubEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeList records each element's class, and readList then loads ElecUpEntity through
        // that class's loader.
        parcel.writeList(extDTOList);
        parcel.writeString(stage);
        parcel.writeInt(wtId);
        parcel.writeString(orderId);
        parcel.writeString(engineerSignatureUrl);
        parcel.writeLong(engineerSignatureTime);
        parcel.writeString(userSignatureUrl);
        parcel.writeLong(userSignatureTime);
    }

    /**
     * Reads in exactly the write order; a new field must go at the same position in both methods.
     */
    protected ElecSubEntity(Parcel parcel) {
        // readList fills an existing list, so one is created first; a null list written out comes
        // back empty, not null.
        this.extDTOList = new ArrayList<>();
        parcel.readList(this.extDTOList, ElecUpEntity.class.getClassLoader());
        this.stage = parcel.readString();
        this.wtId = parcel.readInt();
        this.orderId = parcel.readString();
        this.engineerSignatureUrl = parcel.readString();
        this.engineerSignatureTime = parcel.readLong();
        this.userSignatureUrl = parcel.readString();
        this.userSignatureTime = parcel.readLong();
    }

    public static final Parcelable.Creator<ElecSubEntity> CREATOR = new Parcelable.Creator<ElecSubEntity>() {
        public ElecSubEntity createFromParcel(Parcel in) {
            return new ElecSubEntity(in);
        }

        public ElecSubEntity[] newArray(int size) {
            return new ElecSubEntity[size];
        }
    };
}
