/*
 * A mutable record describing one macro. It is returned in lists by MacroHandle.macroListLoad and
 * passed back in macroSetReqDeleteSimpleMacro. All fields are public and non-final, and the
 * getters return them exactly as stored, without copies.
 */
package com.gl;

import java.util.ArrayList;

public final class MacroInfo {
    
    public int mMacroId;
    
    public String mName;
    
    public int mIcon;
    
    public boolean mAutoOn;
    
    public boolean mPushOn;
    
    public String mMembers;
    
    /**
     * getTriggers returns this same list object, so if a caller adds to or removes from it, this
     * MacroInfo changes too.
     */
    public ArrayList<ConditionInfo> mTriggers;
    
    public int mOrder;

    /**
     * Assigns the arguments in order and accepts any value, including null strings or a null
     * trigger list.
     */
    public MacroInfo(

            int macroId
            , String name
            , int icon
            , boolean autoOn
            , boolean pushOn
            , String members
            , ArrayList<ConditionInfo> triggers
            , int order
    ) {
        this.mMacroId = macroId;
        this.mName = name;
        this.mIcon = icon;
        this.mAutoOn = autoOn;
        this.mPushOn = pushOn;
        this.mMembers = members;
        this.mTriggers = triggers;
        this.mOrder = order;
    }

    public int getMacroId() {
        return mMacroId;
    }

    public String getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }

    public boolean getAutoOn() {
        return mAutoOn;
    }

    public boolean getPushOn() {
        return mPushOn;
    }

    public String getMembers() {
        return mMembers;
    }

    public ArrayList<ConditionInfo> getTriggers() {
        return mTriggers;
    }

    public int getOrder() {
        return mOrder;
    }

    @Override
    public String toString() {
        // A null name, members string or list prints as "null". The triggers are printed through
        // ArrayList.toString, which calls each ConditionInfo's own toString.
        return "MacroInfo{" +
                "mMacroId=" + mMacroId +
                ",mName=" + mName +
                ",mIcon=" + mIcon +
                ",mAutoOn=" + mAutoOn +
                ",mPushOn=" + mPushOn +
                ",mMembers=" + mMembers +
                ",mTriggers=" + mTriggers +
                ",mOrder=" + mOrder +
        "}";
    }

}
