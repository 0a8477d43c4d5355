/*
 * Holds only a direction enum and the two standard view constructors; it draws and handles touch
 * exactly as a plain View.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Joystick control; its directions are what the gather screens send to a device.
 */
public class RockerView extends View {

    /**
     * Eight directions a joystick can be pushed in.
     */
    public enum Direction {
        /**
         * Four straight and four diagonal values; the type gives them no codes, so callers work
         * with the constants by name.
         */
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT
    }

    public RockerView(Context context) {
        super(context);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
