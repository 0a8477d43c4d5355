/*
 * Shows a bottom-anchored dialog where the user picks a time range on four looping wheels: start
 * hour, start minute, end hour and end minute. Builder.create inflates a card and puts the wheel
 * layout inside it. It then configures each wheel from the shared hour and minute lists, wires the
 * cancel and confirm buttons, sizes and places the window, and shows the dialog. On confirm the
 * dialog closes and the four selected strings go to the listener, in start-hour, start-minute,
 * end-hour, end-minute order.
 */
package com.sylarex.smartPartner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.adapter.wheel.CenterWheelAdapter;
import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class CustomValidTimeWheelDialog extends Dialog {

    public CustomValidTimeWheelDialog(@NonNull Context context) {
        super(context);
    }

    public CustomValidTimeWheelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomValidTimeWheelDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builds and immediately shows the dialog, keeping it in the dialog field, which the button
     * listeners read when clicked; calling create again on the same Builder therefore makes
     * earlier dialogs' buttons act on the newest dialog.
     */
    public static class Builder {

        CustomValidTimeWheelDialog dialog;

        public Builder() {
        }

        /**
         * The caller gets a dialog that is already showing, so it need not call show itself; a
         * null listener is allowed and the confirm button then only dismisses.
         */
        public CustomValidTimeWheelDialog create(final AppCompatActivity activity, final OnWheelSelectlistener selectlistener) {
            // The card is the dialog's content view and the wheel layout is its only added child,
            // so the width set on the wheel layout below decides the card's content width.
            CardView mView = (CardView) LayoutInflater.from(activity).inflate(R.layout.list_dialog_layout, null);
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout
                    .valid_time_wheel_dialog_layout, null);
            mView.addView(linearLayout);

            dialog = new CustomValidTimeWheelDialog(activity, R.style.CustomDialogNewT);

            final WheelView wvStartHour = (WheelView) linearLayout.findViewById(R.id.start_hour);
            final WheelView wvStartMin = (WheelView) linearLayout.findViewById(R.id.start_min);
            final WheelView wvEndHour = (WheelView) linearLayout.findViewById(R.id.end_hour);
            final WheelView wvEndMin = (WheelView) linearLayout.findViewById(R.id.end_min);

            // One style object is shared by all four wheels, so any change to it applies to every
            // wheel.
            WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
            wheelViewStyle.selectedTextColor = Color.BLACK;
            wheelViewStyle.textColor = Color.GRAY;
            wheelViewStyle.selectedTextSize = 20;

            // Both hour wheels share one list and both minute wheels share another, so start and
            // end offer the same entries.
            final ArrayList<String> hourList = TimeUtils.createHours();
            final ArrayList<String> minList = TimeUtils.createMinutes();

            wvStartHour.setWheelAdapter(new CenterWheelAdapter(activity));
            wvStartHour.setSkin(WheelView.Skin.Holo);
            wvStartHour.setWheelData(hourList);
            // Each wheel shows three rows and loops, so scrolling past the last entry wraps around
            // to the first.
            wvStartHour.setWheelSize(3);
            wvStartHour.setExtraText(activity.getResources().getString(R.string.text_scene_hour), activity
                    .getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            wvStartHour.setStyle(wheelViewStyle);
            wvStartHour.setLoop(true);

            wvStartMin.setWheelAdapter(new CenterWheelAdapter(activity));
            wvStartMin.setSkin(WheelView.Skin.Holo);
            wvStartMin.setWheelData(minList);
            wvStartMin.setWheelSize(3);
            wvStartMin.setExtraText(activity.getResources().getString(R.string.text_scene_minute), activity
                    .getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            wvStartMin.setStyle(wheelViewStyle);
            wvStartMin.setLoop(true);

            wvEndHour.setWheelAdapter(new CenterWheelAdapter(activity));
            wvEndHour.setSkin(WheelView.Skin.Holo);
            wvEndHour.setWheelData(hourList);
            wvEndHour.setWheelSize(3);
            wvEndHour.setExtraText(activity.getResources().getString(R.string.text_scene_hour), activity
                    .getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            wvEndHour.setStyle(wheelViewStyle);
            wvEndHour.setLoop(true);
            // Only the end wheels get an explicit starting position (indices 23 and 59); the start
            // wheels keep the wheel's default, so the initial range runs from that default to
            // these indices.
            wvEndHour.setSelection(23);

            wvEndMin.setWheelAdapter(new CenterWheelAdapter(activity));
            wvEndMin.setSkin(WheelView.Skin.Holo);
            wvEndMin.setWheelData(minList);
            wvEndMin.setWheelSize(3);
            wvEndMin.setExtraText(activity.getResources().getString(R.string.text_scene_minute), activity
                    .getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            wvEndMin.setStyle(wheelViewStyle);
            wvEndMin.setLoop(true);
            wvEndMin.setSelection(59);

            linearLayout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            linearLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first is harmless here because the wheels still hold their
                    // selections; the casts rely on the lists holding Strings.
                    dialog.dismiss();
                    if (selectlistener != null) {
                        selectlistener.onValidTimeSel((String) wvStartHour.getSelectionItem(), (String) wvStartMin
                                .getSelectionItem(), (String) wvEndHour.getSelectionItem(), ((String) wvEndMin
                                .getSelectionItem()));
                    }
                }
            });

            // Window gravity is BOTTOM with a vertical offset of -1000 and no horizontal offset;
            // onWindowAttributesChanged below is what applies these values.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = -1000;
            lp.gravity = Gravity.BOTTOM;

            WindowManager m = activity.getWindowManager();
            Display d = m.getDefaultDisplay();
            // Example: on a display 1080 px wide, (int)(1080 * 0.96) gives 1036 px, used both as
            // the card's minimum width and as the wheel layout's exact width.
            int width = (int) (d.getWidth() * 0.96);  //宽度为屏幕宽的0.96
            mView.setMinimumWidth(width);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.onWindowAttributesChanged(lp);
            // Touching outside or pressing back closes the dialog without calling the listener,
            // just like the cancel button.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(mView);
            dialog.show();
            return dialog;
        }
    }
}
