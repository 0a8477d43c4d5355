/*
 * Screen that adds or edits a door-lock temporary password. The password has a remark, a six-digit
 * code and up to four limits: a daily time window, a weekday repeat, a deadline and a use count.
 * In edit mode, onCreate and setupDataAndViews fill every field from GlobalVars.editPasswordInfo.
 * The time window and weekday repeat are picked in child activities that report back through
 * onActivityResult (request codes 102 and 101). The deadline and count are picked in dialogs on
 * this screen. rightClick checks the input, sends INSERT or UPDATE through GlobalVars.soLib and
 * starts a 10-second timeout; the delete button sends DELETE. Four broadcast actions registered in
 * initView carry the lock's answer to onMyReceive.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomDataWheelDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockTempPasswordSet;
import com.gl.DoorLockTempPasswordType;
import com.yiyun.tz.R;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SetAuthPasswordAty extends BaseActivity implements CommonToolbar.RightListener {

    private final static String TAG = "SetAuthPasswordAty";

    private CommonToolbar toolbar;
    private EditText remarkEdt;
    private EditText pswEdt;
    private RelativeLayout effectiveTimedPeriodItem;//有效时间段
    private RelativeLayout repeatTimedItem;//重复周期
    private RelativeLayout effectiveTimedItem;  // 有效截止时间
    private RelativeLayout effectiveCountdItem;// 有效次数
    private TextView effectiveTimePeridTv;
    private TextView repeatTimeTv;
    private TextView effectiveCountTv;
    private TextView effectiveTimeTv;
    private TextView effectiveCountNoteTv;
    private Button delBtn;
    /**
     * Minutes since midnight, as returned by SetAuthPasswordTimePeriAty (hour*60+minute); 510
     * shows as 08:30, and the pair (0, 0) means no window is set.
     */
    private int startTime = 0;//有效时间段---开始时间
    private int endTime = 0;//有效时间段---结束时间
    /**
     * Stays 0 for a new password; in edit mode it is copied from editPasswordInfo and sent back in
     * DoorLockTempPasswordSet so the lock knows which entry to update.
     */
    private int passWordId = 0;//用于区分不同密码的id
    /**
     * Value returned by WeekDayChooseAty under the "Week" extra; it is cast to byte before
     * formatWeek2, so only its low 8 bits are shown; 0 means not set.
     */
    private int mWeek = 0;//重复周期
    /**
     * Seconds since the epoch (milliseconds divided by 1000 in showDateDialog); 0 means not set.
     */
    private long deadline = 0;//有效截止时间---时间戳设置
    /**
     * Use count from the wheel dialog, 1 to 100; 0 means not set.
     */
    private int countTime = 0;//有效时间---有效次数
    private boolean isEdit = false;//记录当前是新增还是编辑页面
    private String currentUserName = "";
    /**
     * Posted 10 s after a save request and removed by every recognised result broadcast in
     * onMyReceive.
     */
    private TimeOutRunnable timeOutRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_auth_password_layout);
        // isEdit decides whether setupDataAndViews loads the stored password and whether
        // rightClick sends UPDATE or INSERT; currentUserName is read only in edit mode and fills
        // the remark field.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if(isEdit){
            currentUserName = getIntent().getStringExtra("currentUserName");
        }
        initView();
        timeOutRunnable = new TimeOutRunnable(context);
    }

    @Override
    public void initView() {
        toolbar =  findViewById(R.id.title);
        remarkEdt = findViewById(R.id.text_remarks);
        pswEdt = findViewById(R.id.psw);
        effectiveTimedPeriodItem = findViewById(R.id.rl_effective_time_perid);
        repeatTimedItem = findViewById(R.id.rl_repeat_time);
        effectiveTimedItem = findViewById(R.id.rl_effective_time);
        effectiveCountdItem = findViewById(R.id.rl_effective_count);
        effectiveTimePeridTv = findViewById(R.id.effective_time_perid);
        repeatTimeTv = findViewById(R.id.repeat_time);
        effectiveCountTv = findViewById(R.id.effective_count);
        effectiveTimeTv = findViewById(R.id.effective_time);
        effectiveCountNoteTv = findViewById(R.id.effective_count_note);
        delBtn = findViewById(R.id.bnt_del);
        effectiveTimedPeriodItem.setOnClickListener(this);
        repeatTimedItem.setOnClickListener(this);
        effectiveTimedItem.setOnClickListener(this);
        effectiveCountdItem.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        // Needs every view found above, because it writes into all the text views.
        setupDataAndViews();
        toolbar.setRightClick(this);
        // Registers the four result actions that onMyReceive turns into outcomes; any other action
        // is ignored there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockTempPwdSetOk");
        filter.addAction("fromDeviceDoorLockTempPwdSetFull");
        filter.addAction("fromDeviceDoorLockTempPwdSetFail");
        filter.addAction("fromDeviceDoorLockTempPwdSetRepeat");
        setBroadcastRegister(filter);
    }

    private void setupDataAndViews() {
        // 100000 + nextInt(900000) lies between 100000 and 999999, so the default code always has
        // exactly six digits and passes the length check in rightClick; in edit mode the stored
        // password replaces it.
        final int i = 100000 + new SecureRandom().nextInt(900000);
        pswEdt.setText(i + "");//随机生成的六位数密码
        if (isEdit) {
            remarkEdt.setText(currentUserName);
            pswEdt.setText(GlobalVars.editPasswordInfo.mPassword);
            delBtn.setVisibility(View.VISIBLE);
            startTime = GlobalVars.editPasswordInfo.mBegin;
            endTime = GlobalVars.editPasswordInfo.mEnd;
            passWordId = GlobalVars.editPasswordInfo.mPasswordId;
            mWeek = GlobalVars.editPasswordInfo.mWeek;
            countTime = GlobalVars.editPasswordInfo.mCountTime;
            deadline = GlobalVars.editPasswordInfo.mDeadline;
        }
        //设置光标
        remarkEdt.setSelection(remarkEdt.getText().length());
        //有效时间段显示
        if(startTime == 0 && endTime ==0){
            effectiveTimePeridTv.setText(R.string.text_no_set);
        }else {
            // Splits minutes into hour and minute, e.g. 1439 gives 1439/60 = 23 and 1439 - 23*60 =
            // 59, shown as "23:59".
            String beginText = formatTime(startTime / 60, startTime - startTime / 60 * 60);
            String endText = formatTime(endTime / 60, endTime - endTime / 60 * 60);
            effectiveTimePeridTv.setText(beginText + " ~ " + endText);
        }
        //重复周期显示
        if(mWeek == 0 ){
            repeatTimeTv.setText(R.string.text_no_set);
        } else {
            repeatTimeTv.setText(TimeUtils.formatWeek2((byte) mWeek, context));
        }
        //有效次数显示
        if(countTime == 0 ){
            effectiveCountTv.setText(R.string.text_no_set);
        }else {
            effectiveCountTv.setText(String.valueOf(countTime));
        }
        // The count hint is cleared when no count is set and otherwise formatted with the count;
        // Locale.ENGLISH keeps the number in ASCII digits.
        if(countTime == 0 ){
            effectiveCountNoteTv.setText("");
        }else {
            effectiveCountNoteTv.setText(String.format(Locale.ENGLISH,context.getString(R.string.text_effective_count_tip), countTime));
        }
        //有效截止显示
        if(deadline == 0 ){
            effectiveTimeTv.setText(R.string.text_no_set);
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // deadline holds seconds, so it is multiplied by 1000 for Date, which takes
            // milliseconds.
            String date = sdf.format(new Date(deadline*1000));
            effectiveTimeTv.setText(date);
        }
    }

    @Override
    public void rightClick() {
        // Checks run in order: remark present, remark at most 24 bytes, code exactly six
        // characters, at least one limit; the first failure shows a message and stops the save.
        String remark = remarkEdt.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            DialogUtils.showDialog(context, context.getString(R.string.text_please_input_remark), DialogType.Common, new OnDialogBtnClickListenerImp() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        } else if(remark.getBytes().length > 24){
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        String psd = pswEdt.getText().toString();
        if(psd.length() != 6){
            DialogUtils.showDialog(context, context.getString(R.string.text_limit_pass_sex), DialogType.Common, new OnDialogBtnClickListenerImp() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // Collects the enum ordinals of every limit that is set, in the order TIME, CYCLE,
        // LIMITED, COUNT_TIME; all four field values are still sent to the lock, set or not.
        ArrayList<Integer> temppwdTypeList = new ArrayList<>();
        // The time period counts as set when startTime or endTime is nonzero. Only (0, 0) adds no
        // TIME type.
        if(startTime != 0 || endTime != 0){   //时间段
            temppwdTypeList.add(DoorLockTempPasswordType.TIME.ordinal());
        }
        if(mWeek != 0){     //周期
            temppwdTypeList.add(DoorLockTempPasswordType.CYCLE.ordinal());
        }
        if(deadline != 0){  //有效截止
            temppwdTypeList.add(DoorLockTempPasswordType.LIMITED.ordinal());
        }
        if(countTime != 0){ //有效次数
            temppwdTypeList.add(DoorLockTempPasswordType.COUNT_TIME.ordinal());
        }
        if(temppwdTypeList.size() == 0){
            DialogUtils.showDialog(context, context.getString(R.string.text_select_at_least_one_limit), DialogType.Common, new OnDialogBtnClickListenerImp() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // The loading HUD and the 10000 ms timeout start together; one of the four result
        // broadcasts dismisses the HUD and cancels the timeout.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_saving), true);
        handler.postDelayed(timeOutRunnable, 10000);
        DoorLockTempPasswordSet param = new DoorLockTempPasswordSet(passWordId, remark, psd, temppwdTypeList, startTime, endTime, mWeek, deadline, countTime);
        // Home and device come from GlobalVars.currentHome and GlobalVars.editHost; the action is
        // UPDATE when editing and INSERT otherwise.
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId,
                isEdit? ActionFullType.UPDATE : ActionFullType.INSERT,
                param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //有效时间段
            case R.id.rl_effective_time_perid:
                // The child reads startTime and endTime only when isEdit is true, so for a new
                // password it opens at its own default of 00:00 to 23:59; the result arrives under
                // request code 102.
                Intent intent = new Intent(context, SetAuthPasswordTimePeriAty.class);
                intent.putExtra("isEdit", isEdit);//是否编辑状态
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivityForResult(intent, 102);
                break;
            //重复周期
            case R.id.rl_repeat_time:
                // The current weekday value is passed in and the choice comes back under request
                // code 101.
                Intent intent2 = new Intent(context, WeekDayChooseAty.class);
                intent2.putExtra("Week", mWeek);
                startActivityForResult(intent2, 101);
                break;
            //有效截止日期
            case R.id.rl_effective_time:
                Log.e(TAG, "onClick: " );
                showDateDialog();
                break;
            //有效次数
            case R.id.rl_effective_count:
                // Wheel entries are the strings "1" to "100", so position p stands for count p +
                // 1.
                final ArrayList<String> items = new ArrayList<>();
                for (int i = 1; i <= 100; i++) {
                    items.add(String.valueOf(i));
                }

                CustomDataWheelDialog.Builder builder = new CustomDataWheelDialog.Builder();
                builder.create(context, false, "", items,
                        new CustomDataWheelDialog.OnPositiveClickListener() {
                            @Override
                            public void onClick(int position) {
                                countTime = Integer.valueOf(items.get(position));
                                effectiveCountTv.setText(String.valueOf(countTime));
                                effectiveCountNoteTv.setText(String.format(Locale.ENGLISH,context.getString(R.string.text_effective_count_tip), countTime));
                            }
                        }, new CustomDataWheelDialog.OnNagetiveClickListener() {
                            @Override
                            public void onClick() {
                                // The negative button is labelled "not set" and clears the count
                                // and its hint.
                                countTime = 0;
                                effectiveCountTv.setText(R.string.text_no_set);
                                effectiveCountNoteTv.setText("");
                            }
                        });
                builder.setNagetiveButton(context.getString(R.string.text_no_set));
                // A set count selects its own entry, e.g. 5 selects index 4 ("5"); with no count
                // set, index 1 ("2") is preselected.
                builder.setSelect(countTime > 0 ? countTime - 1 : 1);
                break;
            //删除密码
            case R.id.bnt_del:
                // Sends the whole stored editPasswordInfo with DELETE. The button is shown only in
                // edit mode, where that object was loaded. No timeout is posted here; the HUD is
                // closed by the result broadcast.
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(GlobalVars.currentHome.mHomeId,
                        GlobalVars.editHost.mDeviceId,
                        ActionFullType.DELETE,
                        GlobalVars.editPasswordInfo);
                break;
            default:
                break;
        }
    }

    private void showDateDialog() {
        // The picker starts on the stored deadline's date or, if none is set, on today; splitting
        // "yyyy-MM-dd" gives a 1-based month that is reduced by 1 for DatePickerDialog.
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String format = sdfNow.format(deadline == 0 ? new Date() : new Date(deadline * 1000));
        String[] date = format.split("-");
        int year = Integer.valueOf(date[0]);
        int monthOfYear = Integer.valueOf(date[1]);
        int dayOfMonth = Integer.valueOf(date[2]);
        Log.e(TAG, "showDateDialog: year = " + year + " ; month = " + monthOfYear + " ; day = " + dayOfMonth);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // The picker reports a 0-based month, hence the +1; the unpadded string such as
                // year-1-5 still parses with the "yyyy-MM-dd" pattern.
                String str = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                Date date = null;
                try {
                    date = sdf.parse(str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //有效时间结束时间设为23:59,为选择时间的最后一分钟
                final long deadline2 = date.getTime() + 23*3600*1000 + 59*60*1000;
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String date2 = sdf2.format(new Date(deadline2));
                effectiveTimeTv.setText(date2);
                // Stored as seconds, matching the seconds-based deadline that editPasswordInfo
                // provides and that setupDataAndViews reads.
                deadline = deadline2 / 1000;
            }
        }, year, monthOfYear - 1, dayOfMonth);

        // The negative button is relabelled "not set" and clears the deadline instead of only
        // closing the dialog.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.text_no_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deadline = 0;
                effectiveTimeTv.setText(R.string.text_no_set);
            }
        });
        //设置最小日期（比当前日期早的不显示）
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        datePickerDialog.show();
    }

    @Override
    public void onMyReceive(Intent it) {
        String action = it.getAction();
        // First maps the action to a flag, then the flag to a reaction; an unknown action leaves
        // -1 and changes nothing, so the HUD and timeout stay.
        int flag = -1;
        switch (action){
            case "fromDeviceDoorLockTempPwdSetOk":       //添加用户 更新与删除成功
                flag = 0;
                break;
            case "fromDeviceDoorLockTempPwdSetFull":     //临时用户数目达到最大值
                flag = 1;
                break;
            case "fromDeviceDoorLockTempPwdSetFail":     //添加用户 更新与删除失败
                flag = 2;
                break;
            case "fromDeviceDoorLockTempPwdSetRepeat":     //重复的密码
                flag = 3;
                break;
        }
        switch (flag){
            case 0:     //设置成功
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOutRunnable);
                // Success closes this screen; the full, fail and repeat cases keep it open so the
                // user can change the input and save again.
                finish();
                break;
            case 1:     //数目超过最大值
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOutRunnable);
                ToastUtils.show(context, R.string.text_count_is_full);
                break;
            case 2:     //设置失败
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOutRunnable);
                ToastUtils.show(context, R.string.text_save_fail);
                break;
            case 3:     //重复密码
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOutRunnable);
                ToastUtils.show(context, R.string.text_password_repeat);
                break;
            case -1:    //错误数据
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only on RESULT_OK, so backing out of a child screen keeps the
        // previous values.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            mWeek = data.getIntExtra("Week", 0);
            if(mWeek == 0){
                repeatTimeTv.setText(R.string.text_no_set);
            }else {
                repeatTimeTv.setText(TimeUtils.formatWeek2((byte) mWeek, context));
            }

        }
        if (requestCode == 102 && resultCode == RESULT_OK) {
            // The child returns (0, 0) for "not set", which shows the not-set text and adds no
            // TIME limit on save.
            startTime = data.getIntExtra("startTime", 0);
            endTime = data.getIntExtra("endTime", 0);
            if (startTime == 0 && endTime == 0){
                effectiveTimePeridTv.setText(R.string.text_no_set);
            } else {
                String beginText = formatTime(startTime / 60, startTime - startTime / 60 * 60);
                String endText = formatTime(endTime / 60, endTime - endTime / 60 * 60);
                effectiveTimePeridTv.setText(beginText + " ~ " + endText);
            }
        }
    }

    /**
     * Pads hour and minute to two digits: (8, 5) gives "08:05" and (12, 30) gives "12:30".
     */
    private String formatTime(int hour, int minute) {
        StringBuilder s = new StringBuilder();
        if (hour < 10) {
            s.append("0").append(hour).append(":");
        } else {
            s.append(hour).append(":");
        }
        if (minute < 10) {
            s.append("0").append(minute);
        } else s.append(minute);
        return s.toString();

    }
}
