/*
 * Describes one complete macro: its id, name and icon, automatic and push flags, and the members
 * tied to it as a single string. It also holds lists of trigger conditions, additional conditions
 * and actions, an order value and a security mode. Fields are public and mutable, getters return
 * them directly, and toString prints everything, including each list element.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 宏信息
 */
public final class MacroFullInfo {

    /**
     * All eleven arguments are stored as given; the three lists are kept by reference, so editing
     * a list that was passed in also changes this macro.
     */
    public MacroFullInfo(
            int macroId,
            String name,
            int icon,
            boolean autoOn,
            boolean pushOn,
            String members,
            ArrayList<ConditionInfo> triggers,
            ArrayList<ConditionInfo> additions,
            ArrayList<ActionInfo> actions,
            int order,
            SecurityModeType securityType) {
        this.mMacroId = macroId;
        this.mName = name;
        this.mIcon = icon;
        this.mAutoOn = autoOn;
        this.mPushOn = pushOn;
        this.mMembers = members;
        this.mTriggers = triggers;
        this.mAdditions = additions;
        this.mActions = actions;
        this.mOrder = order;
        this.mSecurityType = securityType;
    }

    /**
     * 宏ID
     */
    public int mMacroId;

    public int getMacroId() {
        return mMacroId;
    }

    /**
     * 宏名称
     */
    public String mName;

    public String getName() {
        return mName;
    }

    /**
     * 宏图标
     */
    public int mIcon;

    public int getIcon() {
        return mIcon;
    }

    /**
     * 是否自动
     */
    public boolean mAutoOn;

    public boolean getAutoOn() {
        return mAutoOn;
    }

    /**
     * 是否推送
     */
    public boolean mPushOn;

    public boolean getPushOn() {
        return mPushOn;
    }

    /**
     * 关联的家庭成员
     */
    public String mMembers;

    /**
     * Members arrive as one String rather than a list, and this class does not split it.
     */
    public String getMembers() {
        return mMembers;
    }

    /**
     * 触发条件
     */
    public ArrayList<ConditionInfo> mTriggers;

    /**
     * Triggers and additions share the ConditionInfo type but sit in separate lists, and nothing
     * here checks which list a condition belongs to.
     */
    public ArrayList<ConditionInfo> getTriggers() {
        return mTriggers;
    }

    /**
     * 生效条件
     */
    public ArrayList<ConditionInfo> mAdditions;

    public ArrayList<ConditionInfo> getAdditions() {
        return mAdditions;
    }

    /**
     * 执行动作
     */
    public ArrayList<ActionInfo> mActions;

    public ArrayList<ActionInfo> getActions() {
        return mActions;
    }

    /**
     * 次序
     */
    public int mOrder;

    public int getOrder() {
        return mOrder;
    }

    /**
     * 安防模式
     */
    public SecurityModeType mSecurityType;

    public SecurityModeType getSecurityType() {
        return mSecurityType;
    }

    @Override
    public String toString() {
        // Lists print through ArrayList.toString, for example mTriggers=[] for an empty list, or
        // mTriggers=null when null was passed.
        return "MacroFullInfo{" +
                "mMacroId=" + mMacroId +
                "," + "mName=" + mName +
                "," + "mIcon=" + mIcon +
                "," + "mAutoOn=" + mAutoOn +
                "," + "mPushOn=" + mPushOn +
                "," + "mMembers=" + mMembers +
                "," + "mTriggers=" + mTriggers +
                "," + "mAdditions=" + mAdditions +
                "," + "mActions=" + mActions +
                "," + "mOrder=" + mOrder +
                "," + "mSecurityType=" + mSecurityType +
                "}";
    }

}
