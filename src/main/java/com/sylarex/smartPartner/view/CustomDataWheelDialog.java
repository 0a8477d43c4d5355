/*
 * Builds and immediately shows a picker dialog, anchored to the bottom of the screen, with a
 * single wheel over a list of strings. Builder.create inflates a card shell and places the wheel
 * layout inside it. It then styles the wheel, wires the confirm and cancel buttons, sizes the card
 * to 96% of the display width and calls show before returning. The builder keeps the dialog, wheel
 * and button views in fields, so setNagetiveButton and setSelect work only after create has
 * assigned them. Each create call replaces those fields with the views of a new dialog.
 */
package com.sylarex.smartPartner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.adapter.wheel.CenterWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class CustomDataWheelDialog extends Dialog {

    public CustomDataWheelDialog(Context context) {
        super(context);
    }

    public CustomDataWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomDataWheelDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface OnPositiveClickListener {
        public void onClick(int p);
    }

    public interface OnNagetiveClickListener {
        public void onClick();
    }

    /**
     * Holds references into the dialog that create built most recently, so the fluent setters can
     * adjust it after it is already on screen.
     */
    public static class Builder {

        private TextView title;
        private TextView positiveButton;
        private TextView nagetiveButton;
        private boolean needTitle;
        CustomDataWheelDialog dialog;
        private WheelView wheelView;

        /**
         * Returns the dialog already showing. The positive listener receives the wheel's current
         * position as an index into dataList, not the item text. Either listener may be null, and
         * then its button only dismisses.
         */
        public CustomDataWheelDialog create(final AppCompatActivity context, boolean needTitle, String titleText, ArrayList<String> dataList,
                                            final OnPositiveClickListener positiveListener, final OnNagetiveClickListener nagetiveListener) {
            CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);

            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.data_wheel_dialog_layout, null);
            cardView.addView(view);

            dialog = new CustomDataWheelDialog(context, R.style.CustomDialogNewT);

            this.needTitle = needTitle;

            wheelView = (WheelView) view.findViewById(R.id.wheelView);
            title = (TextView) view.findViewById(R.id.title);
            positiveButton = (TextView) view.findViewById(R.id.btn_confirm);
            nagetiveButton = (TextView) view.findViewById(R.id.btn_cancel);

            // The text is set even when the title is hidden, so with needTitle false the titleText
            // value has no visible effect.
            title.setVisibility(needTitle ? View.VISIBLE : View.GONE);
            title.setText(titleText);
            WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();//WheelView的样式对象
            wheelViewStyle.selectedTextColor = Color.BLACK;
            wheelViewStyle.textColor = Color.GRAY;
            wheelViewStyle.selectedTextSize = 20;
            wheelView.setWheelAdapter(new CenterWheelAdapter(context));
            wheelView.setSkin(WheelView.Skin.Holo);
            wheelView.setWheelData(dataList);
            wheelView.setWheelSize(5);
            wheelView.setStyle(wheelViewStyle);
            wheelView.setLoop(true);
            nagetiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Dismiss runs before the callback, so a listener that throws still leaves the
                    // dialog closed.
                    dialog.dismiss();
                    if (nagetiveListener != null) {
                        nagetiveListener.onClick();
                    }
                }
            });

            positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (positiveListener != null) {
                        // The position is read at click time, so it reflects wherever the user
                        // left the wheel, including a position set earlier through setSelect.
                        positiveListener.onClick(wheelView.getCurrentPosition());
                    }
                }
            });

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.x = 0;//设置x坐标
            params.y = -1000;//设置y坐标
            // BOTTOM gravity anchors the window to the bottom edge of the screen, and the x and y
            // offsets above are applied relative to that gravity.
            params.gravity = Gravity.BOTTOM;
            // The width is a fraction of the display width, truncated to int: a 1080-pixel display
            // gives 1036.8, stored as 1036. The card's minimum width and the inner layout's fixed
            // width both use this value, so the content spans the card.
            int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);

            cardView.setMinimumWidth(width);
            view.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
            dialog.onWindowAttributesChanged(params);

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            dialog.setContentView(cardView);
            dialog.show();

            return dialog;
        }

        /**
         * Valid only after create, because nagetiveButton is null until then. It relabels the
         * cancel button of the dialog that is already visible.
         */
        public Builder setNagetiveButton(String nagetiveButtonText) {
            nagetiveButton.setText(nagetiveButtonText);
            return this;
        }

        /**
         * Valid only after create. It moves the wheel of the last dialog built, and the confirm
         * button then reports this position unless the user scrolls.
         */
        public Builder setSelect(int position) {
            wheelView.setSelection(position);
            return this;
        }
    }
}
