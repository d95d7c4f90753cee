/*
 * Describes one entry in a multi-type BaseQuickAdapter list, where itemType selects the row
 * layout. The entry can be passed between Android components as a Parcelable.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.reconsitution;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PhoneSelfBean implements MultiItemEntity, Parcelable {
    public int itemType;
    public int id;
    public int image;
    public int imageGray;
    public String name;
    public int status;
    /**
     * Starts at 0 unless set, and is carried through parcelling like the other fields.
     */
    public float progress = 0;

    @Override
    public int getItemType() {
        return itemType;
    }

    public PhoneSelfBean() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Reordering or adding a field
     * on only one side shifts every later read.
     */
    protected PhoneSelfBean(Parcel in) {
        itemType = in.readInt();
        id = in.readInt();
        image = in.readInt();
        imageGray = in.readInt();
        name = in.readString();
        status = in.readInt();
        progress = in.readFloat();
    }

    public static final Creator<PhoneSelfBean> CREATOR = new Creator<PhoneSelfBean>() {
        @Override
        public PhoneSelfBean createFromParcel(Parcel in) {
            return new PhoneSelfBean(in);
        }

        @Override
        public PhoneSelfBean[] newArray(int size) {
            return new PhoneSelfBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeInt(id);
        dest.writeInt(image);
        dest.writeInt(imageGray);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeFloat(progress);
    }
}
