/*
 * A mutable record holding an int, three bytes and a string, with getters and a toString. The
 * bytes are Java's signed type.
 */
package com.gl;

public final class PlugActRecord {
    
    public int mActTime;
    
    /**
     * Because Java bytes are signed, a value above 127 reads back negative. For example, 200 cast
     * to byte is stored and printed as -56, so callers needing 0 to 255 must mask with 0xFF.
     */
    public byte mActNum;
    
    public byte mPlugState;
    
    public byte mCtrlType;
    
    public String mCtrlUser;

    public PlugActRecord(
            int actTime
            , byte actNum
            , byte plugState
            , byte ctrlType
            , String ctrlUser
    ) {
        this.mActTime = actTime;
        this.mActNum = actNum;
        this.mPlugState = plugState;
        this.mCtrlType = ctrlType;
        this.mCtrlUser = ctrlUser;
    }

    public int getActTime() {
        return mActTime;
    }

    public byte getActNum() {
        return mActNum;
    }

    public byte getPlugState() {
        return mPlugState;
    }

    public byte getCtrlType() {
        return mCtrlType;
    }

    public String getCtrlUser() {
        return mCtrlUser;
    }

    @Override
    public String toString() {
        // The byte fields are printed as signed decimals, so a raw 200 shows up as -56 here.
        return "PlugActRecord{" +
                "mActTime=" + mActTime +
                ",mActNum=" + mActNum +
                ",mPlugState=" + mPlugState +
                ",mCtrlType=" + mCtrlType +
                ",mCtrlUser=" + mCtrlUser +
        "}";
    }

}
