/*
 * Carries the current user's name, level byte, a user count and picture address.
 */
package com.gl;

/**
 * 当前用户信息
 */
public final class CurrentUserInfo {
    
    public String mUserName;
    
    /**
     * Java bytes are signed, so a level above 127 reads back negative.
     */
    public byte mUserLevel;
    
    public int mUserCount;

    /**
     * Address of the user's picture; empty when the user has none.
     */
    public String mImgUrl;

    /**
     * Stores the four values as given. mImgUrl has no getter, so code reads that public field
     * directly.
     */
    public CurrentUserInfo(
            String UserName,
            byte UserLevel,
            int UserCount,
            String ImgUrl) {
        this.mUserName = UserName;
        this.mUserLevel = UserLevel;
        this.mUserCount = UserCount;
        this.mImgUrl = ImgUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public byte getUserLevel() {
        return mUserLevel;
    }

    public int getUserCount() {
        return mUserCount;
    }

    @Override
    public String toString() {
        return "CurrentUserInfo{" +
                "mUserName=" + mUserName +
                "," + "mUserLevel=" + mUserLevel +
                "," + "mUserCount=" + mUserCount +
                "," + "mImgUrl=" + mImgUrl +
        "}";
    }

}
