/*
 * Describes one action inside a scene: a control value, a delay, an action type, a target
 * sub-device id or a list of ids, and several further strings. The constructor copies each
 * argument into a public field unchanged and the getters return those fields, so the object is a
 * plain mutable record, and toString lists all eleven fields for logging.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 情景模式的动作信息
 */
public final class ActionInfo {
    
    public String mMd5;
    public int mSubId;
    public String mValue;
    /**
     * This class sets no unit or range for the delay; the value is stored and returned as given.
     */
    public int mDelay;
    public MacroActionType mType;
    public String mJdPlay;
    public String mVoice;
    public String mMac;
    public String mIrData;
    public ArrayList<Integer> mSubIdList;
    public int mCtrlMacro;

    /**
     * The jdPly argument goes into mJdPlay and is read back through getJdPlay. subIdList is stored
     * by reference, so the caller's later edits to that list show through getSubIdList.
     */
    public ActionInfo(
            String md5,
            int subId,
            String value,
            int delay,
            MacroActionType type,
            String jdPly,
            String voice,
            String mac,
            String irData,
            ArrayList<Integer> subIdList,
            int ctrlMacro) {
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mValue = value;
        this.mDelay = delay;
        this.mType = type;
        this.mJdPlay = jdPly;
        this.mVoice = voice;
        this.mMac = mac;
        this.mIrData = irData;
        this.mSubIdList = subIdList;
        this.mCtrlMacro = ctrlMacro;
    }

    public String getMd5() {
        return mMd5;
    }

    public int getSubId() {
        return mSubId;
    }

    public String getValue() {
        return mValue;
    }

    public int getDelay() {
        return mDelay;
    }

    public MacroActionType getType() {
        return mType;
    }

    public String getJdPlay() {
        return mJdPlay;
    }

    public String getVoice() {
        return mVoice;
    }

    public String getMac() {
        return mMac;
    }

    public String getIrData() {
        return mIrData;
    }

    public ArrayList<Integer> getSubIdList() {
        return mSubIdList;
    }

    public int getCtrlMacro() {
        return mCtrlMacro;
    }

    @Override
    public String toString() {
        return "ActionInfo{" +
                "mMd5=" + mMd5 +
                ",mSubId=" + mSubId +
                ",mValue=" + mValue +
                ",mDelay=" + mDelay +
                ",mType=" + mType +
                ",mJdPlay=" + mJdPlay +
                ",mVoice=" + mVoice +
                ",mMac=" + mMac +
                ",mIrData=" + mIrData +
                ",mSubIdList=" + mSubIdList +
                ",mCtrlMacro=" + mCtrlMacro +
                "}";
    }
}
