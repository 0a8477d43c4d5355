/*
 * Drives a ripple from two inputs: setVolume pushes a level between 0 and 1 up, and a self-posting
 * frame runnable multiplies it down by the decay factor every frame period while recording. onDraw
 * turns that level and the elapsed recording time into radii and a time for the renderer when it
 * is a TimerCircleRippleRenderer, lets any renderer paint the whole view, then draws the idle or
 * recording icon centred on top. startRecording and stopRecording own the frame loop and the
 * listener calls.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.smartPartner.enumdata.Rate;
import com.sylarex.smartPartner.listener.RecordingListener;
import com.sylarex.smartPartner.utils.renderer.Renderer;
import com.sylarex.smartPartner.utils.renderer.TimerCircleRippleRenderer;

/**
 * Record button of the voice screens. While recording, a ripple around the button grows with
 * each reported volume and shrinks back frame by frame, and the renderer's arc shows the time
 * recorded. The sample rate sets how often a frame is drawn, the decay rate how fast the ripple
 * shrinks. Starting and stopping are reported to the recording listener.
 */
public class VoiceRippleView extends View {

    private RecordingListener recordingListener;
    private Renderer renderer;
    private Drawable recordDrawable;
    private Drawable recordingDrawable;
    private int iconSizeDp = 20;
    private double backgroundRippleRatio = 1.2;
    /**
     * Frame period in ms; setRippleSampleRate changes it, and the new period applies from the next
     * posted frame.
     */
    private long frameMillis = 50;
    /**
     * Multiplier applied to the level each frame; with 0.9 every 50 ms a level of 1 falls below
     * 0.5 after seven frames, about 350 ms.
     */
    private float decayFactor = 0.9f;

    private boolean recording;
    private long startTime;
    /** Current ripple size, 0 (none) to 1 (fills the view). */
    private float level;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // The runnable stops rescheduling itself once recording is off, even if a frame was
            // already queued.
            if (!recording) {
                return;
            }
            level *= decayFactor;
            invalidate();
            postDelayed(this, frameMillis);
        }
    };

    public VoiceRippleView(Context context) {
        super(context);
    }

    public VoiceRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordingListener(RecordingListener listener) {
        recordingListener = listener;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    /**
     * Icons shown on the button while idle and while recording.
     */
    public void setRecordDrawable(Drawable record, Drawable recording) {
        recordDrawable = record;
        recordingDrawable = recording;
        invalidate();
    }

    /**
     * Icon size in dp.
     */
    public void setIconSize(int sizeDp) {
        iconSizeDp = sizeDp;
        invalidate();
    }

    /**
     * Radius of the faint background ripple, as a multiple of the button radius.
     */
    public void setBackgroundRippleRatio(double ratio) {
        backgroundRippleRatio = ratio;
        invalidate();
    }

    public void setRippleSampleRate(Rate rate) {
        // LOW gives 100 ms, MEDIUM 50 ms, and any other value 20 ms between frames.
        switch (rate) {
            case LOW:
                frameMillis = 100;
                break;
            case MEDIUM:
                frameMillis = 50;
                break;
            default:
                frameMillis = 20;
                break;
        }
    }

    public void setRippleDecayRate(Rate rate) {
        // LOW keeps 95% of the level per frame, MEDIUM 90%, and any other value 80%, so the ripple
        // shrinks fastest in the default case.
        switch (rate) {
            case LOW:
                decayFactor = 0.95f;
                break;
            case MEDIUM:
                decayFactor = 0.9f;
                break;
            default:
                decayFactor = 0.8f;
                break;
        }
    }

    /**
     * Latest input volume, 0 to 100; a louder sound pushes the ripple out.
     */
    public void setVolume(int volume) {
        // The level only rises here, to the larger of its current value and volume / 100 capped at
        // 1, so a quiet sample never cuts a ripple short. Example: level 0.5 and volume 80 give
        // 0.8; volume 30 keeps 0.5.
        level = Math.max(level, Math.min(1f, volume / 100f));
        invalidate();
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording() {
        recording = true;
        startTime = SystemClock.uptimeMillis();
        level = 0;
        // Removing a pending frame first keeps a repeated start from running two loops, which
        // would decay the ripple twice as fast.
        removeCallbacks(frame);
        postDelayed(frame, frameMillis);
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStarted();
        }
    }

    public void stopRecording() {
        recording = false;
        removeCallbacks(frame);
        level = 0;
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStopped();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a queued frame so no callback stays posted for a detached view.
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int maxRadius = Math.min(w, h) / 2;
        // Example: a 200 px view with ratio 1.2 has maxRadius 100 and buttonRadius 100 / 1.2 /
        // 1.2, cut to 69; a ratio below 1 counts as 1.
        int buttonRadius = (int) (maxRadius / Math.max(1.0, backgroundRippleRatio) / 1.2);
        if (renderer instanceof TimerCircleRippleRenderer) {
            TimerCircleRippleRenderer timer = (TimerCircleRippleRenderer) renderer;
            // The ripple spans from the button edge at level 0 to the view edge at level 1; level
            // 0.5 in the example gives 69 + 31 * 0.5, cut to 84, and a background ripple of 69 *
            // 1.2, cut to 82.
            int rippleRadius = (int) (buttonRadius + (maxRadius - buttonRadius) * level);
            timer.setRipple(buttonRadius, rippleRadius, (int) (buttonRadius * backgroundRippleRatio));
            // The timer gets 0 while idle and the time since startRecording while recording.
            timer.setCurrentTimeMillis(recording ? SystemClock.uptimeMillis() - startTime : 0);
        }
        if (renderer != null) {
            renderer.render(canvas, 0, 0, w, h, getResources().getDisplayMetrics().densityDpi);
        }
        Drawable icon = recording ? recordingDrawable : recordDrawable;
        if (icon != null) {
            // The icon is a square of iconSizeDp centred in the view; 20 dp at density 2 gives
            // half 20 px, so x runs from w/2 - 20 to w/2 + 20.
            int half = (int) (iconSizeDp * getResources().getDisplayMetrics().density / 2);
            icon.setBounds(w / 2 - half, h / 2 - half, w / 2 + half, h / 2 + half);
            icon.draw(canvas);
        }
    }
}
