/*
 * Stand-in for com.wx.wheelview.widget.WheelView of the com.wx.wheelview library (not on Maven
 * Central): a vertical picker wheel, written from the app's time, value and password pickers.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Shows wheelSize rows from its adapter with the selected item in the middle row. Dragging turns
 * the wheel one item per row height, a tap selects the tapped row, and the listener is told the
 * new position and item when the touch ends or setSelection is called. With loop on the items
 * wrap around; with loop off the rows past either end stay empty.
 */
public class WheelView extends LinearLayout {

    /** Look of the wheel; Holo draws a line above and below the selected row. */
    public enum Skin { Holo }

    /** Text look of the rows; a colour of 0 or a size of -1 leaves the row's own value. */
    public static class WheelViewStyle {
        public int textColor;
        public int selectedTextColor;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    private BaseWheelAdapter<?> mAdapter;
    private int mWheelSize = 3;
    private boolean mLoop;
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private String mExtraText;
    private int mExtraMargin;
    private int mSelection;
    private int mTouchStart;
    private float mDownY;
    private float mLastY;
    private OnWheelItemSelectedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Every row, empty ones included, is as tall as the tallest, so each is 1/wheelSize high.
        setMeasureWithLargestChildEnabled(true);
    }

    public void setWheelAdapter(BaseWheelAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        refresh();
    }

    /**
     * Gives the items to the adapter set before; the selection is kept, moved back into range.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setWheelData(List<?> data) {
        ((BaseWheelAdapter) mAdapter).setData(data);
    }

    /** Number of rows shown; the middle one is the selected row. */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        refresh();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        refresh();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refresh();
    }

    /**
     * A fixed label (such as a unit) drawn beside the selected row, margin pixels right of the
     * middle, in the given colour and pixel size.
     */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        mExtraText = text;
        mExtraMargin = margin;
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Selects the item at selection (past the end means the last item) and tells the listener.
     */
    public void setSelection(int selection) {
        mSelection = Math.max(0, selection);
        refresh();
        notifySelected();
    }

    /** The selected position, or -1 when the wheel has no items. */
    public int getCurrentPosition() {
        return count() == 0 ? -1 : mSelection;
    }

    /** The selected item, or null when the wheel has no items. */
    public Object getSelectionItem() {
        return count() == 0 ? null : mAdapter.getItem(mSelection);
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /** The item shown offset rows below the selected one, or -1 for an empty row. */
    private int positionAt(int offset) {
        int count = count();
        int p = mSelection + offset;
        if (count == 0) {
            return -1;
        }
        if (mLoop) {
            return ((p % count) + count) % count;
        }
        return p >= 0 && p < count ? p : -1;
    }

    /** Rebuilds the rows around the selection, reusing each row's previous view. */
    private void refresh() {
        int count = count();
        if (count > 0 && mSelection >= count) {
            mSelection = count - 1;
        }
        while (getChildCount() > mWheelSize) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < mWheelSize) {
            addView(new FrameLayout(getContext()), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        for (int i = 0; i < mWheelSize; i++) {
            FrameLayout row = (FrameLayout) getChildAt(i);
            int p = positionAt(i - mWheelSize / 2);
            if (p < 0) {
                row.setVisibility(INVISIBLE);
                continue;
            }
            View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
            View view = mAdapter.getView(p, old, row);
            if (view != old) {
                row.removeAllViews();
                row.addView(view);
            }
            row.setVisibility(VISIBLE);
            applyStyle(view, i == mWheelSize / 2);
        }
        invalidate();
    }

    private void applyStyle(View view, boolean selected) {
        TextView text = findText(view);
        if (text == null) {
            return;
        }
        int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
        int size = selected ? mStyle.selectedTextSize : mStyle.textSize;
        if (color != 0) {
            text.setTextColor(color);
        }
        if (size > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Turns the wheel by delta items, wrapping when looping and stopping at the ends otherwise. */
    private void move(int delta) {
        int count = count();
        if (count == 0 || delta == 0) {
            return;
        }
        int p = mSelection + delta;
        mSelection = mLoop ? ((p % count) + count) % count : Math.max(0, Math.min(count - 1, p));
        refresh();
    }

    private void notifySelected() {
        if (mListener != null && count() > 0) {
            mListener.onItemSelected(mSelection, mAdapter.getItem(mSelection));
        }
    }

    /** Touches on the rows belong to the wheel. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = Math.max(1f, (float) getHeight() / mWheelSize);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mDownY = mLastY = event.getY();
                mTouchStart = mSelection;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down brings the earlier items into the middle.
                int steps = (int) ((event.getY() - mLastY) / rowHeight);
                mLastY += steps * rowHeight;
                // The wheel jumps a whole row for each row height dragged, with no fling or smooth
                // settling in this stub, unlike the library's WheelView, which scrolls like a list
                // and then settles on a row.
                move(-steps);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - mDownY) < rowHeight / 2) {
                    move((int) (event.getY() / rowHeight) - mWheelSize / 2);
                }
                // fall through: a finished touch reports a changed selection
            case MotionEvent.ACTION_CANCEL:
                if (mSelection != mTouchStart) {
                    notifySelected();
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float rowHeight = (float) getHeight() / mWheelSize;
        float top = rowHeight * (mWheelSize / 2);
        if (mSkin == Skin.Holo) {
            Paint line = new Paint();
            line.setColor(Color.LTGRAY);
            line.setStrokeWidth(2);
            canvas.drawLine(0, top, getWidth(), top, line);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, line);
        }
        if (mExtraText != null) {
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = top + rowHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mExtraText, getWidth() / 2f + mExtraMargin, baseline, mPaint);
        }
    }
}
