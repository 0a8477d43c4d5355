/*
 * Describes one code-sending packet for the struct library to pack: type, device id, carrier byte,
 * password and payload. The packing order follows the StructField order values, so changing them
 * changes the byte layout.
 */
package com.sylarex.smartPartner.been;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLRSendCode {
    /**
     * Byte codes from 0x01 to 0x0c, meant to be passed as the carrier argument of setControl.
     */
    public static final byte CARRIER_20 = 0x01;
    public static final byte CARRIER_26 = 0x02;
    public static final byte CARRIER_28 = 0x03;
    public static final byte CARRIER_31 = 0x04;
    public static final byte CARRIER_33 = 0x05;
    public static final byte CARRIER_36 = 0x06;
    public static final byte CARRIER_38 = 0x07;
    public static final byte CARRIER_40 = 0x08;
    public static final byte CARRIER_42 = 0x09;
    public static final byte CARRIER_54 = 0x0a;
    public static final byte CARRIER_56 = 0x0b;
    public static final byte CARRIER_64 = 0x0c;
    //发送码的类型（动态标记动态码 短标记数据 红外标记红外码）
    @StructField(order = 0)
    public byte studyType;
    //红外设备的id
    @StructField(order = 1)
    public byte devId;
    //控制亮灯or静音
    @StructField(order = 2)
    public byte carrySound;
    //0为动态
    @StructField(order = 3)
    public int passwd;
    // 待发送的数据
    @StructField(order = 4)
    public byte[] data;

    /**
     * Only the payload is set here; the other fields stay zero until assigned.
     */
    public GLRSendCode(byte[] data) {
        this.data = data;
    }

    /**
     * Writes the carrier code into carrySound.
     */
    public void setControl(boolean isLed, byte carrier) {
        this.carrySound =  carrier;
    }

}
