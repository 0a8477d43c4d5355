/*
 * Alpha drops to half on down and returns to full on up or cancel; the touched view v is ignored,
 * and mKey is the one changed.
 */
package com.sylarex.smartPartner.listener;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for a key of the lock-code keypad: the key dims and gives a haptic tick while
 * held. The touch is not consumed, so the key's click listener still takes the digit.
 */
public class SafeKeyTouchListener implements View.OnTouchListener {

    private final View mKey;
    private final Context mContext;

    public SafeKeyTouchListener(View key, Context context) {
        mKey = key;
        mContext = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mKey.setAlpha(0.5f);
                mKey.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also restores the key, so a press taken over by a parent does not leave it
            // dimmed.
            case MotionEvent.ACTION_CANCEL:
                mKey.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false;
    }
}
