/*
 * Rejects taps that come within 500 ms of the last accepted tap. A rejected tap does not move
 * lastClickTime, so the window is measured from the last accepted tap.
 */
package com.sylarex.smartPartner.utils;

/**
 * 快速点击判断
 */
public class FastDoubleClickUtils
{
    private static long lastClickTime;
    private static long MaxClickDuration = 500;
    
    public synchronized static boolean isFastDoubleClick()
    {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        
        // A zero or negative gap, from the same millisecond or a clock moved back, counts as a new
        // tap and resets lastClickTime.
        if (0 < timeD && timeD < MaxClickDuration)
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
