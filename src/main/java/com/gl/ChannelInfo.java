/*
 * Carries a channel's name, its channel string and a common flag. The fields are public, so
 * getters and direct writes see the same data.
 */
package com.gl;

public final class ChannelInfo {
    
    public String mName;
    
    public String mChannel;
    
    public boolean mCommon;

    /**
     * Arguments bind by position. Name and Channel are both Strings, so swapping them still
     * compiles.
     */
    public ChannelInfo(
            String Name,
            String Channel,
            boolean Common) {
        this.mName = Name;
        this.mChannel = Channel;
        this.mCommon = Common;
    }

    public String getName() {
        return mName;
    }

    public String getChannel() {
        return mChannel;
    }

    public boolean getCommon() {
        return mCommon;
    }

    @Override
    public String toString() {
        return "ChannelInfo{" +
                "mName=" + mName +
                "," + "mChannel=" + mChannel +
                "," + "mCommon=" + mCommon +
        "}";
    }

}
