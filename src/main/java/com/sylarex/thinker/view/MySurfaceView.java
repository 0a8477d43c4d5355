/*
 * A SurfaceView that takes no part in touch handling: the constructors only pass their arguments
 * on, and dispatchTouchEvent returns false for every event without handing it to SurfaceView.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView {
    public MySurfaceView(Context context) {
        super(context);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //返回false，这个view不处理任何触摸事件，也接收不到 MotionEvent.ACTION_UP事件
        return false;
    }

}
