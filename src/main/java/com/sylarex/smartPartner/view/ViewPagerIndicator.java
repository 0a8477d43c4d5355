/*
 * Keeps the labels, the pager and a page position with a fractional offset. The pager's scroll
 * callbacks update position and offset and redraw, which slides an underline drawn after the
 * children; selection recolours the labels. Every pager event is forwarded to the optional
 * listener after this view has reacted. setTextviews should come before setViewPager, because the
 * initial highlight is skipped while no labels are set.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.yiyun.tz.R;

import java.util.List;

/**
 * Tab strip of a ViewPager: one label per page, evenly spread, the current one highlighted and
 * underlined. A tapped label opens its page; page events are passed on to the listener.
 */
public class ViewPagerIndicator extends LinearLayout {

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TextView> textviews;
    private ViewPager viewPager;
    private PageChangeListener listener;
    private int position;
    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the flag that marks a layout as doing no drawing of its own, since this one
        // draws an underline.
        setWillNotDraw(false);
        // The underline uses the same colour as the highlighted label.
        paint.setColor(ContextCompat.getColor(context, R.color.tab_text_color_sel));
    }

    /**
     * The labels, in page order.
     */
    public void setTextviews(List<TextView> textviews) {
        this.textviews = textviews;
        // Each label's click opens its page by index; before setViewPager the clicks do nothing.
        for (int i = 0; i < textviews.size(); i++) {
            final int page = i;
            textviews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(page);
                    }
                }
            });
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Follows the given pager, starting on page pos.
     */
    public void setViewPager(ViewPager pager, int pos) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float positionOffset, int positionOffsetPixels) {
                position = p;
                // The offset is the share of the next page already showing, so the underline moves
                // smoothly between tabs during a drag.
                offset = positionOffset;
                invalidate();
                if (listener != null) {
                    listener.onPageScrolled(p, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int p) {
                highlight(p);
                if (listener != null) {
                    listener.onPageSelected(p);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        // Setting position and highlight here as well gives the right state at once, without
        // waiting for a pager callback.
        pager.setCurrentItem(pos);
        position = pos;
        highlight(pos);
    }

    private void highlight(int page) {
        if (textviews == null) {
            return;
        }
        for (int i = 0; i < textviews.size(); i++) {
            // The label of the given page takes the selected colour and all others the grey one.
            textviews.get(i).setTextColor(ContextCompat.getColor(getContext(),
                    i == page ? R.color.tab_text_color_sel : R.color.gray_text));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no labels there are no tabs to measure, so no underline is drawn.
        int count = textviews == null ? 0 : textviews.size();
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        // The underline is half a tab wide and centred in it. Example: 3 labels in 300 px give 100
        // px tabs; at page 1 with offset 0.5 it spans x 175 to 225, 2 dp high at the bottom edge.
        float left = (position + offset) * tabWidth + tabWidth / 4;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth / 2, getHeight(), paint);
    }
}
