/*
 * Holds four name strings set together by the constructor. They are exposed both as public fields
 * and through getters, so a getter returns whatever the field currently holds.
 */
package com.sylarex;

public final class PlugNoteName {

    public String mOneName;
    public String mTwoName;
    public String mThreeName;
    public String mFourName;

    public PlugNoteName(String oneName, String twoName, String threeName, String fourName) {
        this.mOneName = oneName;
        this.mTwoName = twoName;
        this.mThreeName = threeName;
        this.mFourName = fourName;
    }

    public String getOneName() {
        return mOneName;
    }

    public String getTwoName() {
        return mTwoName;
    }

    public String getThreeName() {
        return mThreeName;
    }

    public String getFourName() {
        return mFourName;
    }

}
