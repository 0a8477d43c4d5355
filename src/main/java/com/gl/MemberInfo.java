/*
 * A mutable record of string, boolean and int fields with public access and plain getters. Its
 * toString concatenates every field; any null string appears there as "null".
 */
package com.gl;

public final class MemberInfo {
    
    public String mAccount;
    
    public String mNote;
    
    public String mAccessory;
    
    /**
     * A primitive boolean, so it is false unless the constructor is given true; it can never be
     * null.
     */
    public boolean mValid;
    
    public int mIcon;
    
    public String mImgUrl;
    
    public String mUserName;

    /**
     * Takes seven arguments positionally. Five of them are strings, so swapping two of those
     * arguments still compiles but stores values in the wrong fields.
     */
    public MemberInfo(

            String account
            , String note
            , String accessory
            , boolean valid
            , int icon
            , String imgUrl
            , String userName
    ) {
        this.mAccount = account;
        this.mNote = note;
        this.mAccessory = accessory;
        this.mValid = valid;
        this.mIcon = icon;
        this.mImgUrl = imgUrl;
        this.mUserName = userName;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getNote() {
        return mNote;
    }

    public String getAccessory() {
        return mAccessory;
    }

    public boolean getValid() {
        return mValid;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    @Override
    public String toString() {
        // Prints all fields, including the account and image URL, so anything that logs this
        // output carries those values with it.
        return "MemberInfo{" +
                "mAccount=" + mAccount +
                ",mNote=" + mNote +
                ",mAccessory=" + mAccessory +
                ",mValid=" + mValid +
                ",mIcon=" + mIcon +
                ",mImgUrl=" + mImgUrl +
                ",mUserName=" + mUserName +
        "}";
    }

}
