/*
 * Builds and shows a dialog anchored to the bottom of the screen, with three wheels: hour, minute
 * and an off/on action. Builder.create inflates the layout, sets up the wheels, wires the cancel
 * and confirm buttons, sizes the window and shows the dialog. Confirm dismisses the dialog, then
 * hands the listener the hour and minute text and the action index. setTime and setAction act only
 * on wheels that create has already made, so they must be called after create to have any effect.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.adapter.wheel.CenterWheelAdapter;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.wx.wheelview.widget.WheelView;
import com.wx.wheelview.widget.WheelView.WheelViewStyle;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SocketStartTimeWheelDialog extends Dialog {

    public SocketStartTimeWheelDialog(Context context) {
        super(context);
    }

    public SocketStartTimeWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    protected SocketStartTimeWheelDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        /**
         * Set in create and read later by the button click handlers.
         */
        SocketStartTimeWheelDialog dialog;
        private WheelView hourWheel;
        private WheelView minWheel;
        private WheelView actionWheel;

        public SocketStartTimeWheelDialog create(AppCompatActivity context, final onWheelViewSelectListener listener) {
            View alertView = LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.socket_time_wheel_dialog_layout, null);
            ((CardView) alertView).addView(layout);
            dialog = new SocketStartTimeWheelDialog(context, R.style.CustomDialogNewT);
            hourWheel = (WheelView) layout.findViewById(R.id.time_hour);
            minWheel = (WheelView) layout.findViewById(R.id.time_min);
            actionWheel = (WheelView) layout.findViewById(R.id.time_sec);
            WheelViewStyle style = new WheelViewStyle();
            style.selectedTextColor = Color.BLACK;
            style.textColor = Color.GRAY;
            style.selectedTextSize = 20;
            List<String> hours = TimeUtils.createHours();
            List<String> minutes = TimeUtils.createMinutes();
            // List order fixes the action index passed to the listener and to setAction: 0 is off
            // and 1 is on.
            List<String> actions = new ArrayList<>();
            actions.add(context.getString(R.string.action_off));
            actions.add(context.getString(R.string.action_on));
            hourWheel.setWheelAdapter(new CenterWheelAdapter(context));
            hourWheel.setSkin(WheelView.Skin.Holo);
            hourWheel.setWheelData(hours);  // 数据集合
            hourWheel.setWheelSize(5);
            hourWheel.setExtraText(context.getResources().getString(R.string.text_scene_hour), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            hourWheel.setStyle(style);
            // The hour and minute wheels wrap around; the two-item action wheel does not.
            hourWheel.setLoop(true);
            minWheel.setWheelAdapter(new CenterWheelAdapter(context));
            minWheel.setSkin(WheelView.Skin.Holo);
            minWheel.setWheelData(minutes);  // 数据集合
            minWheel.setWheelSize(5);
            minWheel.setExtraText(context.getResources().getString(R.string.text_scene_minute), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            minWheel.setStyle(style);
            minWheel.setLoop(true);
            actionWheel.setWheelAdapter(new CenterWheelAdapter(context));
            actionWheel.setSkin(WheelView.Skin.Holo);
            actionWheel.setWheelData(actions);  // 数据集合
            actionWheel.setWheelSize(5);
            actionWheel.setStyle(style);
            actionWheel.setLoop(false);

            layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        // The hour and minute go out as the selected item cast to String, while
                        // the action goes out as its position in the list.
                        listener.onSelectEd((String) hourWheel.getSelectionItem(), (String) minWheel.getSelectionItem(), actionWheel.getCurrentPosition());
                    }
                }
            });

            // With BOTTOM gravity, x and y are offsets from that edge of the window.
            WindowManager manager = context.getWindowManager();
            WindowManager.LayoutParams llp = dialog.getWindow().getAttributes();
            llp.x = 0;
            llp.y = -1000;
            llp.gravity = Gravity.BOTTOM;
            // The width is 96% of the display width, truncated; e.g. 1080 px gives 1036.
            int width = (int) (manager.getDefaultDisplay().getWidth() * 0.96);
            alertView.setMinimumWidth(width);
            layout.setLayoutParams(new FrameLayout.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT));
            // Pushes the edited attributes back to the dialog's window.
            dialog.onWindowAttributesChanged(llp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(alertView);
            // create shows the dialog itself, so callers only get the returned dialog for later
            // use.
            dialog.show();
            return dialog;
        }

        public Builder setTime(int time) {
            // time is in minutes; e.g. 615 gives hour=10 and min=15, which are used as wheel
            // indexes.
            int min = time % 60;
            int hour = (time / 60);
            // A time of 0 or less leaves both wheels at their current selection.
            if (time > 0) {
                if (hourWheel != null) {
                    hourWheel.setSelection(hour);
                }
                if (minWheel != null) {
                    minWheel.setSelection(min);
                }
            }
            return this;
        }

        public Builder setAction(int action) {
            if (actionWheel != null) {
                // Skipped silently if create has not yet built the wheels.
                actionWheel.setSelection(action);
            }
            return this;
        }
    }

    public interface onWheelViewSelectListener {
        void onSelectEd(final String hour, final String min, final int action);
    }
}
