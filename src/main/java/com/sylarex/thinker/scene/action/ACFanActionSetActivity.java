/*
 * Lets the user pick one of seven fan controls for the device in GlobalVars.addActionDev and turns
 * the chosen key into an action. onCreate reads the mode flags from the Intent. initView registers
 * for three key broadcasts and loads the device's key list. onClick asks KeyStudyUtils whether the
 * key can be used before building an RC value string. saveAction then either overwrites the entry
 * at editPos in the shared macro or timer list, or parks the action in a GlobalVars temp field and
 * then finishes or opens ActionSetInfoActivity, whose OK result is passed back up.
 */
package com.sylarex.thinker.scene.action;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ACFanActionSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    /**
     * Index of the action being replaced; it is read from the Intent only when editing or
     * changing, and otherwise stays 0.
     */
    private int editPos;
    private boolean isChangeAction;
    private boolean isEdit;
    // 是否为智能定时动作
    private boolean isSmartTimingAction;
    /**
     * Key list for the device, replaced each time reloadKeyInfos runs after a key broadcast;
     * onClick hands it to KeyStudyUtils to decide whether a control can be used.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    /**
     * Created on the first click and reused afterwards; until then reloadKeyInfos and
     * handleStudyCompleted skip it.
     */
    private KeyStudyUtils studyUtils;
    // 是否为 插入 真实动作
    private boolean isInsertAction = false;
    // 是否来自于自动化
    private boolean isAuto = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_ac_fan_layout);
        Intent intent = getIntent();
        isAuto = getIntent().getBooleanExtra("isAuto",false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        // When set, saveAction writes to the smart timer action list or the temp timer field
        // instead of the macro ones.
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initImmersionBar();
        // initView assigns toolbar, so it has to run before initTitleBar receives it.
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        findViewById(R.id.windDirImgv).setOnClickListener(this);
        findViewById(R.id.windClassImgv).setOnClickListener(this);
        findViewById(R.id.oxygenImgV).setOnClickListener(this);
        findViewById(R.id.timingImgV).setOnClickListener(this);
        findViewById(R.id.coldWindImgv).setOnClickListener(this);

        if(!isEdit && !isChangeAction){
            toolbar.setRightText(context.getString(R.string.text_next));
        }else{
            toolbar.setRightText(context.getString(R.string.text_finish));
        }
        // These three broadcasts drive onMyReceive: both ok actions reload keyInfos, and a study
        // response is first passed to studyUtils.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        // The get request is issued first and the current list is read straight after; when
        // thinkerKeyGetOk arrives, reloadKeyInfos reads the list again.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Starts as CTL_SWITCH, so a click on any view not matched below also resolves to the
        // switch key.
        KeyType type = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.switchImgV:
                type = KeyType.CTL_SWITCH;
                break;
            case R.id.windSpeedImgV:
                type = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.windDirImgv:
                type = KeyType.CTL_WIND_DIR;
                break;
            case R.id.windClassImgv:
                type = KeyType.CTL_WIND_CLASS;
                break;
            case R.id.oxygenImgV:
                type = KeyType.CTL_O2;
                break;
            case R.id.timingImgV:
                type = KeyType.CTL_TIME;
                break;
            case R.id.coldWindImgv:
                type = KeyType.CTL_COOL_WIND;
                break;
        }
        // Built once with isEdit false and the device being added as host; later clicks reuse the
        // same instance.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, new Handler());
            studyUtils.setIsEdit(false);
            studyUtils.setHost(GlobalVars.addActionDev);
        }
        // A false result from KeyStudyUtils ends the click without saving an action, and the
        // screen stays open.
        if (!studyUtils.judgeToLearnOrControl(keyInfos, type, true)) {
            return;
        }
        // The key code is the enum ordinal plus one, so a constant at ordinal 3 gives key 4.
        byte key = (byte) (type.ordinal() + 1);
        String actionValue = GlobalVars.soLib.actionHandle.getRCValueString(key);
        saveAction(actionValue);
    }

    private void saveAction(String value) {
        // An ActionInfo and a SmartPiTimerAction are both built from the same value;
        // isSmartTimingAction decides which one is stored.
        ActionInfo tempAction = new ActionInfo(GlobalVars.addActionDev.mMd5,
                GlobalVars.addActionDev.mSubId,
                value,
                0,
                MacroActionType.DEVICE,
                "",
                "",
                "",
                "",
                new ArrayList<>(),
                0);
        SmartPiTimerAction tempSmartPiTimerAction = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId,
                value, 0, "");
        // The shared list is overwritten in place at editPos only when both isEdit and
        // isChangeAction are set. With isEdit alone, the flow goes to the temp field and then to
        // ActionSetInfoActivity.
        if (isEdit && isChangeAction) {
            // 编辑并且切换控制项
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, tempSmartPiTimerAction);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, tempAction);
            }
            ACFanActionSetActivity.this.setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = tempSmartPiTimerAction;
            } else {
                GlobalVars.tempAction = tempAction;
            }
            if (isChangeAction) {
                // 新增并且切换控制项
                ACFanActionSetActivity.this.setResult(Activity.RESULT_OK);
                finish();
            } else {
                // 其他（直接新增）
                Intent intent = new Intent(context, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                // Request code 10 is matched in onActivityResult, which finishes this screen with
                // RESULT_OK once the info screen returns OK, so the result reaches this screen's
                // caller.
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                reloadKeyInfos();
                break;
            case "onThinkerStudyResponse":
                // The study result is given to studyUtils before the key list is read again.
                handleStudyCompleted(intent);
                reloadKeyInfos();
                break;
        }
    }

    /**
     * Lets studyUtils handle the set-ok event if it exists, then reads the device's key list
     * afresh from the rc handle.
     */
    public void reloadKeyInfos() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10 && resultCode == Activity.RESULT_OK){
            ACFanActionSetActivity.this.setResult(Activity.RESULT_OK);
            finish();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change restarts the screen with a new Intent that carries the original
        // extras and takes over the caller's result. The restarted screen therefore keeps its edit,
        // change, timer and position flags.
        ACFanActionSetActivity.this.startActivity(new Intent(context, ACFanActionSetActivity.this.getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
        super.onConfigurationChanged(newConfig);
    }
}
