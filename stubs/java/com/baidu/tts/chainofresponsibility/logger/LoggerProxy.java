/*
 * Stand-in for com.baidu.tts.chainofresponsibility.logger.LoggerProxy of the Baidu speech
 * synthesis SDK (not on Maven Central).
 */
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

/**
 * The synthesis engine's log, written to logcat only when printable.
 */
public class LoggerProxy {

    private static boolean sPrintable;

    public static void printable(boolean printable) {
        sPrintable = printable;
    }

    public static void d(String tag, String message) {
        if (sPrintable) {
            Log.d(tag, message);
        }
    }
}
