/*
 * Holds a name and an address, both null until assigned.
 */
package com.sylarex.smartPartner.been;

/**
 * 酒店与家庭联动时用到的酒店相关属性
 */
public class HotelMusicPanelInfo {

    public String mName;
    public String mAddress;

    public HotelMusicPanelInfo() {

    }

}
