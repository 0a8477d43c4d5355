/*
 * Builds the whole title bar in code rather than from a layout. The constructor creates the back
 * image, the title and a right-hand row, wires their clicks, then applies any layout attributes.
 * Click handlers look up the listener fields only when tapped, so listeners can be set or replaced
 * at any time after construction. The right-hand buttons all start hidden and appear only when a
 * setter gives them content or a listener.
 */
package com.sylarex.smartPartner.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yiyun.tz.R;

/**
 * Title bar of the screens: a back button on the left, the title in the middle, and on the right
 * an optional text button, an optional image button and an optional edit button. The right text
 * and image share one click listener. Without a left listener the back button finishes the
 * activity. A layout may preset the title, right text and right image with the attributes
 * mainTitle, rightText and rightImg.
 */
public class CommonToolbar extends RelativeLayout {

    public interface LeftListener {
        void leftClick();
    }

    public interface RightListener {
        void rightClick();
    }

    public interface EditListener {
        void editClick();
    }

    private ImageView leftImg;
    private TextView titleTv;
    private TextView rightTv;
    private ImageView rightImg;
    private TextView editTv;

    private LeftListener leftListener;
    private RightListener rightListener;
    private EditListener editListener;

    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted with the screen density; at density 2 the 12 dp
        // padding is 24 px and the 48 dp touch targets are 96 px.
        int pad = (int) (12 * density);
        setMinimumHeight((int) (48 * density));

        leftImg = new ImageView(context);
        leftImg.setImageDrawable(new BackArrowDrawable(density));
        leftImg.setPadding(pad, pad, pad, pad);
        leftImg.setContentDescription(context.getString(R.string.text_toolbar_back));
        LayoutParams leftParams = new LayoutParams((int) (48 * density), (int) (48 * density));
        // The bar's controls sit below its top padding, which a title bar under the status bar
        // gets (ImmersionBar) and RelativeLayout's centring rules would not leave out.
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(ALIGN_PARENT_TOP);
        addView(leftImg, leftParams);

        titleTv = new TextView(context);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setSingleLine(true);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        // A capped width plus single-line end ellipsis keeps a long title from running under the
        // side buttons.
        titleTv.setMaxWidth((int) (220 * density));
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * density));
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(ALIGN_PARENT_TOP);
        addView(titleTv, titleParams);

        // The right-hand controls share one horizontal row pinned to the right edge, so showing or
        // hiding one shifts the others instead of overlapping them.
        LinearLayout rightBox = new LinearLayout(context);
        rightBox.setOrientation(LinearLayout.HORIZONTAL);
        rightBox.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * density));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(ALIGN_PARENT_TOP);
        addView(rightBox, rightParams);

        // Added in this order, the edit button sits leftmost, then the text button, then the image
        // button at the edge.
        editTv = newButtonText(context, pad);
        rightBox.addView(editTv);
        rightTv = newButtonText(context, pad);
        rightBox.addView(rightTv);
        rightImg = new ImageView(context);
        rightImg.setPadding(pad, pad, pad, pad);
        rightImg.setVisibility(GONE);
        rightImg.setContentDescription(context.getString(R.string.text_add));
        rightBox.addView(rightImg, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));

        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no left listener the back arrow finishes the hosting activity; when the
                // context is not an Activity the tap does nothing.
                if (leftListener != null) {
                    leftListener.leftClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // One listener object serves both the right text and the right image, so either one calls
        // the same rightClick.
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.rightClick();
                }
            }
        };
        rightTv.setOnClickListener(right);
        rightImg.setOnClickListener(right);
        editTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null) {
                    editListener.editClick();
                }
            }
        });

        // Attributes are read last because their setters need the child views created above.
        if (attrs != null) {
            readAttributes(attrs);
        }
    }

    /**
     * Creates a hidden text button with horizontal padding only, so its height comes from the 48
     * dp row.
     */
    private static TextView newButtonText(Context context, int pad) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, 0, pad, 0);
        tv.setVisibility(GONE);
        return tv;
    }

    /**
     * Reads the optional mainTitle, rightText and rightImg attributes, whatever their namespace.
     */
    private void readAttributes(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            // getAttributeResourceValue returns the default 0 when the value is not a resource
            // reference, so a string resource is looked up while a literal string is used as
            // written.
            int resId = attrs.getAttributeResourceValue(i, 0);
            if ("mainTitle".equals(name)) {
                titleTv.setText(resId != 0 ? getResources().getString(resId) : attrs.getAttributeValue(i));
            } else if ("rightText".equals(name)) {
                setRightText(resId != 0 ? getResources().getString(resId) : attrs.getAttributeValue(i));
            } else if ("rightImg".equals(name) && resId != 0) {
                setRightImg(resId);
            }
        }
    }

    public void setMainTitle(int resId) {
        titleTv.setText(resId);
    }

    public void setMainTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Shows the right text button with the given text.
     */
    public void setRightText(String text) {
        rightTv.setText(text);
        rightTv.setVisibility(VISIBLE);
    }

    /**
     * Only toggles visibility; any text set earlier is kept.
     */
    public void setRightTextVisible(boolean visible) {
        rightTv.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the right image button with the given image.
     */
    public void setRightImg(int resId) {
        rightImg.setImageResource(resId);
        rightImg.setVisibility(VISIBLE);
    }

    public void setRightImgVisible(boolean visible) {
        rightImg.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the edit button with the given text.
     */
    public void setEditText(String text) {
        editTv.setText(text);
        editTv.setVisibility(VISIBLE);
    }

    public void setLeftClick(LeftListener listener) {
        leftListener = listener;
    }

    public void setRightClick(RightListener listener) {
        rightListener = listener;
    }

    /**
     * Sets the edit button's listener and shows the button, labelled "Sort" until setEditText
     * changes it.
     */
    public void setEditListener(EditListener listener) {
        editListener = listener;
        // The default label is applied only when no text was set, so calling setEditText first
        // keeps its text.
        if (TextUtils.isEmpty(editTv.getText())) {
            editTv.setText(R.string.text_sort);
        }
        editTv.setVisibility(VISIBLE);
    }

    /**
     * A left-pointing chevron drawn with the title colour.
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackArrowDrawable(float density) {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            // The chevron is drawn in fractions of the bounds: from 65% across and 15% down, to
            // 30% across at mid height, to 65% across and 85% down; with 48 by 48 bounds that is
            // (31.2, 7.2), (14.4, 24), (31.2, 40.8).
            float w = getBounds().width();
            float h = getBounds().height();
            path.reset();
            path.moveTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.15f);
            path.lineTo(getBounds().left + w * 0.3f, getBounds().top + h * 0.5f);
            path.lineTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.85f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the stroke covers only part of the bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
