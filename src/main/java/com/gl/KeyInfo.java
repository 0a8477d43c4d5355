/*
 * Describes one infrared key by id, learning type, display order, icon enum and name, as public
 * fields with getters and a toString.
 */
package com.gl;

/**
 * 红外键
 */
public final class KeyInfo {

    /**
     * Fields are set straight from the arguments, with no range check on the id, learning type or
     * order.
     */
    public KeyInfo(
            int keyId,
            int studyType,
            int order,
            KeyType icon,
            String name) {
        this.mKeyId = keyId;
        this.mStudyType = studyType;
        this.mOrder = order;
        this.mIcon = icon;
        this.mName = name;
    }

    /**
     * 按键ID
     */
    public int mKeyId;

    public int getKeyId() {
        return mKeyId;
    }

    /**
     * 学习类型
     */
    public int mStudyType;

    public int getStudyType() {
        return mStudyType;
    }

    /**
     * 次序
     */
    public int mOrder;

    public int getOrder() {
        return mOrder;
    }

    /**
     * 图标
     */
    public KeyType mIcon;

    public KeyType getIcon() {
        return mIcon;
    }

    /**
     * 名称
     */
    public String mName;

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, for example
        // KeyInfo{mKeyId=1,mStudyType=0,mOrder=3,mIcon=...,mName=Power}; the icon prints through
        // its enum toString.
        return "KeyInfo{" +
                "mKeyId=" + mKeyId +
                "," + "mStudyType=" + mStudyType +
                "," + "mOrder=" + mOrder +
                "," + "mIcon=" + mIcon +
                "," + "mName=" + mName +
                "}";
    }

}
