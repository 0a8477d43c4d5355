/*
 * Pairs an md5 string with a sub id as one mutable record, the element type of the device list in
 * SecurityModeInfo.
 */
package com.gl;

public final class SecurityDevInfo {
    public String mMd5;
    public int mSubId;

    public SecurityDevInfo(String md5, int subId) {
        this.mMd5 = md5;
        this.mSubId = subId;
    }

    public String getMd5() {
        return this.mMd5;
    }

    public int getSubId() {
        return this.mSubId;
    }

    @Override
    public String toString() {
        // ("ab", 2) prints as SecurityDevInfo{mMd5=ab,mSubId=2}.
        final StringBuilder result = new StringBuilder("SecurityDevInfo");
        result.append("{mMd5=");
        result.append(this.mMd5);
        result.append(",mSubId=");
        result.append(this.mSubId);
        result.append("}");
        return result.toString();
    }
}
