/*
 * Lets the user pick an air-purifier remote key as a scene or timer action. initView requests the
 * device's key list and reads it, and the three registered broadcasts read it again through
 * onMyReceive. onClick maps the tapped view to a KeyType, with onTouch choosing up or down for the
 * shared up/down button. It then asks KeyStudyUtils whether the key can be used now. If so, the
 * key's ordinal plus one becomes the action value, and saveAction stores or forwards it with the
 * same branching as the air-conditioner screen but with no IR code.
 */
package com.sylarex.thinker.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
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

public class AirPurifierActionSetActivity extends BaseActivity implements View.OnTouchListener {

    private CommonToolbar toolbar;
    private boolean isInsertAction = false;
    /**
     * Created on the first click and kept afterwards, with edit mode off and the host set to
     * addActionDev. reloadKeyInfos and handleStudyCompleted skip it while it is still null.
     */
    private KeyStudyUtils studyUtils;
    /**
     * Replaced on every key broadcast and passed to judgeToLearnOrControl, which decides whether
     * the tapped key can be used.
     */
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    private boolean isEdit = false, isChangeAction = false, isSmartTimingAction = false;
    private int editPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_air_purifire_layout);
        Intent intent = getIntent();
        getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);

        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        mImmersionBar.statusBarDarkFont(true,1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.autoImgV).setOnClickListener(this);
        findViewById(R.id.freshImgV).setOnClickListener(this);
        findViewById(R.id.powerSaveImgV).setOnClickListener(this);
        findViewById(R.id.purityImgV).setOnClickListener(this);
        findViewById(R.id.deodorateImgV).setOnClickListener(this);
        findViewById(R.id.ledImgV).setOnClickListener(this);
        findViewById(R.id.sleepImgV).setOnClickListener(this);
        findViewById(R.id.timingImgV).setOnClickListener(this);
        findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        findViewById(R.id.oxygenImgV).setOnClickListener(this);
        findViewById(R.id.upDownImgV).setOnClickListener(this);
        findViewById(R.id.upDownImgV).setOnTouchListener(this);
        if (isEdit || isChangeAction) {
            toolbar.setRightText(context.getString(R.string.text_finish));
        } else {
            toolbar.setRightText(context.getString(R.string.text_next));
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        // The request is sent before the list is read. A later "thinkerKeyGetOk" broadcast reads
        // the list again through reloadKeyInfos.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Defaults to the switch key. If the up/down button is clicked before any touch was
        // recorded, the switch key is what gets saved.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.switchImgV:
                keyType = KeyType.CTL_SWITCH;
                break;
            case R.id.autoImgV:
                keyType = KeyType.CTL_AUTO;
                break;
            case R.id.freshImgV:
                keyType = KeyType.CTL_FRESH;
                break;
            case R.id.powerSaveImgV:
                keyType = KeyType.CTL_POWER_SAVE;
                break;
            case R.id.purityImgV:
                keyType = KeyType.CTL_PURITY;
                break;
            case R.id.deodorateImgV:
                keyType = KeyType.CTL_DEODORATE;
                break;
            case R.id.ledImgV:
                keyType = KeyType.CTL_LED;
                break;
            case R.id.sleepImgV:
                keyType = KeyType.CTL_SLEEP;
                break;
            case R.id.timingImgV:
                keyType = KeyType.CTL_TIME;
                break;
            case R.id.windSpeedImgV:
                keyType = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.oxygenImgV:
                keyType = KeyType.CTL_O2;
                break;
            case R.id.upDownImgV:
                if (clickStatus == 1) {
                    keyType = KeyType.CTL_UP;
                } else if (clickStatus == 2) {
                    keyType = KeyType.CTL_DOWN;
                }
                break;
        }
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, new Handler());
            studyUtils.setIsEdit(false);
            studyUtils.setHost(GlobalVars.addActionDev);
        }
        // When this returns false, nothing is saved and the screen stays open.
        if (!studyUtils.judgeToLearnOrControl(keyInfoList, keyType, true)) {
            return;
        }
        // 由按键类型生成动作值并保存
        byte code = (byte) (keyType.ordinal() + 1);
        String dbValue = GlobalVars.soLib.actionHandle.getRCValueString(code);
        saveAction(dbValue);
    }

    /**
     * Same branching as the air-conditioner screen, but both action forms carry an empty string
     * where that screen passes the IR code.
     */
    private void saveAction(String dbValue) {
        ActionInfo actionInfo = new ActionInfo(GlobalVars.addActionDev.mMd5,
                GlobalVars.addActionDev.mSubId, dbValue, 0, MacroActionType.DEVICE, "",
                "", "", "", new ArrayList<>(), 0);
        SmartPiTimerAction timerAction = new SmartPiTimerAction(
                GlobalVars.addActionDev.mSubId, dbValue, 0, "");
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, timerAction);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, actionInfo);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = timerAction;
            } else {
                GlobalVars.tempAction = actionInfo;
            }
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(context, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                this.startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * 0 before any touch, 1 for the upper half of the up/down button and 2 for the lower half,
     * which selects CTL_UP or CTL_DOWN in onClick.
     */
    private int clickStatus;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight();
        int width = v.getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x >= 0 && x <= width && y >= 0 && y <= height) {
                if (y <= height / 2) {
                    clickStatus = 1;
                } else {
                    clickStatus = 2;
                }
            }
        }
        return false;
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
                // The study result is passed to studyUtils before the key list is read again, so
                // the refreshed list includes the newly studied key.
                handleStudyCompleted(intent);
                reloadKeyInfos();
                break;

        }
    }

    // 重新加载keyinfos
    public void reloadKeyInfos() {
        // Lets the study helper finish its pending key-set handling before the list is replaced.
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId,
                GlobalVars.addActionDev.mDeviceId);
    }

    // 处理学习完成
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen is restarted with a copy of its Intent, keeping the edit, change and timing
        // extras and passing the caller's result link on to the new instance.
        Intent restartIntent = new Intent(getIntent());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(restartIntent);
        AirPurifierActionSetActivity.this.finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 comes from saveAction. Forwarding RESULT_OK closes this screen along
        // with the next step.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
