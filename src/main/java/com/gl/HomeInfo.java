/*
 * Holds one home's id, name, icon id, administrator and control center as public mutable fields,
 * with matching getters and a toString for logging.
 */
package com.gl;

/**
 * 家庭信息
 */
public final class HomeInfo {

    /**
     * Copies each argument into its field in order; nothing is checked, so null strings are stored
     * as given.
     */
    public HomeInfo(
            String mHomeId,
            String mName,
            int mImgId,
            String mAdmin,
            String mCtrlCenter) {
        this.mHomeId = mHomeId;
        this.mName = mName;
        this.mImgId = mImgId;
        this.mAdmin = mAdmin;
        this.mCtrlCenter = mCtrlCenter;
    }

    /**
     * 家庭ID
     */
    public String mHomeId;

    public String getHomeId() {
        return mHomeId;
    }

    /**
     * 家庭名称
     */
    public String mName;

    public String getName() {
        return mName;
    }

    /**
     * 图标ID
     */
    public int mImgId;

    public int getImgId() {
        return mImgId;
    }

    /**
     * 管理员
     */
    public String mAdmin;

    public String getAdmin() {
        return mAdmin;
    }

    /**
     * 控制中心
     */
    public String mCtrlCenter;

    public String getCtrlCenter() {
        return mCtrlCenter;
    }

    @Override
    public String toString() {
        // Joins the fields as name=value pairs separated by commas without spaces, for example
        // HomeInfo{mHomeId=h1,mName=Home,mImgId=2,mAdmin=a,mCtrlCenter=c}; null strings print as
        // null.
        return "HomeInfo{" +
                "mHomeId=" + mHomeId +
                "," + "mName=" + mName +
                "," + "mImgId=" + mImgId +
                "," + "mAdmin=" + mAdmin +
                "," + "mCtrlCenter=" + mCtrlCenter +
                "}";
    }

}
