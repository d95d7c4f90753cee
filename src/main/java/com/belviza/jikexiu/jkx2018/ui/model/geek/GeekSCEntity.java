/*
 * Small selectable entry with an id, a name and a value, plus three UI state flags, made
 * Parcelable so it can be written into a Parcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, with each boolean stored as one byte.
 */
package com.belviza.jikexiu.jkx2018.ui.model.geek;

import android.os.Parcel;
import android.os.Parcelable;

public class GeekSCEntity implements Parcelable {
    public int id;
    public String name;
    public String value;
    public boolean isAnimation = false;
    public boolean isOnClick = false;
    public boolean isCheckData = false;

    public GeekSCEntity() {
    }

    /**
     * Leaves value null and all three flags false.
     */
    public GeekSCEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected GeekSCEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        value = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever emits 0 or 1.
        isAnimation = in.readByte() != 0;
        isOnClick = in.readByte() != 0;
        isCheckData = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<GeekSCEntity> CREATOR = new Creator<GeekSCEntity>() {
        @Override
        public GeekSCEntity createFromParcel(Parcel in) {
            return new GeekSCEntity(in);
        }

        @Override
        public GeekSCEntity[] newArray(int size) {
            return new GeekSCEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeByte((byte) (isAnimation ? 1 : 0));
        dest.writeByte((byte) (isOnClick ? 1 : 0));
        dest.writeByte((byte) (isCheckData ? 1 : 0));
    }
}
