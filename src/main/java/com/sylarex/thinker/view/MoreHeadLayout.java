/*
 * Implements the two pages with one scroll offset instead of moving children. Both children are
 * laid out one height apart, so scrollY is 0 when the head shows and equals the height when the
 * content shows. Touches pass to the children until checkDrag, shared by interception and
 * onTouchEvent, sees a pull towards the other page that the shown page can't absorb. From then on
 * onTouchEvent follows the finger, and on release slideTo animates to a page. headShown changes
 * only inside slideTo, which is also where the listener hears of it.
 */
package com.sylarex.thinker.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height pages stacked vertically: the head (the basement, first child) above the
 * content (second child). The content shows at first. Pulling the content down from its top
 * brings the head in; pushing the head up, or hideHead, returns to the content. The listener
 * hears which page is being settled on.
 */
public class MoreHeadLayout extends ViewGroup {

    private final int touchSlop;
    private OnBasementShowedListener listener;
    private ValueAnimator animator;
    /**
     * The page being settled on; it is set when a slide starts, not when it ends, and read by
     * onLayout, checkDrag and the release rule.
     */
    private boolean headShown;
    /**
     * True from the move that starts a drag until the finger lifts; onLayout leaves the offset
     * alone while it is set.
     */
    private boolean dragging;
    private float downY;
    private float startY;
    /**
     * downY is the touch-down point measured against the slop; startY and startScrollY are the
     * finger position and offset when the drag starts.
     */
    private int startScrollY;

    public MoreHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnBasementFragmentShowedListener(OnBasementShowedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is measured to exactly this view's size, so each page fills it.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at i times the height, e.g. with height 1000 the head spans 0 to 1000
            // and the content 1000 to 2000.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Outside a drag or a slide the page shown is kept in place across size changes.
        if (!dragging && (animator == null || !animator.isRunning())) {
            scrollTo(0, headShown ? 0 : height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once checkDrag returns true, the rest of the gesture comes to onTouchEvent instead of
        // the children.
        return checkDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that reach here while no drag has started are consumed without moving anything;
        // the down also passes through checkDrag, which resets the drag state.
        if (!checkDrag(ev) && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset follows the finger from the start of the drag: with startScrollY 1000
                // (content shown) and the finger 300 px below startY, y is 700; it is clamped to
                // 0..height so neither page overshoots.
                int y = (int) (startScrollY - (ev.getY() - startY));
                scrollTo(0, Math.max(0, Math.min(y, getHeight())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A quarter of the height decides whether the drag changes the page.
                if (headShown) {
                    // With height 1000, a head pushed up by more than 250 px gives way to the
                    // content, and a pull from the content (scrollY 1000) must bring scrollY below
                    // 750 to show the head.
                    if (getScrollY() > getHeight() / 4) {
                        hideHead();
                    } else {
                        showHead();
                    }
                } else if (getHeight() - getScrollY() > getHeight() / 4) {
                    showHead();
                } else {
                    hideHead();
                }
                // Cleared after the slide has started, so onLayout keeps skipping its realignment
                // while the animator runs.
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * Starts a drag once the finger has moved past the touch slop towards the other page, and the
     * page shown can't scroll that way itself.
     */
    private boolean checkDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    // From the head, only an upward move counts, and only if the head can't scroll
                    // further down; from the content, only a downward move counts, and only if the
                    // content is at its top.
                    boolean toOther = headShown ? dy < -touchSlop && !canScroll(getChildAt(0), 1)
                            : dy > touchSlop && !canScroll(getChildAt(1), -1);
                    if (toOther) {
                        dragging = true;
                        startY = ev.getY();
                        // Taking startY here instead of downY starts the page moving from the
                        // finger's current place, without a jump by the slop.
                        startScrollY = getScrollY();
                        if (animator != null) {
                            // A slide still running is stopped, so the finger takes over from
                            // wherever the slide left the offset.
                            animator.cancel();
                        }
                    }
                }
                break;
        }
        return dragging;
    }

    private static boolean canScroll(View view, int direction) {
        // Asks the view and then, recursively, each shown descendant, so a scrollable list nested
        // anywhere in a page blocks the page change while it can still scroll.
        if (view == null) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).isShown() && canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showHead() {
        slideTo(true);
    }

    public void hideHead() {
        slideTo(false);
    }

    private void slideTo(final boolean shown) {
        if (animator != null) {
            animator.cancel();
        }
        // The slide starts from the current offset, so it can continue from a drag or from a slide
        // stopped midway.
        final int from = getScrollY();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The end is read on every frame: the height changes as the tab bar comes and goes.
                int to = shown ? 0 : getHeight();
                scrollTo(0, (int) (from + (to - from) * animation.getAnimatedFraction()));
            }
        });
        animator.start();
        // The listener hears only real changes of page; a slide back to the page already shown,
        // such as after a short drag, is silent.
        if (headShown != shown) {
            headShown = shown;
            if (listener != null) {
                listener.onBasementShowed(shown);
            }
        }
    }

    public interface OnBasementShowedListener {
        void onBasementShowed(boolean isUp);
    }
}
