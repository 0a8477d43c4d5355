/*
 * Builds and shows a time picker, anchored to the bottom of the screen, made of up to three
 * looping wheels for hours, minutes and seconds. The first create either hides the seconds wheel
 * or shows all three, and fills them from TimeUtils lists. The second create shows only a minute
 * wheel backed by a different list. On confirm, the selected strings go to onSelectEd as hour,
 * minute and second, with an empty string passed for each hidden wheel. setTime and setTime2
 * preselect positions on the wheels that create stored in fields, so they must be called after
 * create. setTime also depends on the mode flag recorded by the first create.
 */
package com.sylarex.smartPartner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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
import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class CustomTimeWheelDialog extends Dialog {

    public CustomTimeWheelDialog(Context context) {
        super(context);
    }

    public CustomTimeWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomTimeWheelDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The fields hold the views and mode of the last dialog built. A second create overwrites
     * them, so the setters act only on the newest dialog.
     */
    public static class Builder {

        CustomTimeWheelDialog dialog;
        private WheelView hourWheel;
        private WheelView minWheel;
        private WheelView secWheel;
        private boolean onlyHourMin;
        private TextView title;
        private boolean needTitle;

        /**
         * hourminute chooses two wheels (true) or three wheels (false). needTitle only toggles the
         * title's visibility, and its text is set either way. The method returns the dialog
         * already showing.
         */
        public CustomTimeWheelDialog create(final AppCompatActivity context, boolean hourminute, OnWheelSelectlistener selectlistener, boolean needTitle, String titleText) {
            CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.time_wheel_dialog_layout, null);
            cardView.addView(view);

            dialog = new CustomTimeWheelDialog(context, R.style.CustomDialogNewT);

            // Stored for setTime, which later reads it to decide whether its argument counts
            // minutes or seconds.
            this.onlyHourMin = hourminute;
            this.needTitle = needTitle;

            hourWheel = (WheelView) view.findViewById(R.id.time_hour);
            minWheel = (WheelView) view.findViewById(R.id.time_min);
            secWheel = (WheelView) view.findViewById(R.id.time_sec);
            title = (TextView) view.findViewById(R.id.title);

            title.setVisibility(needTitle ? View.VISIBLE : View.GONE);
            title.setText(titleText);
            WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();//WheelView的样式对象
            wheelViewStyle.selectedTextColor = Color.BLACK;
            wheelViewStyle.textColor = Color.GRAY;
            wheelViewStyle.selectedTextSize = 20;
            // In two-wheel mode the minute wheel gets the text_minute label and different
            // extra-text numbers. The three-wheel branch uses text_scene_minute for the same
            // wheel.
            if (hourminute) {
                secWheel.setVisibility(View.GONE);
                ArrayList<String> hourList = TimeUtils.createHours();
                ArrayList<String> minList = TimeUtils.createMinutes();
                hourWheel.setWheelAdapter(new CenterWheelAdapter(context));
                hourWheel.setSkin(WheelView.Skin.Holo);
                hourWheel.setWheelData(hourList);
                hourWheel.setWheelSize(5);
                hourWheel.setExtraText(context.getResources().getString(R.string.text_scene_hour), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
                hourWheel.setStyle(wheelViewStyle);
                hourWheel.setLoop(true);
                minWheel.setWheelAdapter(new CenterWheelAdapter(context));
                minWheel.setSkin(WheelView.Skin.Holo);
                minWheel.setWheelData(minList);
                minWheel.setWheelSize(5);
                minWheel.setExtraText(context.getResources().getString(R.string.text_minute), context.getResources().getColor(R.color.ios7_darkwhite), 35, 15);
                minWheel.setStyle(wheelViewStyle);
                minWheel.setLoop(true);
            } else {
                ArrayList<String> hourList = TimeUtils.createHours();
                ArrayList<String> minList = TimeUtils.createMinutes();
                hourWheel.setWheelAdapter(new CenterWheelAdapter(context));
                hourWheel.setSkin(WheelView.Skin.Holo);
                hourWheel.setWheelData(hourList);
                hourWheel.setWheelSize(5);
                hourWheel.setExtraText(context.getResources().getString(R.string.text_scene_hour), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
                hourWheel.setStyle(wheelViewStyle);
                hourWheel.setLoop(true);
                minWheel.setWheelAdapter(new CenterWheelAdapter(context));
                minWheel.setSkin(WheelView.Skin.Holo);
                minWheel.setWheelData(minList);
                minWheel.setWheelSize(5);
                minWheel.setExtraText(context.getResources().getString(R.string.text_scene_minute), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
                minWheel.setStyle(wheelViewStyle);
                minWheel.setLoop(true);
                secWheel.setWheelAdapter(new CenterWheelAdapter(context));
                secWheel.setSkin(WheelView.Skin.Holo);
                // The seconds wheel reuses the minute list, so it offers the same values as the
                // minute wheel.
                secWheel.setWheelData(minList);
                secWheel.setWheelSize(5);
                secWheel.setExtraText(context.getResources().getString(R.string.text_second), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
                secWheel.setStyle(wheelViewStyle);
                secWheel.setLoop(true);
            }
            // Cancel only dismisses, and the listener is not told when the user backs out.
            view.findViewById(R.id.btn_cancel).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            view.findViewById(R.id.btn_confirm).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Dismiss runs first, then the selection is reported. The String casts hold
                    // because every visible wheel was filled with ArrayList<String> data.
                    dialog.dismiss();
                    if (selectlistener != null) {
                        // This reads create's parameter, not the field, so each dialog reports
                        // according to its own mode even if the builder later creates another
                        // dialog.
                        if (hourminute) {
                            selectlistener.onSelectEd((String) hourWheel.getSelectionItem(), (String) minWheel.getSelectionItem(), "");
                        } else {
                            selectlistener.onSelectEd((String) hourWheel.getSelectionItem(), (String) minWheel.getSelectionItem(), (String) secWheel.getSelectionItem());
                        }
                    }
                }
            });

            // BOTTOM gravity anchors the window to the bottom edge of the screen, and the x and y
            // offsets are applied relative to that gravity.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.x = 0;//设置x坐标
            params.y = -1000;//设置y坐标
            params.gravity = Gravity.BOTTOM;
            // Truncated to int: a 1080-pixel display gives 1036.8, which becomes 1036. The card
            // and the inner layout both use this width.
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
         * A variant with only the minute wheel and no title handling. It does not touch
         * onlyHourMin, so a later setTime uses whatever mode an earlier create left, which is
         * false if none has run.
         */
        public CustomTimeWheelDialog create(final AppCompatActivity context, OnWheelSelectlistener selectlistener) {
            CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.time_wheel_dialog_layout, null);
            cardView.addView(view);

            dialog = new CustomTimeWheelDialog(context, R.style.CustomDialogNewT);

            hourWheel = (WheelView) view.findViewById(R.id.time_hour);
            minWheel = (WheelView) view.findViewById(R.id.time_min);
            secWheel = (WheelView) view.findViewById(R.id.time_sec);

            WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();//WheelView的样式对象
            wheelViewStyle.selectedTextColor = Color.BLACK;
            wheelViewStyle.textColor = Color.GRAY;
            wheelViewStyle.selectedTextSize = 20;

            // The hidden wheels are never given data. Confirm therefore reports empty strings for
            // hour and second rather than reading them.
            hourWheel.setVisibility(View.GONE);
            secWheel.setVisibility(View.GONE);
            // Uses createMinutes2 instead of the list the other overload uses, with the same label
            // and extra-text numbers as the minute wheel in two-wheel mode.
            ArrayList<String> minList = TimeUtils.createMinutes2();
            minWheel.setWheelAdapter(new CenterWheelAdapter(context));
            minWheel.setSkin(WheelView.Skin.Holo);
            minWheel.setWheelData(minList);
            minWheel.setWheelSize(5);
            minWheel.setExtraText(context.getResources().getString(R.string.text_minute), context.getResources().getColor(R.color.ios7_darkwhite), 35, 15);
            minWheel.setStyle(wheelViewStyle);
            minWheel.setLoop(true);

            view.findViewById(R.id.btn_cancel).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            view.findViewById(R.id.btn_confirm).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    if (selectlistener != null) {
                        // Only the minute selection is read. The hour and second positions passed
                        // to the listener are always empty strings.
                        selectlistener.onSelectEd("", (String) minWheel.getSelectionItem(), "");
                    }
                }
            });

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.x = 0;//设置x坐标
            params.y = -1000;//设置y坐标
            params.gravity = Gravity.BOTTOM;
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
         * Splits one total into wheel positions. Values of 0 or below leave every wheel where it
         * is. In hour-minute mode the total counts minutes, so 135 gives hour position 2 and
         * minute position 15. Otherwise it counts seconds, so 3725 gives hour 1 with 125 left
         * over, then minute 2 and second 5.
         */
        public Builder setTime(int min) {
            Log.e("setTime", "setTime: " + min);
            if (onlyHourMin) {
                if (min > 0) {
                    int hour = min / 60;
                    min = min - hour * 60;
                    hourWheel.setSelection(hour);
                    minWheel.setSelection(min);
                }
            } else {
                if (min > 0) {
                    int hour = min / 3600;
                    // The subtraction reuses min for the remainder after whole hours, so from here
                    // on it holds seconds below 3600.
                    min = min - hour * 3600;
                    int min1 = min / 60;
                    min = min - min1 * 60;
                    hourWheel.setSelection(hour);
                    minWheel.setSelection(min1);
                    secWheel.setSelection(min);
                }
            }
            return this;
        }

        /**
         * Meant for the minute-only dialog from the second create, since it moves only minWheel.
         */
        public Builder setTime2(int min) {
            Log.e("setTime", "setTime: " + min);
            // Values above 30 fall back to position 0, so 45 selects the first item while 30
            // selects position 30.
            if (min > 30) {
                min = 0;
            }
            minWheel.setSelection(min);
            return this;
        }
    }
}
