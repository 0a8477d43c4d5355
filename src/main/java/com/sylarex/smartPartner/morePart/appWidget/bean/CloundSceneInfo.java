/*
 * Gson model of one scene (macro) entry in a cloud scene reply.
 */
package com.sylarex.smartPartner.morePart.appWidget.bean;

/**
 * @desc 智能格云返回的情景数据
 */
public class CloundSceneInfo {

    public String name;
    public int macro_id;
    public int icon;
    public boolean auto;

}
