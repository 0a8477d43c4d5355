/*
 * Hex encoding table plus one static converter; OkHttpUtil.stringMD5 passes MD5 digests to it.
 */
package com.sylarex.openSystemSdk.utils;

/**
 * Turns digests and session bytes into the hex text the cloud expects.
 */
public class MD5Generator {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Two lowercase hex digits per byte, in order; for example {0x0a, (byte) 0xff} gives "0aff".
     */
    public static String bytes2String(byte[] bytes) {
        // A null array throws NullPointerException here; an empty one gives "".
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b >> 4 sign-extends a negative byte, so the mask is needed: (byte) 0xff >> 4 is -1,
            // and & 0x0f makes it 15, giving "f".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}
