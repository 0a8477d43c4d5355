/*
 * Shows a dimmed overlay that highlights a target view with a drawable and a hint view. Builder
 * gathers the settings into GuideViewParams. create() copies them into a new GuideView2 with
 * initParams, attaches the click listener and records the target's window location through
 * getTargetViewPosition. show() does nothing until that location is known; it then adds the hint
 * view, placed according to the type, and attaches the overlay to mDecorView. onDraw paints the
 * mask color over the whole canvas into an offscreen bitmap and draws the drawable at an offset
 * from the target's location chosen by the same type.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class GuideView2 extends BaseGuideView {

    private final String TAG = "GuideView";
    private View mTargetView, mHintView;
    private RelativeLayout.LayoutParams mHintLayoutParams;
    private int mHintViewDirection;
    /**
     * Window coordinates of the target's top-left corner, filled by getTargetViewPosition and read
     * when drawing and when placing the type 3 hint view.
     */
    private int[] mTargetViewLocation = new int[2];
    private Paint mBackgroundPaint, mTransparentPaint;
    /**
     * Mask color used only until initParams runs; through the Builder it is always replaced by the
     * params value, whose default is 0xcc1d1c1c.
     */
    private int MASK_LAYER_COLOR = 0xd9000000;
    /**
     * Cached target size, set from the first nonzero measurement and then kept.
     */
    private int mTargetViewWidth, mTargetViewHeight;
    private int mScreenWidth, mScreenHeight;
    private Drawable ovalView;
    /**
     * Placement type from the Builder; it selects both where the drawable is drawn and how the
     * hint view is laid out.
     */
    private int drawType;

    public GuideView2(Context context) {
        this(context, null);
    }

    public GuideView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, " --- GuideView");
        // Screen size in pixels, read once here; only the height is used, to set the type 1 hint
        // margin.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mBackgroundPaint = new Paint();
        mTransparentPaint = new Paint();
        mBackgroundPaint.setColor(MASK_LAYER_COLOR);
    }

    /**
     * 初始化导航条的数据
     *
     * @param params GuideViewParams
     */
    public void initParams(Builder.GuideViewParams params) {
        // Copies every builder setting into the view; this must run before show() and before
        // drawing, since both read the target, drawable and type set here.
        Log.i(TAG, "initParams");
        this.mTargetView = params.mTargetView;
        this.mHintView = params.mHintView;
        this.mHintViewDirection = params.mDirection;
        this.MASK_LAYER_COLOR = params.MASK_LAYER_COLOR;
        mBackgroundPaint.setColor(MASK_LAYER_COLOR);
        this.mHintLayoutParams = params.mHintLayoutParams;
        this.ovalView = params.ovalView;
        drawType = params.type;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i(TAG, " --- onDraw");
        // 绘制mask层
        drawMaskLayer(canvas);
    }

    private void drawMaskLayer(Canvas canvas) {
        // A new full-size ARGB bitmap is allocated on every draw; it is filled with the mask color
        // and the drawable is then painted over it.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap);
        canvas2.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mBackgroundPaint);
        PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        mTransparentPaint.setXfermode(pdMode);
        mTransparentPaint.setAntiAlias(true);
        // With no drawable only the plain mask is shown. The offsets of 70 and 50 below are raw
        // pixels, not scaled by density.
        if (ovalView != null) {
            //获取添加的view的自身宽高
            int viewHeight = ovalView.getMinimumHeight();
            int viewWidth = ovalView.getMinimumWidth();
            // Any type other than 1, 2 or 3 leaves the drawable's bounds unchanged but still draws
            // it.
            switch (drawType) {
                // Type 1: the drawable's bottom-left corner sits 70 px right of and 70 px below
                // the target's top-left. For example, a target at (100, 400) and a 60×40 drawable
                // give bounds (170, 430, 230, 470).
                case 1:
                    //选中view的放置底部
                    ovalView.setBounds(mTargetViewLocation[0]+ 7*10, mTargetViewLocation[1] + 7*10 - viewHeight, mTargetViewLocation[0] + 7*10 + viewWidth,
                            mTargetViewLocation[1] + 7*10);
                    break;
                // Type 2: the drawable's bottom-right corner sits 50 px in from the target's right
                // edge and 70 px up from its bottom, using the target's current width and height.
                case 2:
                    //选中view的放置右下角
                    int targetViewWidth = mTargetView.getWidth();
                    int targetViewHeight = mTargetView.getHeight();
                    ovalView.setBounds(mTargetViewLocation[0] + targetViewWidth - viewWidth - 5*10, mTargetViewLocation[1] + targetViewHeight - viewHeight - 7*10,
                            mTargetViewLocation[0] + targetViewWidth - 5*10, mTargetViewLocation[1] + targetViewHeight - 7*10);
                    break;
                case 3:
                    //圆点图片
                    ovalView.setBounds(mTargetViewLocation[0] + 7*10, mTargetViewLocation[1] + 7*10 -viewHeight / 2,
                            mTargetViewLocation[0] + 7*10 + viewWidth, mTargetViewLocation[1] + 7*10+viewHeight / 2);
                    break;
            }
            //画圆
            ovalView.draw(canvas2);

        }
        canvas.drawBitmap(bitmap, 0, 0, mBackgroundPaint);
    }


    private void addHintView() {
        // The hint view is added at most once per instance, guarded by hasAddHintView.
        if (hasAddHintView) return;
        if (mHintView != null) {
            RelativeLayout.LayoutParams hintLayoutParams = mHintLayoutParams;
            // Without explicit layout params the hint view wraps its content.
            if (hintLayoutParams == null) {
                hintLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            switch (drawType) {
                // Type 1: the hint is centred horizontally at the bottom and lifted by a third of
                // the screen height, e.g. 640 px on a 1920 px tall screen.
                case 1:
                    setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
                    hintLayoutParams.setMargins(0,0, 0,mScreenHeight/3);
                    break;
                // Type 2: the hint sits at the bottom-right, pushed left by the drawable's width
                // plus 50 px and up by 80 px. This case and type 3 read the drawable, so both need
                // one set through setOvalViwe.
                case 2:
                    int viewWidth = ovalView.getMinimumWidth();
                    setGravity(Gravity.RIGHT|Gravity.BOTTOM);
                    hintLayoutParams.setMargins(0, 0,viewWidth+5*10,  8*10);
                    break;
                // Type 3: the hint is anchored top-left, offset from the target's location by 70
                // px plus the drawable's full height vertically, below where the type 3 drawable
                // is centred.
                case 3:
                    int viewHeight = ovalView.getMinimumHeight();
                    setGravity(Gravity.LEFT | Gravity.TOP);
                    hintLayoutParams.setMargins(mTargetViewLocation[0] + 7*10, mTargetViewLocation[1] + viewHeight + 7*10, 0, 0);
                    break;
            }
            addView(mHintView, hintLayoutParams);
            hasAddHintView = true;
        }
    }


    public void show() {
        // hasMeasure is set only by getTargetViewPosition, which create() calls once; if the
        // target had no size then, show() returns without effect.
        if (isShowing || !hasMeasure) {
            return;
        }
        // A transparent background means only the mask bitmap drawn in onDraw darkens the screen.
        setBackgroundColor(Color.TRANSPARENT);
        addHintView();
        mDecorView.addView(this);
        isShowing = true;
    }


    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 获取目标位置
     */
    public void getTargetViewPosition() {
        // A target that has not been laid out yet has zero size and clears hasMeasure.
        if (mTargetView.getWidth() > 0 && mTargetView.getHeight() > 0) {
            mTargetView.getLocationInWindow(mTargetViewLocation);
            if (mTargetViewWidth == 0 || mTargetViewHeight == 0) {
                mTargetViewWidth = mTargetView.getWidth();
                mTargetViewHeight = mTargetView.getHeight();
            }
            // The location counts only when x is not negative and y is above zero; a target with y
            // of 0 does not set hasMeasure.
            if (mTargetViewLocation[0] >= 0 && mTargetViewLocation[1] > 0) {
                hasMeasure = true;
            }
        } else {
            hasMeasure = false;
        }
    }


    /**
     * 链式结构
     */
    public static class Builder {

        private GuideViewParams mParams;
        private Context mContext;

        public Builder(Context context) {
            mParams = new GuideViewParams();
            mContext = context;
        }

        /**
         * 设置目标View
         *
         * @param view
         * @return
         */
        public Builder setTargetView(View view) {
            mParams.mTargetView = view;
            return this;
        }

        /**
         * 添加图标
         *
         * @param resorce
         * @return
         */
        public Builder setOvalViwe(int resorce) {
            // A resource id of 0 clears the drawable instead of loading one.
            if (resorce != 0) {
                mParams.ovalView = mContext.getResources().getDrawable(resorce);
            } else {
                mParams.ovalView = null;
            }

            return this;
        }

        /**
         * 设置添加进来的view类型（图标的放置位置）
         *
         * @param type
         * @return
         */
        public Builder setType(int type) {
            mParams.type = type;
            return this;
        }

        /**
         * 提示View
         *
         * @param hintView
         * @return
         */
        public Builder setHintView(View hintView) {
            mParams.mHintView = hintView;
            return this;
        }

        /**
         * mask层背景
         *
         * @param color
         * @return
         */
        public Builder setBackgroundColor(int color) {
            // The mask color, including its alpha, handed to the view through initParams.
            mParams.MASK_LAYER_COLOR = color;
            return this;
        }

        /**
         * 监听器
         *
         * @param listener
         */
        public Builder setOnClickListener(OnClickListener listener) {
            mParams.mClickListener = listener;
            return this;
        }


        /**
         * 实例化GuideView2
         *
         * @return GuideView2
         */
        public GuideView2 create() {
            // A target view is the one required setting; without it create() throws.
            if (mParams.mTargetView == null) {
                throw new RuntimeException("please set a targetView");
            }
            GuideView2 guideView = new GuideView2(mContext);
            guideView.initParams(mParams);
            // The listener is attached even when none was set, in which case null is passed.
            guideView.setOnClickListener(mParams.mClickListener);
            guideView.getTargetViewPosition();
            return guideView;
        }

        /**
         * Builds a new view on each call and shows it at once, subject to the same measurement
         * check as GuideView2.show().
         */
        public void show() {
            create().show();
        }

        /**
         * GuideViewParams 主要用来存放GuideView2属性
         */
        private static class GuideViewParams {
            // 目标View
            View mTargetView;
            // 提示View
            View mHintView;

            /**
             * Drawable loaded by setOvalViwe; it is null when none was set or resource 0 was
             * given.
             */
            private Drawable ovalView;
            /**
             * Placement type; the default 0 matches no case, so neither the drawable bounds nor
             * the hint layout are adjusted.
             */
            private int type;

            // 自定义View的LayoutParams
            RelativeLayout.LayoutParams mHintLayoutParams;
            // 背景透明区域方向
            int mDirection;
            // 遮罩层的颜色
            int MASK_LAYER_COLOR = 0xcc1d1c1c;
            // 监听器
            OnClickListener mClickListener;

        }
    }
}
