/*
 * Carries a device chosen for a scene condition between Android components as a Parcelable.
 * writeToParcel and readFromParcel must list the fields in the same order and with the same
 * widths, because a Parcel holds no field names. CREATOR rebuilds instances through the protected
 * Parcel constructor. The public no-argument constructor leaves every field at its default, so
 * both enum fields start null.
 */
package com.sylarex.smartPartner.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarex.smartPartner.enumdata.ConditionDevType;
import com.gl.DeviceMainType;

public class ConditionDevInfo implements Parcelable {

    public DeviceMainType mMainType;
    public int subType;
    public int mSubId;
    public int devId;
    public String md5;
    public String title;

    public String name;
    public String roomName;
    public ConditionDevType type;
    public int roomId;
    public int time;
    public int startTime;
    public int endTime;

    public boolean isRcMode;
    public boolean hasAdd;
    public boolean isTriggerAdd;
    public boolean isLimitAdd;

    protected ConditionDevInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are sent as ordinals, so mMainType and type must be non-null when this runs.
        // Reordering the DeviceMainType or ConditionDevType constants changes which constant a
        // stored ordinal reads back as.
        dest.writeInt(mMainType.ordinal());
        dest.writeInt(subType);
        dest.writeInt(mSubId);
        dest.writeInt(devId);
        dest.writeString(md5);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(roomName);
        dest.writeInt(time);
        dest.writeInt(roomId);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(type.ordinal());
        // Each boolean goes out as one byte, 1 or 0; readFromParcel treats any non-zero byte as
        // true.
        dest.writeByte((byte) (hasAdd ? 1 : 0));
        dest.writeByte((byte) (isTriggerAdd ? 1 : 0));
        dest.writeByte((byte) (isLimitAdd ? 1 : 0));
        dest.writeByte((byte) (isRcMode ? 1 : 0));
    }

    private void readFromParcel(Parcel in) {
        // Indexes values() with the ordinal written earlier; an ordinal outside the enum throws
        // ArrayIndexOutOfBoundsException.
        mMainType = DeviceMainType.values()[in.readInt()];
        subType = in.readInt();
        mSubId = in.readInt();
        devId = in.readInt();
        md5 = in.readString();
        title = in.readString();
        name = in.readString();
        roomName = in.readString();
        time = in.readInt();
        roomId = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        type = ConditionDevType.values()[in.readInt()];
        hasAdd = (in.readByte() != 0);
        isTriggerAdd = (in.readByte() != 0);
        isLimitAdd = (in.readByte() != 0);
        isRcMode = (in.readByte() != 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<ConditionDevInfo> CREATOR = new Parcelable.Creator<ConditionDevInfo>() {
        @Override
        public ConditionDevInfo createFromParcel(Parcel in) {
            return new ConditionDevInfo(in);
        }

        @Override
        public ConditionDevInfo[] newArray(int size) {
            return new ConditionDevInfo[size];
        }
    };

    public ConditionDevInfo() {

    }

}
