/*
 * Holds one air-conditioner manager timer: its id, name, time, weekly repeat value, enabled flag,
 * control value string and the ids of the objects it controls. The constructor stores each
 * argument unchanged and the getters return the fields as they are, so the object is a plain
 * mutable record, and toString joins every field for logging.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 空调管家定时器
 */
public final class AcManageTimer {

    /** 定时器id */
    public int mTimerId;
    /** 定时器名称 **/
    public String mName;
    /** 时间 */
    public int mTime;
    /** 循环 */
    public int mWeek;
    /** 定时器开关，0，关，1，开 */
    public boolean mOnOff;
    /** 控制值 */
    public String mValue;
    /** 控制的对象Id列表 */
    public ArrayList<Integer> mSubIdList;

    public AcManageTimer(
            int timerId,
            String name,
            int time,
            int week,
            boolean onOff,
            String value,
            ArrayList<Integer> subIdList) {
        this.mTimerId = timerId;
        this.mName = name;
        this.mTime = time;
        this.mWeek = week;
        this.mOnOff = onOff;
        this.mValue = value;
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getSubIdList and toString; a null list is stored and printed as null.
        this.mSubIdList = subIdList;
    }

    public int getTimerId() {
        return mTimerId;
    }

    public String getName(){
        return mName;
    }

    public int getTime() {
        return mTime;
    }

    public int getWeek() {
        return mWeek;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public String getValue() {
        return mValue;
    }

    public ArrayList<Integer> getSubIdList() {
        return mSubIdList;
    }

    @Override
    public String toString() {
        return "AcManageTimer{" +
                "mTimerId=" + mTimerId +
                ",mName=" + mName +
                ",mTime=" + mTime +
                ",mWeek=" + mWeek +
                ",mOnOff=" + mOnOff +
                ",mValue=" + mValue +
                ",mSubIdList=" + mSubIdList +
                "}";
    }
}
