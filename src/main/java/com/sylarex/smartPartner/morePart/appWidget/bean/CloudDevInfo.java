/*
 * Gson model of one device in the cloud's device reply. It holds the device's identity and type
 * fields, a property block with its current state, and lists of its keys and feedback roads (fbs).
 * The activity compares devices by device_id and checks main_type and sub_type.
 */
package com.sylarex.smartPartner.morePart.appWidget.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @desc 智能格云返回的设备数据
 */
public class CloudDevInfo {

    public String md5;
    public String state;
    public String name;
    public String main_type;
    public int device_id;
    public int sub_type;
    public int room_id;
    public int sub_id;
    /**
     * Each property field maps to the JSON field of the same name, except Switch. model and Switch
     * are typed Object, so Gson fills them with whatever JSON value type arrives.
     */
    public PropertyCategory property;
    public List<KeyCategory> keys;
    public List<FbsCategory> fbs;

    public static class PropertyCategory {

        public Object model;
        /**
         * switch is a Java keyword, so the JSON name is bound to this field through the
         * annotation.
         */
        @SerializedName("switch")
        public Object Switch;
        public int blue;
        public double temp;
        public int value;
        public String dir;
        public int brightness;
        public int red;
        public int green;
        public String speed;
        public int white;
        public int mode;
        public int status;
        public int sw;
        public int sw1;
        public int sw2;
        public int sw3;
        public int sw4;
    }

    public static class KeyCategory {

        public String name;

    }

    public static class FbsCategory {

        public int road;
        public String name;
    }
}
