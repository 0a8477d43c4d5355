/*
 * Pairs one key byte with a byte array of IR code, exposed through public fields and getters.
 */
package com.gl;

/**
 * 按键码信息
 */
public final class ChannelCode {
    
    public byte mKey;
    
    public byte[] mIrCode;

    public ChannelCode(
            byte Key,
            byte[] IrCode) {
        this.mKey = Key;
        this.mIrCode = IrCode;
    }

    public byte getKey() {
        return mKey;
    }

    public byte[] getIrCode() {
        return mIrCode;
    }

    @Override
    public String toString() {
        // Concatenating a byte[] prints its type and identity hash, not the code bytes.
        return "ChannelCode{" +
                "mKey=" + mKey +
                "," + "mIrCode=" + mIrCode +
        "}";
    }

}
