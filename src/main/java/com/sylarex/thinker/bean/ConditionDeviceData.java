/*
 * Pairs a list of ConditionDevInfo entries with one ConditionDevType; nothing here checks the
 * entries against that type.
 */
package com.sylarex.thinker.bean;

import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.enumdata.ConditionDevType;

import java.util.ArrayList;

/**
 * 条件相关的设备信息（同一类型设备集合）
 */
public class ConditionDeviceData {
    public ArrayList<ConditionDevInfo> mConditionDevInfos;
    public ConditionDevType mType;
}
