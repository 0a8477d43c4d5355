/*
 * Carries three ints, mQuickId, mOrder and mKey, set by the constructor and exposed both as public
 * mutable fields and through getters; toString prints them as, for instance,
 * DeviceQuickInfo{mQuickId=1,mOrder=2,mKey=3}.
 */
package com.gl;

public final class DeviceQuickInfo {

    public DeviceQuickInfo (
            /*int*/ int mQuickId,
            /*int*/ int mOrder,
            /*int*/ int mKey) {
        this.mQuickId = mQuickId;
        this.mOrder = mOrder;
        this.mKey = mKey;
    }

    /*int*/ public int mQuickId;
    /*int*/ public int mOrder;
    /*int*/ public int mKey;

    public int getQuickId() {
        return mQuickId;
    }
    public int getOrder() {
        return mOrder;
    }
    public int getKey() {
        return mKey;
    }

    @Override
    public String toString() {
        return "DeviceQuickInfo" + "{"
                + "mQuickId=" + mQuickId + ","
                + "mOrder=" + mOrder + ","
                + "mKey=" + mKey
                + "}";
    }
}
