/*
 * Builds and shows a bottom-anchored dialog for choosing one of four security modes for the
 * current home, with a line stating when the next automatic rule runs. Tapping a mode other than
 * the active one sends a mode-set request through GlobalVars.soLib and then notifies the caller's
 * listener; tapping the active mode or cancel only closes the dialog. createCustomDialog stores
 * the activity in a static field that getAutoInfoText reads for its strings, so that helper
 * depends on being called from within it.
 */
package com.sylarex.thinker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.mine.security.SecuritySettingActivity;
import com.gl.AutoRuleInfo;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SecurityModeDialog {
    /**
     * Static references to the views and activity of the most recently created dialog; each call
     * to createCustomDialog replaces them.
     */
    private static TextView detailTv;
    private static TextView autoRuleTipTv;
    private static final String TAG = "SecurityModeDialog";
    private static AppCompatActivity appCompatActivity;
    public interface OnModeChooseListener {
        void onModeChoose(int mode);
    }
    /**
     * mode is the active mode, 0 to 3 in the order of the rows below; it marks the matching icon
     * and label as selected, and any other value selects nothing.
     */
    public static Dialog createCustomDialog(final AppCompatActivity context, final OnModeChooseListener listener,final int mode) {
        appCompatActivity = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_set_security_mode_layout,null);
        detailTv = v.findViewById(R.id.detailTv);
        autoRuleTipTv = v.findViewById(R.id.autoRuleTipTv);

        ImageView goOutImg = v.findViewById(R.id.img_go_out);
        ImageView atHomeImg = v.findViewById(R.id.img_at_home);
        ImageView atNightImg = v.findViewById(R.id.img_at_night);
        ImageView disalarmImg = v.findViewById(R.id.img_disalarm);

        TextView goOutTv = v.findViewById(R.id.tv_go_out);
        TextView atHomeTv = v.findViewById(R.id.tv_at_home);
        TextView atNightTv = v.findViewById(R.id.tv_at_night);
        TextView disalarmTv = v.findViewById(R.id.tv_disalarm);

        TextView cancelBtn = v.findViewById(R.id.cancel_btn);
        // The settings link is hidden when getHomeAdminIsMe returns false for the current home.
        if(!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)){
            detailTv.setVisibility(View.GONE);
        }
        switch (mode) {
            default:
                break;
            case 0:
                atHomeImg.setSelected(true);
                atHomeTv.setSelected(true);
                break;
            case 1:
                goOutImg.setSelected(true);
                goOutTv.setSelected(true);
                break;
            case 2:
                atNightImg.setSelected(true);
                atNightTv.setSelected(true);
                break;
            case 3:
                disalarmImg.setSelected(true);
                disalarmTv.setSelected(true);
                break;
        }


        // 定义自定义样式Dialog
        final Dialog customDialog = new Dialog(context, R.style.CustomDialogNewT);
        // Each mode row closes the dialog first, then returns early when it is already the active
        // mode, so no request or callback is sent for it.
        v.findViewById(R.id.ll_at_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                if(mode == 0){
                    return;
                }
                // The mode is taken by position from SecurityModeType.values(), so indices 0 to 3
                // depend on the enum's declaration order.
                GlobalVars.soLib.securityHandle.securityModeSetReq(GlobalVars.currentHome.mHomeId, SecurityModeType.values()
                        [0]);
                // listener must not be null; it is called right after securityModeSetReq returns.
                listener.onModeChoose(0);
            }
        });
        v.findViewById(R.id.ll_go_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                if(mode == 1){
                    return;
                }
                GlobalVars.soLib.securityHandle.securityModeSetReq(GlobalVars.currentHome.mHomeId, SecurityModeType.values()
                        [1]);
                listener.onModeChoose(1);
            }
        });
        v.findViewById(R.id.ll_at_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                if(mode == 2){
                    return;
                }
                GlobalVars.soLib.securityHandle.securityModeSetReq(GlobalVars.currentHome.mHomeId, SecurityModeType.values()
                        [2]);
                listener.onModeChoose(2);
            }
        });
        v.findViewById(R.id.ll_disalarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                if(mode == 3){
                    return;
                }
                GlobalVars.soLib.securityHandle.securityModeSetReq(GlobalVars.currentHome.mHomeId, SecurityModeType.values()
                        [3]);
                listener.onModeChoose(3);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SecuritySettingActivity.class));
            }
        });

        autoRuleTipTv.setText(getAutoInfoText(GlobalVars.autoRuleInfoList));
        // 控制对话框显示的位置
        Window dialogWindow = customDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        // 底部显示
        lp.gravity = Gravity.BOTTOM;

        // The content is at least as wide as the display, so with BOTTOM gravity the dialog spans
        // the bottom of the screen.
        v.setMinimumWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        customDialog.onWindowAttributesChanged(lp);
        // 点击外部取消显示
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(v);

        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (context instanceof Activity && !((Activity) context).isFinishing())
            customDialog.show();
        return customDialog;
    }
    /**
     * Returns text_none_auto_rule when there is no rule or no rule has a day bit set; otherwise
     * formats the soonest upcoming rule.
     */
    private static String getAutoInfoText(List<AutoRuleInfo> autoRuleInfoList){
        Log.e(TAG, "getAutoInfoText: " );
        if(autoRuleInfoList == null || autoRuleInfoList.isEmpty()){
            return appCompatActivity.getResources().getString(R.string.text_none_auto_rule);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        Log.e(TAG, "getAutoInfoText: weekday 1 = " + weekday);
        // Calendar numbers Sunday 1 through Saturday 7; subtracting 2 and wrapping -1 to 6 gives a
        // Monday-based index, e.g. Wednesday 4 becomes 2 and Sunday 1 becomes 6.
        weekday = weekday - 2;
        if(weekday <= -1){
            weekday = 6;
        }
        Log.e(TAG, "getAutoInfoText: weekday 2 = " + weekday);
        long timeStamp = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeStamp);
        // Minutes since midnight, e.g. 14:30 gives 870; mTime is compared in the same unit.
        int totalMin = day.get(Calendar.HOUR_OF_DAY)*60 + day.get(Calendar.MINUTE);
        Log.e(TAG, "getAutoInfoText: totalMin = " + totalMin);
        AutoRuleInfo nextRule;
        nextRule = null;

        // Day offset from today of the best rule so far, where 7 means the same weekday next week;
        // starts at 7 so all eight bits are searched.
        int currentWeekDayIndex = 7;
        // For example at Wednesday 14:30, a rule for Wednesday 08:00 ends with offset 7; a later
        // rule for Friday 09:00 matches at bit 2, below 7, so it replaces the first with offset 2.
        for(AutoRuleInfo autoRuleInfo:autoRuleInfoList){
            // 把星期掩码旋转，使第0位对应今天
            byte week = (byte) autoRuleInfo.mWeek;
            // Rotates the mask right by weekday so bit j means j days from today, e.g. on
            // Wednesday (2) a Monday-only mask 1 becomes 1 << 5. Today's bit also lands on bit 7,
            // the same weekday next week, and for masks in bits 0 to 6 the two parts never
            // overlap, so adding them acts as OR.
            byte week1 = (byte) (week >> weekday);
            byte week2 = (byte) (week << (7 - weekday));
            week = (byte) (week1 + week2);
            for(int j = 0; j <= currentWeekDayIndex; j++){
                int c = 1<<j;
                if((week & c) != 0){
                    if(j == 0){
                        // A time today that has already passed, or equals now, is only a
                        // provisional choice; its bit 7 is also set, so a later bit in this loop
                        // gives it a real day offset.
                        if(autoRuleInfo.mTime <= totalMin){
                            if(nextRule == null) {
                                nextRule = autoRuleInfo;
                            }
                            continue;
                        }
                    }
                    if(nextRule == null){
                        nextRule = autoRuleInfo;
                        currentWeekDayIndex = j;
                        break;
                    }
                    // A match on an earlier day than the best so far replaces the best.
                    // currentWeekDayIndex holds the day offset of the chosen rule, and the inner
                    // loop only searches days up to and including it.
                    if(currentWeekDayIndex != j){
                        nextRule = autoRuleInfo;
                        currentWeekDayIndex = j;
                        break;
                    }
                    // Same day offset as the current best: the earlier time of day wins.
                    if(nextRule.mTime > autoRuleInfo.mTime){
                        nextRule = autoRuleInfo;
                    }
                    currentWeekDayIndex = j;
                    break;
                }
            }
        }
        Log.e(TAG, "getAutoInfoText: 2" + "  currentWeekDayIndex = " + currentWeekDayIndex);
        if(nextRule == null){
            Log.e(TAG, "getAutoInfoText: 3");
            return appCompatActivity.getResources().getString(R.string.text_none_auto_rule);
        }
        Log.e(TAG, "getAutoInfoText: 4");
        // The number of minutes until the rule fires. For example,
        // two days ahead at 08:00 while it is now 14:30 gives 2*1440 + 480 - 870 = 2490.
        int minutesUntil = currentWeekDayIndex *1440 + nextRule.mTime - totalMin;
        // Under a day away, hours and minutes from now are shown, e.g. tomorrow 08:00 seen at
        // 14:30 gives 1440 + 480 - 870 = 1050, shown as 17 hours 30 minutes.
        if(minutesUntil < 1440){
            int hour = minutesUntil/60;
            int min = minutesUntil%60;
            String timeStr;
            if(minutesUntil == 0){
                timeStr = hour+appCompatActivity.getResources().getString(R.string.text_hour_unit);
            }else if(hour == 0){
                timeStr = min+appCompatActivity.getResources().getString(R.string.text_minute_unit);
            }
            else {
                timeStr = hour+appCompatActivity.getResources().getString(R.string.text_hour_unit)+min+appCompatActivity.getResources().getString(R.string.text_minute_unit);
            }
            return String.format(appCompatActivity.getString(R.string.text_auto_rule_tip),timeStr,
                    getModeTypeName(appCompatActivity, nextRule.mMode));
        } else {
            Log.e(TAG, "getAutoInfoText: 5");
            // Converts the offset back to a Monday-based weekday; the sum is at most 13, so one
            // subtraction of 7 suffices, and offset 7 maps back to today.
            int dayWeek = weekday + currentWeekDayIndex;
            if(dayWeek > 6){
                dayWeek = dayWeek - 7;
            }
            String dayText = getWeekString(appCompatActivity,dayWeek);
            return String.format(appCompatActivity.getString(R.string.text_auto_rule_tip2),dayText,
                    getTimeStr(nextRule.mTime), getModeTypeName(appCompatActivity, nextRule.mMode));
        }
    }
    /**
     * Formats minutes since midnight as zero-padded HH:mm, e.g. 545 becomes 09:05.
     */
    private static String getTimeStr(int min){
        StringBuffer stringBuffer = new StringBuffer();
        int hour = min/60;
        if(hour < 10){
            stringBuffer.append("0");
            stringBuffer.append(hour);
            stringBuffer.append(":");
        }else {
            stringBuffer.append(hour);
            stringBuffer.append(":");
        }
        int minute = min%60;
        if(minute < 10){
            stringBuffer.append("0");
            stringBuffer.append(minute);
        }else {
            stringBuffer.append(minute);
        }
        return stringBuffer.toString();
    }
    /**
     * weekDay is the Monday-based index from getAutoInfoText: 0 gives text_mon through 5
     * text_satur, and 6 or any other value text_sun.
     */
    private static String getWeekString(AppCompatActivity context,int weekDay) {
        Log.e(TAG, "getWeekString: weekday  = " + weekDay);
        switch (weekDay) {
            case 0:
                return context.getResources().getString(R.string.text_mon);
            case 1:
                return context.getResources().getString(R.string.text_tues);
            case 2:
                return context.getResources().getString(R.string.text_wen);
            case 3:
                return context.getResources().getString(R.string.text_thur);
            case 4:
                return context.getResources().getString(R.string.text_fri);
            case 5:
                return context.getResources().getString(R.string.text_satur);
            default:
                return context.getResources().getString(R.string.text_sun);
        }
    }

    /**
     * HOME, NIGHT and LEAVE have their own strings; every other mode type falls to text_disarm.
     */
    private static String getModeTypeName(Context context, SecurityModeType modeType) {
        switch (modeType) {
            case HOME:
                return context.getResources().getString(R.string.text_at_home_alarm);
            case NIGHT:
                return context.getResources().getString(R.string.text_night_alarm);
            case LEAVE:
                return context.getResources().getString(R.string.text_go_out_alarm);
            default:
                return context.getResources().getString(R.string.text_disarm);
        }
    }

}
