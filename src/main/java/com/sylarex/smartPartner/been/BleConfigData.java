/*
 * Stores the array reference as given, so later changes to it by the caller show through.
 */
package com.sylarex.smartPartner.been;

/**
 * One 20-byte packet of a Bluetooth Wi-Fi configuration message, held until it is written.
 */
public class BleConfigData {
    private byte[] values;

    public byte[] getValues() {
        return values;
    }

    public void setValues(byte[] values) {
        this.values = values;
    }
}
