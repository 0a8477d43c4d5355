/*
 * Turns a byte array into hex text one byte at a time; an empty array gives an empty string.
 */
package com.sylarex.smartPartner.utils;

/**
 * Writes an MD5 (or any byte array) as hexadecimal text.
 */
public class Md5Util {

    /**
     * Two upper-case hex digits per byte, e.g. {0x0a, (byte) 0xff} gives "0AFF".
     */
    public static String bytes2String(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The mask makes (byte) 0xff the int 255, so it prints FF rather than FFFFFFFF.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
