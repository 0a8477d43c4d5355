/*
 * Holds one action and condition group: a type code, a tip text, and lists of conditions and macro
 * actions that both start empty.
 */
package com.sylarex.smartPartner.been;

import com.gl.ConditionInfo;

import java.util.ArrayList;
import java.util.List;

public class ActionConditionData {
    public int type;
    public String tip;
    public List<ConditionInfo> conditionInfos = new ArrayList<>();
    public List<MarcoActionInfo> actionInfos = new ArrayList<>();
}
