/*
 * Screen for creating or editing one security auto rule, made of a time, a week byte and a
 * security mode. It starts from GlobalVars.editRuleInfo when that is set, else from defaults. The
 * user changes time and week, or mode, in two child screens that answer through onActivityResult.
 * Saving needs a control center that is present and online. It rejects a rule whose time matches
 * another entry on an overlapping day, then sends a copy of the whole rule list holding the
 * change, under a 5-second timeout. The success broadcast copies that list into the shared one and
 * closes the screen. onDestroy clears editRuleInfo.
 */
package com.sylarex.smartPartner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.AutoRuleInfo;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.ArrayList;

/**
 * 安防模式添加页面
 */

public class AddSecurityActivity extends BaseActivity {
    private final static String TAG = "AddSecurityActivity";
    private CommonToolbar title;
    /**
     * Compared when saving with TimeUtils.formatCurrentTime2MinutesOfDay, so it holds the same
     * unit, a minute of the day.
     */
    private int time;
    private byte week;     //0表示单次
    private SecurityModeType model;
    private TextView textTime, textWeek, securityTypeTv;
    private TimeOutRunnable runnable;
    private ArrayList<AutoRuleInfo> pendingRuleList;
    private boolean isEdit = false;
    /**
     * Index of the edited rule in GlobalVars.autoRuleInfoList; it stays 0 when the intent has no
     * "edPosition" extra.
     */
    private int editPos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_security_layout);
        // 广播注册
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityAutoRuleOk");
        filter.addAction("securityAutoRuleFail");
        setBroadcastRegister(filter);

        Intent intent = getIntent();
        // The presence of this extra alone switches on edit mode, which makes the clash check skip
        // the entry at editPos.
        if (intent.hasExtra("edPosition")){
            isEdit = true;
            editPos = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.security_title);
        textTime = (TextView) findViewById(R.id.text_time);
        textWeek = (TextView) findViewById(R.id.text_week);
        securityTypeTv = (TextView) findViewById(R.id.text_security_type);
        title.setMainTitle(R.string.text_add_auto_rule);
        if (GlobalVars.editRuleInfo != null) {
            time = GlobalVars.editRuleInfo.mTime;
            week = (byte) GlobalVars.editRuleInfo.mWeek;
            model = GlobalVars.editRuleInfo.mMode;
            setModeText(model);
        }   else {
            // New-rule defaults: week byte 0x7f (low seven bits set), time 30 and the leave-home
            // mode.
            week = (byte)0x7f;
            time = 30;
            model = SecurityModeType.LEAVE;
            setModeText(model);
        }
        textTime.setText(TimeUtils.formatTime(time));
        textWeek.setText(TimeUtils.formatWeek(week, context));

        title.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showSaveTipDialog();
            }
        });

        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (GlobalVars.controlCenter == null) {
                    ToastUtils.show(context, R.string.text_need_control_center);
                    return;
                }
                if (!DeviceUtils.checkControlDevcOnLine(GlobalVars.controlCenter)) {
                    ToastUtils.show(context, R.string.text_control_center_offline);
                    return;
                }
                // The rule as chosen on this screen, also when an existing rule is edited.
                AutoRuleInfo ruleInfo = new AutoRuleInfo(time, week, model);
                // Only existing entries with exactly the same time can clash; the first clash
                // found shows that entry and stops the save before anything is sent.
                for (int i = 0; i < GlobalVars.autoRuleInfoList.size(); i++) {
                    if(GlobalVars.autoRuleInfoList.get(i).mTime == ruleInfo.mTime) {
                        // A one-shot rule (week 0) is checked against a single weekday taken from
                        // the current time. For example, with time 30 at 08:00 (minute 480), 30 <=
                        // 480 takes the branch passing true to formatTime2Week; a time of 600
                        // would pass false.
                        if(week == 0) {
                            long time = System.currentTimeMillis();
                            if(ruleInfo.mTime <= TimeUtils.formatCurrentTime2MinutesOfDay(time)){
                                // The entry at editPos is skipped in edit mode, so an edited rule
                                // never clashes with its own old version.
                                if (TimeUtils.formatWeek2Compare((byte) GlobalVars.autoRuleInfoList.get(i).mWeek, context).contains(TimeUtils.formatTime2Week(context, time, true)) && !(isEdit && editPos == i)){
                                    showAlertDialog(GlobalVars.autoRuleInfoList.get(i));
                                    return;
                                }
                            } else {
                                if (TimeUtils.formatWeek2Compare((byte) GlobalVars.autoRuleInfoList.get(i).mWeek, context).contains(TimeUtils.formatTime2Week(context, time, false)) && !(isEdit && editPos == i)){
                                    showAlertDialog(GlobalVars.autoRuleInfoList.get(i));
                                    return;
                                }
                            }
                        } else {
                            // A repeating rule clashes when any of its comma-separated day names
                            // occurs in the existing entry's day string; the test is a substring
                            // match.
                            String[] weeks = TimeUtils.formatWeek2Compare(week, context).split(",");
                            for (int j = 0; j < weeks.length; j++) {
                                Log.e(TAG,"weeks: j = " + j + " ; " + weeks[j]);
                                if (TimeUtils.formatWeek2Compare((byte) GlobalVars.autoRuleInfoList.get(i).mWeek, context).contains(weeks[j]) && !(isEdit && editPos == i)){
                                    showAlertDialog(GlobalVars.autoRuleInfoList.get(i));
                                    return;
                                }
                            }
                        }
                    }
                }

                // Created once and reused by each save; handler.postDelayed re-posts the same
                // instance.
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                // A copy of the list is changed, and the whole copy is sent. The shared list takes
                // the change only when the request succeeds.
                pendingRuleList = new ArrayList<>(GlobalVars.autoRuleInfoList);
                if (GlobalVars.editRuleInfo != null) {
                    // Replacing the entry relies on editPos being a valid index for the rule held
                    // in editRuleInfo.
                    pendingRuleList.set(editPos, new AutoRuleInfo(time, week, model));
                } else {
                    pendingRuleList.add(new AutoRuleInfo(time, week, model));
                }
                GlobalVars.soLib.securityHandle.securityAutoRuleSetReq(GlobalVars.currentHome.mHomeId, pendingRuleList);
                // If neither broadcast arrives within 5000 ms, the TimeOutRunnable runs; the
                // shared list then keeps its old content.
                handler.postDelayed(runnable, 5000);
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
            }
        });

        findViewById(R.id.rl_time_set).setOnClickListener(this);
        findViewById(R.id.rl_security_choose).setOnClickListener(this);

    }

    /**
     * The rule passed in is the existing entry that clashed; its week, time and mode are shown so
     * the user can see which entry blocks the save.
     */
    private void showAlertDialog(AutoRuleInfo newRule) {
        StringBuffer alertInfo = new StringBuffer();
        alertInfo.append(getResources().getString(R.string.text_rule_existed));
        alertInfo.append("\n");
        alertInfo.append(TimeUtils.formatWeek((byte) newRule.mWeek, context));
        alertInfo.append("  ");
        alertInfo.append(TimeUtils.formatTime(newRule.mTime));
        alertInfo.append("  ");
        // Same mode-to-text mapping as setModeText; a mode outside these four adds no mode text.
        switch (newRule.mMode) {
            case HOME:
                alertInfo.append(getResources().getString(R.string.text_at_home_alarm));
                break;
            case LEAVE:
                alertInfo.append(getResources().getString(R.string.text_go_out_alarm));
                break;
            case NIGHT:
                alertInfo.append(getResources().getString(R.string.text_night_alarm));
                break;
            case DISARM:
                alertInfo.append(getResources().getString(R.string.text_disarm));
                break;
        }
        DialogUtils.showDialog(context, alertInfo.toString(), DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * The text shown for the mode comes from the same four strings that onClick sends to the
     * chooser and onActivityResult maps back.
     */
    private void setModeText(SecurityModeType model) {
        switch (model) {
            case HOME:
                securityTypeTv.setText(getResources().getString(R.string.text_at_home_alarm));
                break;
            case LEAVE:
                securityTypeTv.setText(getResources().getString(R.string.text_go_out_alarm));
                break;
            case NIGHT:
                securityTypeTv.setText(getResources().getString(R.string.text_night_alarm));
                break;
            case DISARM:
                securityTypeTv.setText(getResources().getString(R.string.text_disarm));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and only the dialog is shown, so the screen closes only when the user
        // confirms leaving without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveTipDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showSaveTipDialog() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Confirming closes the screen without sending anything; the shared rule list
                // stays unchanged.
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_time_set:
                Bundle timeSet = new Bundle();
                timeSet.putInt("time", time);
                timeSet.putByte("week", week);
                Intent intent = new Intent(context, SecurityTimeSetActivity.class);
                intent.putExtras(timeSet);
                // Request code 3 is answered with result code 4 carrying "time" and "week", which
                // onActivityResult reads.
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_security_choose:
                Intent intent2 = new Intent(this, SecurityTypeChooseActivity.class);
                // The current mode is passed as its string resource id, the same form the chooser
                // returns in its "type" extra.
                if (model == SecurityModeType.HOME) {
                    intent2.putExtra("type", R.string.text_at_home_alarm);
                } else if (model == SecurityModeType.LEAVE) {
                    intent2.putExtra("type", R.string.text_go_out_alarm);
                } else if (model == SecurityModeType.NIGHT) {
                    intent2.putExtra("type", R.string.text_night_alarm);
                } else if (model == SecurityModeType.DISARM){
                    intent2.putExtra("type", R.string.text_disarm);
                }
                // Request code 1 is answered with result code 2, which onActivityResult turns back
                // into a mode.
                startActivityForResult(intent2, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Both actions end the wait, so the HUD and the timeout are cleared before the action is
        // checked.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        String action = intent.getAction();
        switch (action) {
            case "securityAutoRuleOk":
                if (pendingRuleList != null) {
                    // clear plus addAll keeps the same shared list object and only swaps its
                    // content for the list that was sent.
                    GlobalVars.autoRuleInfoList.clear();
                    GlobalVars.autoRuleInfoList.addAll(pendingRuleList);
                    pendingRuleList = null;
                }
                finish();
                break;
            case "securityAutoRuleFail":
                // On failure pendingRuleList is kept, but the next save rebuilds it from the
                // shared list.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared edit rule makes the next opening of this screen start from the
        // defaults unless a caller sets it again.
        GlobalVars.editRuleInfo = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            // A missing extra falls back to the leave-home text. An id outside the four cases
            // still sets the label but leaves model unchanged.
            int type = data.getIntExtra("type", R.string.text_go_out_alarm);
            securityTypeTv.setText(context.getResources().getString(type));
            switch (type) {
                case R.string.text_at_home_alarm:
                    model = SecurityModeType.HOME;
                    break;
                case R.string.text_go_out_alarm:
                    model = SecurityModeType.LEAVE;
                    break;
                case R.string.text_night_alarm:
                    model = SecurityModeType.NIGHT;
                    break;
                case R.string.text_disarm:
                    model = SecurityModeType.DISARM;
                    break;
            }
        } else if (requestCode == 3 && resultCode == 4) {
            Bundle timeSet = data.getExtras();
            // The new time and week replace the current values only in memory; they reach the
            // device only when the rule is saved.
            time = timeSet.getInt("time");
            week = timeSet.getByte("week");
            Log.e(TAG, "week = " + week + " ;time = " + time);
            textTime.setText(TimeUtils.formatTime(time));
            textWeek.setText(TimeUtils.formatWeek(week, context));
        }
    }
}
