/*
 * A NestedScrollView that passes each over-scroll callback on to one optional listener and works
 * out whether the content is held at its top or bottom edge. Every onOverScrolled call first
 * forwards the raw values, then updates the two edge flags, then fires at most one of
 * onScrolledToTop or onScrolledToBottom. The head view is only stored and returned here.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.wx.wheelview.widget.NestedScrollView;

public class SmartScrollView extends NestedScrollView {

    public SmartScrollView(Context context) {
        // Delegates with null attributes, so both constructors end in the same super call.
        this(context, null);
    }

    private View mHeadView;
    /**
     * Starts true, so a view that has never scrolled reports being at the top before any callback
     * arrives.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;
    private ISmartScrollChangedListener mSmartScrollChangedListener;

    public View getHeadView() {
        return mHeadView;
    }

    public void setmHeadView(View mHeadView) {
        this.mHeadView = mHeadView;
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener iSmartScrollChangedListener) {
        this.mSmartScrollChangedListener = iSmartScrollChangedListener;
    }

    public interface ISmartScrollChangedListener {

        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (null != mSmartScrollChangedListener) {
            mSmartScrollChangedListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        // scrollY of 0 can only be the top edge, and clampedY says the scroll hit its limit; e.g.
        // scrollY=0, clampedY=true gives top=true, bottom=false, while scrollY=800, clampedY=true
        // gives top=false, bottom=true.
        if (scrollY == 0) {
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }
        notifyScrollChangedListeners();
    }

    private void notifyScrollChangedListeners() {
        // The flags are set so that both are never true, and top is checked first.
        if (isScrolledToTop) {
            if (null != mSmartScrollChangedListener) {
                mSmartScrollChangedListener.onScrolledToTop();
            }
        } else if (isScrolledToBottom) {
            if (null != mSmartScrollChangedListener) {
                mSmartScrollChangedListener.onScrolledToBottom();
            }
        }
    }

    public boolean isScrolledToTop() {
        return isScrolledToTop;
    }

    public boolean isScrolledToBottom() {
        return isScrolledToBottom;
    }
}
