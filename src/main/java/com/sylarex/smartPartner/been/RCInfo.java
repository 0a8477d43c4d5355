/*
 * Serializable description of one remote control, with display, type, addressing, carrier and
 * panel values.
 */
package com.sylarex.smartPartner.been;

import com.gl.CarrierType;

import java.io.Serializable;

public class RCInfo implements Serializable {
    private static final long serialVersionUID = -5843227359103779657L;
    public int icon;
    public String img;
    public String name;
    public int type;
    public int extra = 0;
    //下面四个字段 对应的属性是 RemoteInfo  RemoteInfo_Panel (对应 RCInfo_Panel)
    public int id;
    public int addr;
    public String uid;
    /**
     * Defaults to the ordinal of CarrierType.CARRIER_38 cast to a byte, so reordering the
     * CarrierType constants changes this default.
     */
    public byte carrier = (byte) CarrierType.CARRIER_38.ordinal();
    //只对应属性 RemoteInfo_Panel (对应 RCInfo_Panel)
    public int sequence;
    public int pages;
    public float temperature;
    public int humidity;
}
