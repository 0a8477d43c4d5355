/*
 * A mutable record with an int, a MacroPanelType enum value, another int and a string. It has
 * public fields, matching getters and a toString that prints every field.
 */
package com.gl;

public final class MacroPanelInfo {
    
    public int mRoad;
    
    /**
     * The enum reference is not checked, so it may be null; in that case toString prints "null"
     * for it.
     */
    public MacroPanelType mAction;
    
    public int mSubId;
    
    public String mState;

    /**
     * Does no validation; each argument is stored exactly as given.
     */
    public MacroPanelInfo(

            int road
            , MacroPanelType action
            , int subId
            , String state
    ) {
        this.mRoad = road;
        this.mAction = action;
        this.mSubId = subId;
        this.mState = state;
    }

    public int getRoad() {
        return mRoad;
    }

    public MacroPanelType getAction() {
        return mAction;
    }

    public int getSubId() {
        return mSubId;
    }

    public String getState() {
        return mState;
    }

    @Override
    public String toString() {
        return "MacroPanelInfo{" +
                "mRoad=" + mRoad +
                ",mAction=" + mAction +
                ",mSubId=" + mSubId +
                ",mState=" + mState +
        "}";
    }

}
