/*
 * Lets the user press a TV remote key and turns it into an automation action, stored either as an
 * ActionInfo for a macro or as a SmartPiTimerAction for a smart timer. onCreate reads the mode
 * flags from the launching intent before initView wires the keypad and registers for key-list and
 * study broadcasts. onClick maps the pressed view to a study KeyType and a DbTvKeyType ordinal,
 * then takes one of three paths: custom devices go through key study, and library devices get IR
 * data either directly or through an asynchronous real-code check. All paths that produce an
 * action end in saveAction, which works on shared state in GlobalVars: addActionDev and
 * currentHome must already be set, and the macro or timer lists are edited in place.
 */
package com.sylarex.thinker.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.smartPartner.utils.rc.LibRcRemoteCtrlHelper;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionInfo;
import com.gl.DatabaseType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视动作设置界面
 */

public class TVActionSetActivity extends BaseActivity {

    private LinearLayout mainLayout;
    private View numLayout;
    private CommonToolbar toolbar;
    /**
     * Created lazily on the first key press of a custom device, so it stays null for library
     * devices and before any press, which is why the broadcast helpers check it first.
     */
    private KeyStudyUtils studyUtils;
    /**
     * Keys known for a custom device. It is filled in initView, re-read on every key broadcast,
     * and passed to judgeToLearnOrControl so the helper decides against the latest list; it stays
     * empty for non-custom devices.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private boolean isInsertAction = false;
    /**
     * Chooses the target of saveAction: smartPiTimerFull/tempSmartPiTimerAction when true,
     * macroFullInfo/tempAction when false.
     */
    private boolean isSmartTimingAction = false;
    private boolean isAuto = false;
    private boolean isCustom;
    /**
     * saveAction replaces an entry in place only when both flags are true; either one alone
     * switches the toolbar to the finish text in initView.
     */
    private boolean isEdit, isChangeAction;
    /**
     * Read from the intent only when isEdit or isChangeAction is set, defaulting to 0 when the
     * extra is absent; used as the list index for in-place replacement.
     */
    private int editPos;
    private RcStateInfo acState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_tv_layout);
        // The flags are read before initView runs because initView picks the toolbar text from
        // isEdit and isChangeAction.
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
        initView();
        // Runs after initView has found the toolbar; the title is the name of
        // GlobalVars.addActionDev, which must be non-null here.
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        mainLayout = findViewById(R.id.mainLayout);
        numLayout = findViewById(R.id.numLayout);
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.volPlusImgV).setOnClickListener(this);
        findViewById(R.id.volMinusImgV).setOnClickListener(this);
        findViewById(R.id.muteImgv).setOnClickListener(this);
        findViewById(R.id.channelImgv).setOnClickListener(this);
        findViewById(R.id.okImgV).setOnClickListener(this);
        findViewById(R.id.upImgV).setOnClickListener(this);
        findViewById(R.id.downImgV).setOnClickListener(this);
        findViewById(R.id.leftImgV).setOnClickListener(this);
        findViewById(R.id.rightImgV).setOnClickListener(this);
        findViewById(R.id.numImgv).setOnClickListener(this);
        findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        findViewById(R.id.avtvImgv).setOnClickListener(this);
        findViewById(R.id.menuImgV).setOnClickListener(this);
        findViewById(R.id.num0).setOnClickListener(this);
        findViewById(R.id.num1).setOnClickListener(this);
        findViewById(R.id.num2).setOnClickListener(this);
        findViewById(R.id.num3).setOnClickListener(this);
        findViewById(R.id.num4).setOnClickListener(this);
        findViewById(R.id.num5).setOnClickListener(this);
        findViewById(R.id.num6).setOnClickListener(this);
        findViewById(R.id.num7).setOnClickListener(this);
        findViewById(R.id.num8).setOnClickListener(this);
        findViewById(R.id.num9).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        // The channel picker and its label are hidden, so the channelImgv case in onClick is never
        // reached from this layout.
        findViewById(R.id.channelImgv).setVisibility(View.GONE);
        findViewById(R.id.channelTv).setVisibility(View.GONE);
        if (isEdit || isChangeAction) {
            toolbar.setRightText(context.getString(R.string.text_finish));
        } else {
            toolbar.setRightText(context.getString(R.string.text_next));
        }
        // These three actions arrive in onMyReceive and keep keyInfos and the study helper in step
        // with the device.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        isCustom = GlobalVars.addActionDev.mMainType == DeviceMainType.CUSTOM;
        // For a custom device the key list is requested from the device and the local copy read at
        // once; the reply comes back as thinkerKeyGetOk, which reloads keyInfos.
        if (isCustom) {
            GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
            keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        }
    }


    /**
     * Builds both action objects from the same key value and IR data but stores only the one
     * matching isSmartTimingAction. With isEdit and isChangeAction both true, the entry at editPos
     * is replaced, so that list must already hold that index or set throws
     * IndexOutOfBoundsException. Otherwise the action is parked in a GlobalVars temp field. With
     * isChangeAction alone the screen returns RESULT_OK; with neither flag, or isEdit alone,
     * ActionSetInfoActivity opens with request code 10.
     */
    private void saveAction(String keyValue, String libIRData) {
        ActionInfo info = new ActionInfo(GlobalVars.addActionDev.mMd5, GlobalVars.addActionDev.mSubId,
                keyValue, 0, MacroActionType.DEVICE, "", "", "", libIRData, new ArrayList<>(), 0);
        SmartPiTimerAction piTimerAction = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId, keyValue, 0, libIRData);
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, piTimerAction);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, info);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = piTimerAction;
            } else {
                GlobalVars.tempAction = info;
            }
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
    public void onClick(View view) {
        super.onClick(view);
        // Every keypad button and any unlisted view id share the key-handling branch. Only
        // channelImgv, numImgv and backBtn have their own cases, and each of those breaks before
        // reaching it.
        switch (view.getId()) {
            case R.id.switchImgV:
            case R.id.num0:
            case R.id.num1:
            case R.id.num2:
            case R.id.num3:
            case R.id.num4:
            case R.id.num5:
            case R.id.num6:
            case R.id.num7:
            case R.id.num8:
            case R.id.num9:
            case R.id.volPlusImgV:
            case R.id.volMinusImgV:
            case R.id.channelPlusImgV:
            case R.id.channelMinusImgV:
            case R.id.okImgV:
            case R.id.upImgV:
            case R.id.downImgV:
            case R.id.leftImgV:
            case R.id.rightImgV:
            case R.id.avtvImgv:
            case R.id.menuImgV:
            case R.id.muteImgv:
            default:
                // Two codes are kept per key: customKeyType for the study path of custom devices
                // and num, a DbTvKeyType ordinal, for library devices. A view id with no inner
                // case keeps CTL_SWITCH and num 0.
                KeyType customKeyType = KeyType.CTL_SWITCH;
                int num = 0;
                switch (view.getId()) {
                    case R.id.switchImgV:
                        customKeyType = KeyType.CTL_SWITCH;
                        num = DbTvKeyType.TV_POWER.ordinal();
                        break;
                    case R.id.num0:
                        customKeyType = KeyType.CTL_0;
                        num = DbTvKeyType.TV_0.ordinal();
                        break;
                    case R.id.num1:
                        customKeyType = KeyType.CTL_1;
                        num = DbTvKeyType.TV_1.ordinal();
                        break;
                    case R.id.num2:
                        customKeyType = KeyType.CTL_2;
                        num = DbTvKeyType.TV_2.ordinal();
                        break;
                    case R.id.num3:
                        customKeyType = KeyType.CTL_3;
                        num = DbTvKeyType.TV_3.ordinal();
                        break;
                    case R.id.num4:
                        customKeyType = KeyType.CTL_4;
                        num = DbTvKeyType.TV_4.ordinal();
                        break;
                    case R.id.num5:
                        customKeyType = KeyType.CTL_5;
                        num = DbTvKeyType.TV_5.ordinal();
                        break;
                    case R.id.num6:
                        customKeyType = KeyType.CTL_6;
                        num = DbTvKeyType.TV_6.ordinal();
                        break;
                    case R.id.num7:
                        customKeyType = KeyType.CTL_7;
                        num = DbTvKeyType.TV_7.ordinal();
                        break;
                    case R.id.num8:
                        customKeyType = KeyType.CTL_8;
                        num = DbTvKeyType.TV_8.ordinal();
                        break;
                    case R.id.num9:
                        customKeyType = KeyType.CTL_9;
                        num = DbTvKeyType.TV_9.ordinal();
                        break;
                    case R.id.volPlusImgV:
                        customKeyType = KeyType.CTL_VOL_UP;
                        num = DbTvKeyType.TV_SOUNDPLUS.ordinal();
                        break;
                    case R.id.volMinusImgV:
                        customKeyType = KeyType.CTL_VOL_DOWN;
                        num = DbTvKeyType.TV_SOUNDMINES.ordinal();
                        break;
                    case R.id.channelMinusImgV:
                        customKeyType = KeyType.CTL_CH_DOWN;
                        num = DbTvKeyType.TV_CHMINUS.ordinal();
                        break;
                    case R.id.channelPlusImgV:
                        customKeyType = KeyType.CTL_CH_UP;
                        num = DbTvKeyType.TV_CHPLUS.ordinal();
                        break;
                    case R.id.okImgV:
                        customKeyType = KeyType.CTL_OK;
                        num = DbTvKeyType.TV_DONE.ordinal();
                        break;
                    case R.id.upImgV:
                        customKeyType = KeyType.CTL_UP;
                        num = DbTvKeyType.TV_UP.ordinal();
                        break;
                    case R.id.downImgV:
                        customKeyType = KeyType.CTL_DOWN;
                        num = DbTvKeyType.TV_DOWN.ordinal();
                        break;
                    case R.id.leftImgV:
                        customKeyType = KeyType.CTL_LEFT;
                        num = DbTvKeyType.TV_LEFT.ordinal();
                        break;
                    case R.id.rightImgV:
                        customKeyType = KeyType.CTL_RIGHT;
                        num = DbTvKeyType.TV_RIGHT.ordinal();
                        break;
                    case R.id.avtvImgv:
                        customKeyType = KeyType.CTL_AVTV;
                        num = DbTvKeyType.TV_AVTV.ordinal();
                        break;
                    case R.id.menuImgV:
                        customKeyType = KeyType.CTL_MENU;
                        num = DbTvKeyType.TV_MENU.ordinal();
                        break;
                    case R.id.muteImgv:
                        customKeyType = KeyType.CTL_MUTE;
                        num = DbTvKeyType.TV_MUTE.ordinal();
                        break;
                }
                if (isCustom) {
                    if (studyUtils == null) {
                        studyUtils = new KeyStudyUtils(context, new Handler());
                        studyUtils.setIsEdit(false);
                        studyUtils.setHost(GlobalVars.addActionDev);
                    }
                    // A false result ends the click here without saving anything.
                    if (!studyUtils.judgeToLearnOrControl(keyInfos, customKeyType, true)) {
                        return;
                    }
                    // The stored value for a custom key is its KeyType ordinal plus one, cast to
                    // byte; an ordinal of 3 gives byte 4. The library IR data is empty on this
                    // path.
                    saveAction(GlobalVars.soLib.actionHandle.getRCValueString((byte) (customKeyType.ordinal() + 1)), "");
                } else {
                    // Library devices encode the DbTvKeyType ordinal itself, without the offset
                    // used for custom keys.
                    final String keyValue = GlobalVars.soLib.actionHandle.getRCValueString((byte) (num));
                    final RcStateInfo mInfo = GlobalVars.soLib.rcHandle.getRcState(
                            GlobalVars.currentHome.mHomeId,
                            GlobalVars.addActionDev.mDeviceId
                    );
                    // Remote state decides the source of IR data. Below 10000, the data is read
                    // synchronously and saved at once. Otherwise LibRcRemoteCtrlHelper checks the
                    // real code asynchronously, and saveAction runs from its callback, with the
                    // returned code as IR data.
                    if (mInfo.mFileId < 10000) {
                        String mLibIRData = LibRcCodeUtil.getTVSTBLibIrData(
                                context,
                                mInfo.mFileId,
                                num,
                                DatabaseType.values()[GlobalVars.addActionDev.mSubType]
                        );
                        saveAction(keyValue, mLibIRData);
                    } else {
                        new LibRcRemoteCtrlHelper(
                                context,
                                num, GlobalVars.addActionDev,
                                mInfo,
                                new LibRcRemoteCtrlHelper.OnCheckTVSTBRealCodeCallBack() {
                                    @Override
                                    public void onSucceeded(String code, byte[] irData) {
                                        // keyValue is captured as final so the callback saves the
                                        // value computed for this click; the irData argument is
                                        // not stored.
                                        saveAction(keyValue, code);
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        // On failure the progress HUD is dismissed and no action
                                        // is saved, leaving the user on the keypad.
                                        SimpleHUD.dismiss();
                                    }
                                }
                        ).checkRealCode();
                    }
                }
                break;
            case R.id.channelImgv:
                break;
            case R.id.numImgv:
                // The number button swaps the main keypad for the digit pad, and backBtn below
                // swaps them back; only visibility changes, no action is saved.
                mainLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.backBtn:
                mainLayout.setVisibility(View.VISIBLE);
                numLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Both key replies only refresh the list, while a study response is first handed to the
        // study helper and then the list is re-read.
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                reloadKeyInfos();
                break;
            case "onThinkerStudyResponse":
                handleStudyCompleted(intent);
                reloadKeyInfos();
                break;
        }
    }

    /**
     * Lets the helper finish its key-set handling, then replaces keyInfos with a fresh list from
     * rcHandle for the current home and device.
     */
    public void reloadKeyInfos() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    /**
     * A study response that arrives before any key press, while studyUtils is still null, is
     * ignored apart from the list reload in onMyReceive.
     */
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change restarts this screen with the original extras, so the new
        // instance keeps its flags and editPos, and the caller's result is passed on to it.
        Intent intent = new Intent(context, TVActionSetActivity.this.getClass());
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        // The framework requires this super call, and it still runs after finish.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one saveAction uses. On RESULT_OK this screen also returns OK and
        // closes, so the chain unwinds to its caller; any other result leaves the keypad open for
        // another choice.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
