/*
 * Builds and shows a bottom-aligned dialog with one looping wheel for choosing a siren alarm
 * duration, labelled with the seconds text. Builder.create inflates a card layout, puts the wheel
 * layout inside it, styles the wheel and wires the cancel and confirm buttons, then shows the
 * dialog and returns it. Confirm dismisses the dialog and passes the selected entry to the
 * listener as the third argument, with "0" as the first two. setTime must be called after create,
 * because it uses the wheel that create finds.
 */
package com.sylarex.thinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class SirenAlarmTimeSelectedDialog extends Dialog {
    public SirenAlarmTimeSelectedDialog(Context context) {
        super(context);
    }

    public SirenAlarmTimeSelectedDialog(Context context, int theme) {
        super(context, theme);
    }

    protected SirenAlarmTimeSelectedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        SirenAlarmTimeSelectedDialog dialog;
        private WheelView secWheel;
        private TextView title;
        /**
         * Each Builder builds its own list of wheel entries when it is constructed. The confirm
         * handler casts the selected entry back to String, which works because these entries are
         * Strings.
         */
        private ArrayList<String> mins = TimeUtils.createSirenAlarmMinutes();

        public Builder() {

        }

        public SirenAlarmTimeSelectedDialog create(final AppCompatActivity context, final OnWheelSelectlistener listener, final String titleName) {
            CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);
            LinearLayout dialogContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_siren_alarm_time_wheel_layout, null);
            cardView.addView(dialogContent);
            // The dialog is kept in a field, and the button listeners read that field when clicked
            // to dismiss it.
            dialog = new SirenAlarmTimeSelectedDialog(context, R.style.CustomDialogNewT);
            secWheel = (WheelView) dialogContent.findViewById(R.id.time_sec);
            title = (TextView) dialogContent.findViewById(R.id.title);
            title.setText(titleName);
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextColor = Color.BLACK;
            style.textColor = Color.GRAY;
            style.selectedTextSize = 20;
            secWheel.setWheelAdapter(new CenterWheelAdapter(context)); // 文本数据源
            secWheel.setSkin(WheelView.Skin.Holo); // Holo皮肤
            secWheel.setWheelData(mins);
            // Shows five rows of the wheel at once; setLoop below lets scrolling wrap from the
            // last entry back to the first.
            secWheel.setWheelSize(5);
            secWheel.setExtraText(context.getResources().getString(R.string.text_second), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            secWheel.setStyle(style);
            secWheel.setLoop(true);
            dialogContent.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialogContent.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The first two arguments are always "0", so only the third carries the chosen
                    // value.
                    listener.onSelectEd("0", "0", (String) secWheel.getSelectionItem());
                }
            });
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.x = 0;
            params.y = -1000;
            params.gravity = Gravity.BOTTOM;
            // The width is 96 percent of the display width, cut down by the int cast: a 1080-pixel
            // display gives 1036.8, which becomes 1036 pixels.
            int with = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
            cardView.setMinimumWidth(with);
            dialogContent.setLayoutParams(new FrameLayout.LayoutParams(with, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.onWindowAttributesChanged(params);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(cardView);
            dialog.show();
            return dialog;
        }

        /**
         * Depends on create having run first: before that, secWheel is null and this call throws
         * NullPointerException. The value goes straight to the wheel's setSelection, and nothing
         * here checks its range.
         */
        public Builder setTime(int sec) {
            secWheel.setSelection(sec);
            return this;
        }
    }
}
