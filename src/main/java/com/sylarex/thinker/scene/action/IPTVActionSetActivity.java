/*
 * Lets the user pick one IPTV remote key as a scene or timer action for the device held in
 * GlobalVars.addActionDev. The start-up code reads the edit flags from the intent, wires the
 * twelve key buttons and, for CUSTOM devices, loads the learned key list. A key tap turns into an
 * action byte plus optional IR data, either through the key-learning check or through the IR code
 * library. saveAction then writes the result into shared global state and either closes with
 * RESULT_OK or opens ActionSetInfoActivity. That screen's OK result (request code 10) is passed
 * back up the same way.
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
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.smartPartner.utils.rc.LibRcRemoteCtrlHelper;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionInfo;
import com.gl.DatabaseType;
import com.gl.DbIptvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class IPTVActionSetActivity extends BaseActivity {

    private CommonToolbar toolbar;
    /**
     * Both flags come from intent extras, and their combination decides in saveAction whether an
     * existing list entry is replaced, a temporary action is returned, or the next screen opens.
     */
    private boolean isEdit, isChangeAction;
    private boolean isCustom;
    /**
     * Created on the first key tap for a CUSTOM device. Until then reloadKeyInfos and
     * handleStudyCompleted skip it.
     */
    private KeyStudyUtils studyUtils;
    /**
     * Read from the intent only when isEdit or isChangeAction is set; otherwise it stays 0.
     */
    private int editPos;
    /**
     * Learned keys of a CUSTOM device. It is read in initView, re-read on every broadcast and
     * handed to judgeToLearnOrControl on each tap.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private boolean isInsertAction = false;
    private boolean isAuto = false;
    private boolean isSmartTimingAction = false;
    private RcStateInfo acState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_iptv_layout);
        Intent intent = getIntent();
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);

        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }

        initImmersionBar();
        // initView assigns toolbar, so it must run before setMainTitle. It also reads isEdit and
        // isChangeAction, so those must already be taken from the intent.
        initView();
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();

    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.volPlusImgV).setOnClickListener(this);
        findViewById(R.id.volMinusImgV).setOnClickListener(this);
        findViewById(R.id.homeImgV).setOnClickListener(this);
        findViewById(R.id.menuImgV).setOnClickListener(this);
        findViewById(R.id.okImgV).setOnClickListener(this);
        findViewById(R.id.upImgV).setOnClickListener(this);
        findViewById(R.id.downImgV).setOnClickListener(this);
        findViewById(R.id.leftImgV).setOnClickListener(this);
        findViewById(R.id.rightImgV).setOnClickListener(this);
        findViewById(R.id.settingImgV).setOnClickListener(this);
        findViewById(R.id.returnImgV).setOnClickListener(this);
        // A new action shows "next", because another screen follows; edit or change mode shows
        // "finish", because saveAction closes this screen.
        if (!isEdit && !isChangeAction) {
            toolbar.setRightText(context.getString(R.string.text_next));
        } else {
            toolbar.setRightText(context.getString(R.string.text_finish));
        }

        // These three actions are dispatched in onMyReceive, where each of them re-reads keyInfos.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);
        // Picks the onClick path: learned keys for CUSTOM devices, IR code library for all other
        // types.
        isCustom = (GlobalVars.addActionDev.mMainType
                == DeviceMainType.CUSTOM);
        if (isCustom) {
            // The reply to this request arrives as the "thinkerKeyGetOk" broadcast, which reloads
            // keyInfos. The getKeyList call right after it reads the list as it stands before that
            // reply.
            GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId,
                    GlobalVars.addActionDev.mDeviceId);
            keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId,
                    GlobalVars.addActionDev.mDeviceId);
        }
    }


    /**
     * Builds both an ActionInfo and a SmartPiTimerAction from the same action and extra strings,
     * and uses only one of them, chosen by isSmartTimingAction.
     */
    private void saveAction(String action, String extra) {
        final ActionInfo tempAction = new ActionInfo(GlobalVars.addActionDev.mMd5,
                GlobalVars.addActionDev.mSubId, action, 0, MacroActionType.DEVICE, "", "",
                "", extra, new ArrayList<Integer>(),0);
        final SmartPiTimerAction piAction = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId,
                action,0, extra);
        // Replacing in place needs both flags. List.set throws IndexOutOfBoundsException if
        // editPos is outside the target list.
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, piAction);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, tempAction);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = piAction;

            } else {
                GlobalVars.tempAction = tempAction;
            }
            // With only isChangeAction set, the caller picks up the temporary action itself after
            // RESULT_OK.
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(context, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                // Request code 10 is matched in onActivityResult, which then closes this screen as
                // well.
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // If the view id matches no case, the defaults (CTL_SWITCH and position 0) are used.
        int keyPos = 0;
        KeyType key = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.switchImgV:
                key = KeyType.CTL_SWITCH;
                // The DbIptvKeyType ordinal is both the key index for the IR library and the
                // action byte on the non-custom path.
                keyPos = DbIptvKeyType.IPTV_POWER.ordinal();
                break;
            case R.id.volPlusImgV:
                key = KeyType.CTL_VOL_UP;
                keyPos = DbIptvKeyType.IPTV_VOLPLUSE.ordinal();
                break;
            case R.id.volMinusImgV:
                key = KeyType.CTL_VOL_DOWN;
                keyPos = DbIptvKeyType.IPTV_VOLMINUS.ordinal();
                break;
            case R.id.homeImgV:
                key = KeyType.CTL_HOME;
                keyPos = DbIptvKeyType.IPTV_HOME.ordinal();
                break;
            case R.id.menuImgV:
                key = KeyType.CTL_MENU;
                keyPos = DbIptvKeyType.IPTV_MENU.ordinal();
                break;
            case R.id.okImgV:
                key = KeyType.CTL_OK;
                keyPos = DbIptvKeyType.IPTV_OK.ordinal();
                break;
            case R.id.upImgV:
                key = KeyType.CTL_UP;
                keyPos = DbIptvKeyType.IPTV_UP.ordinal();
                break;
            case R.id.downImgV:
                key = KeyType.CTL_DOWN;
                keyPos = DbIptvKeyType.IPTV_DOWN.ordinal();
                break;
            case R.id.leftImgV:
                key = KeyType.CTL_LEFT;
                keyPos = DbIptvKeyType.IPTV_LEFT.ordinal();
                break;
            case R.id.rightImgV:
                key = KeyType.CTL_RIGHT;
                keyPos = DbIptvKeyType.IPTV_RIGHT.ordinal();
                break;
            case R.id.settingImgV:
                key = KeyType.CTL_SET;
                keyPos = DbIptvKeyType.IPTV_STEEING.ordinal();
                break;
            case R.id.returnImgV:
                key = KeyType.CTL_RETURN;
                keyPos = DbIptvKeyType.IPTV_BACK.ordinal();
                break;
            default:
                break;
        }
        if (isCustom) {
            if (studyUtils == null) {
                studyUtils = new KeyStudyUtils(context, new Handler());
                studyUtils.setIsEdit(false);
                studyUtils.setHost(GlobalVars.addActionDev);
            }
            // A false return stops here and no action is saved.
            if (!studyUtils.judgeToLearnOrControl(keyInfos, key, true)) {
                return;
            }
            // Custom devices encode the KeyType ordinal plus one, so a key with ordinal 4 becomes
            // byte 5. The extra data stays empty.
            String action = GlobalVars.soLib.actionHandle.getRCValueString((byte) (key.ordinal() + 1));
            saveAction(action, "");
        } else {
            // Non-custom devices use keyPos as the byte directly, with no offset.
            final String action = GlobalVars.soLib.actionHandle.getRCValueString((byte) keyPos);
            RcStateInfo rcState = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
            // File ids of 10000 and above are resolved through LibRcRemoteCtrlHelper, which saves
            // the action only in onSucceeded; a failure just hides the HUD. Lower ids are read at
            // once from the local IR library.
            if (rcState.mFileId >= 10000) {
                LibRcRemoteCtrlHelper libRcHelper = new LibRcRemoteCtrlHelper(context, keyPos, GlobalVars.addActionDev, rcState, new LibRcRemoteCtrlHelper.OnCheckTVSTBRealCodeCallBack() {
                    @Override
                    public void onSucceeded(String value, byte[] bytes) {
                        saveAction(action, value);
                    }

                    @Override
                    public void onFailed(String message) {
                        SimpleHUD.dismiss();
                    }
                });
                libRcHelper.checkRealCode();
            } else {
                // mSubType is used as an index into DatabaseType.values(), so it must lie inside
                // that array's range.
                String value = LibRcCodeUtil.getTVSTBLibIrData(context, rcState.mFileId, keyPos, DatabaseType.values()[GlobalVars.addActionDev.mSubType]);
                saveAction(action, value);
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Every case ends with keyInfos re-read. A study response first hands the intent to
        // studyUtils.
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
                reloadKeyInfos();
                break;
            case "thinkerKeyGetOk":
                reloadKeyInfos();
                break;
            case "onThinkerStudyResponse":
                handleStudyCompleted(intent);
                reloadKeyInfos();
            default:
                break;
        }
    }

    /**
     * studyUtils processes the key-set result before the key list is fetched again from rcHandle.
     */
    public void reloadKeyInfos() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId,
                GlobalVars.addActionDev.mDeviceId);
    }

    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen is restarted on a configuration change instead of being redrawn. The new
        // intent carries the original extras, so the edit flags and editPos are kept.
        Intent intent = new Intent(context, getClass());
        intent.putExtras(getIntent());
        // The new instance sends its result to whoever started this one, because this instance
        // finishes right away.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from request 10 closes this screen, passing RESULT_OK on so the chain of
        // screens unwinds; a cancel leaves the user here.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
