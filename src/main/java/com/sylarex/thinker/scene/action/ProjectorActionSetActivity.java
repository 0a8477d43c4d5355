/*
 * Offers the twelve keys of a projector-style remote (power, OK, arrows, volume, home, menu,
 * settings, return) and turns the chosen key into a scene or timer action for
 * GlobalVars.addActionDev. onCreate reads the mode flags, and initView wires the key views,
 * registers for key broadcasts, requests the device's keys and reads the current list. A tap maps
 * the view to a KeyType and asks KeyStudyUtils.judgeToLearnOrControl, and a true answer encodes
 * the key for saveAction. saveAction writes into a shared global list or temp slot and either
 * returns at once or chains to ActionSetInfoActivity. A configuration change restarts the screen
 * as a new instance carrying the same extras.
 */
package com.sylarex.thinker.scene.action;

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

/**
 * 投影仪 等多键按钮  动作设置界面 */
public class ProjectorActionSetActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private KeyStudyUtils studyUtils;
    private boolean isInsertAction = false;             // 是否要插入新动作
    private boolean isAuto = false;
    private boolean isEdit;
    private boolean isChangeAction;
    private int editPos;
    private boolean isSmartTimingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_projector_layout);
        Intent intent = getIntent();
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        // editPos defaults to 0 when absent, and it only matters in saveAction when both isEdit
        // and isChangeAction are true.
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initImmersionBar();
        initView();
        // The caller must have set GlobalVars.addActionDev, because its name is read here and its
        // ids are used by every request.
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        // Each key view below gets its own KeyType case in onClick.
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.okImgV).setOnClickListener(this);
        findViewById(R.id.upImgV).setOnClickListener(this);
        findViewById(R.id.downImgV).setOnClickListener(this);
        findViewById(R.id.leftImgV).setOnClickListener(this);
        findViewById(R.id.rightImgV).setOnClickListener(this);
        findViewById(R.id.volPlusImgV).setOnClickListener(this);
        findViewById(R.id.volMinusImgV).setOnClickListener(this);
        findViewById(R.id.homeImgV).setOnClickListener(this);
        findViewById(R.id.menuImgV).setOnClickListener(this);
        findViewById(R.id.settingImgV).setOnClickListener(this);
        findViewById(R.id.returnImgV).setOnClickListener(this);
        // Finish appears where saving ends this screen directly, and Next where saving leads on to
        // ActionSetInfoActivity.
        if (isEdit || isChangeAction) {
            toolbar.setRightText(context.getString(R.string.text_finish));
        } else {
            toolbar.setRightText(context.getString(R.string.text_next));
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);
        // The list read on the next line is only the starting copy, and the thinkerKeyGetOk
        // broadcast makes reloadKeyInfos read it again.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any view id outside the twelve cases keeps this starting value and is handled as the
        // power key.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.switchImgV:
                keyType = KeyType.CTL_SWITCH;
                break;
            case R.id.okImgV:
                keyType = KeyType.CTL_OK;
                break;
            case R.id.leftImgV:
                keyType = KeyType.CTL_LEFT;
                break;
            case R.id.rightImgV:
                keyType = KeyType.CTL_RIGHT;
                break;
            case R.id.upImgV:
                keyType = KeyType.CTL_UP;
                break;
            case R.id.downImgV:
                keyType = KeyType.CTL_DOWN;
                break;
            case R.id.volPlusImgV:
                keyType = KeyType.CTL_VOL_UP;
                break;
            case R.id.volMinusImgV:
                keyType = KeyType.CTL_VOL_DOWN;
                break;
            case R.id.settingImgV:
                keyType = KeyType.CTL_SET;
                break;
            case R.id.homeImgV:
                keyType = KeyType.CTL_HOME;
                break;
            case R.id.returnImgV:
                keyType = KeyType.CTL_RETURN;
                break;
            case R.id.menuImgV:
                keyType = KeyType.CTL_MENU;
                break;
            default:
                break;
        }
        // The helper is built lazily on the first tap, so broadcasts that arrive earlier only
        // refresh keyInfos.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, new Handler());
            studyUtils.setIsEdit(false);
            studyUtils.setHost(GlobalVars.addActionDev);
        }
        if (studyUtils.judgeToLearnOrControl(keyInfos, keyType, true)) {
            // The state code is the KeyType's ordinal plus one; for example, a key at ordinal 7
            // becomes code 8 before getRCValueString turns it into the action string.
            byte saveCode = (byte) (keyType.ordinal() + 1);
            saveAction(GlobalVars.soLib.actionHandle.getRCValueString(saveCode));
        }
    }

    private void saveAction(String state) {
        // The action is prepared both as a macro action and as a timer action, and only the one
        // chosen by isSmartTimingAction is stored.
        ActionInfo actionInfo = new ActionInfo(GlobalVars.addActionDev.mMd5, GlobalVars.addActionDev.mSubId, state, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        SmartPiTimerAction actionInfoTemp = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId, state, 0, "");
        // In edit-and-change mode the action overwrites position editPos of the existing list,
        // which must hold that index, and the screen returns at once.
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, actionInfoTemp);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, actionInfo);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            // In every other mode the action goes into a global temp slot, where the next screen
            // or the caller reads it.
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = actionInfoTemp;
            } else {
                GlobalVars.tempAction = actionInfo;
            }
            // With only isChangeAction set, the caller consumes the temp slot itself; otherwise
            // ActionSetInfoActivity is opened under request code 10.
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(context, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
                reloadKeyInfos();
                break;
            case "thinkerKeyGetOk":
                reloadKeyInfos();
                break;
            case "onThinkerStudyResponse":
                // The helper processes the study response before the key list is read again, so a
                // newly learned key is present for the next tap.
                handleStudyCompleted(intent);
                reloadKeyInfos();
                break;
            default:
                break;
        }
    }

    public void reloadKeyInfos() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        // The next judgeToLearnOrControl call receives this fresh list.
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    /**
     * 配置改变时先启动一个新的当前界面，再关闭自身
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new intent carries the original extras, so the restarted screen keeps its flags and
        // editPos, and any pending result is forwarded to the original caller.
        Intent intent = new Intent(context, this.getClass());
        // Copying all extras keeps isEdit, isChangeAction, isInsertAction, isSmartTimingAction and
        // editPos unchanged in the restarted screen.
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // The new instance starts with no studyUtils and repeats the key request in initView, so
        // any study state held by this instance is dropped.
        finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // An OK from ActionSetInfoActivity is handed on so every screen in the chain
                // closes, while a cancel keeps this screen open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
