/*
 * Shows a set-top-box remote keypad where the user picks one key as a scene or timer action, with
 * the mode set by boolean extras on the launching intent. initView sets every key view to call
 * onClick, which maps the pressed view to a KeyType and a DbStbKeyType ordinal. For custom remotes
 * the key goes through KeyStudyUtils, checked against a key list that broadcasts keep refreshed.
 * Other remotes get IR data from the code library, either directly or through
 * LibRcRemoteCtrlHelper. saveAction writes the result into shared GlobalVars state, and
 * GlobalVars.addActionDev and currentHome must already be set when this screen starts.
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
import com.gl.DbStbKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class STBActionSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private KeyStudyUtils studyUtils;
    private RcStateInfo acState;
    /**
     * Index of the entry to replace in the shared action list; read from the extras only in edit
     * or change mode, otherwise it stays 0.
     */
    private int editPos;
    /**
     * isCustom is fixed in initView from the device main type and decides which key-resolution
     * path onClick takes.
     */
    private boolean isEdit, isChangeAction, isCustom;
    private LinearLayout mainLayout;
    private View numLayout;
    /**
     * Keys known for a custom remote, fetched in initView and refetched after each handled
     * broadcast; onClick passes them to judgeToLearnOrControl.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    /**
     * Passed on unchanged to ActionSetInfoActivity.
     */
    private boolean isInsertAction = false;
    /**
     * Chooses whether saveAction uses the timer action list and temp slot or the macro ones.
     */
    private boolean isSmartTimingAction = false;
    private boolean isAuto = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_stb_layout);
        Intent intent = getIntent();
        // Each flag defaults to false when the extra is absent.
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        // initView must run before setMainTitle, because the toolbar field is only assigned inside
        // it.
        initImmersionBar();
        initView();
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1.0f)
                .navigationBarColor(R.color.white)
                .init();
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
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
        findViewById(R.id.collectionImgv).setOnClickListener(this);
        findViewById(R.id.menuImgV).setOnClickListener(this);
        findViewById(R.id.returnImgV).setOnClickListener(this);
        findViewById(R.id.settingImgV).setOnClickListener(this);
        findViewById(R.id.exitImgv).setOnClickListener(this);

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

        // Edit and change modes label the right button as finish; otherwise it reads next,
        // matching the extra ActionSetInfoActivity step that saveAction opens.
        if (isEdit || isChangeAction) {
            toolbar.setRightText(context.getString(R.string.text_finish));
        } else {
            toolbar.setRightText(context.getString(R.string.text_next));
        }

        /**添加广播接收*/
        IntentFilter myIntentFilter = new IntentFilter();
        // onMyReceive handles these three actions, and each of them ends in reloadKeyInfos.
        myIntentFilter.addAction("thinkerKeySetOk");
        myIntentFilter.addAction("thinkerKeyGetOk");
        myIntentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(myIntentFilter);
        isCustom = GlobalVars.addActionDev.mMainType == DeviceMainType.CUSTOM;
        // Only custom remotes need the key list. It is read at once here, and a later
        // thinkerKeyGetOk broadcast reads it again through reloadKeyInfos.
        if (isCustom) {
            GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
            keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        }
    }

    /**
     * Builds both a macro ActionInfo and a SmartPiTimerAction from the same key value and IR data,
     * then uses only the one that isSmartTimingAction selects.
     */
    private void saveAction(String keyValue, String irData) {
        ActionInfo info = new ActionInfo(GlobalVars.addActionDev.mMd5, GlobalVars.addActionDev.mSubId, keyValue
                , 0, MacroActionType.DEVICE, "", "", "", irData, new ArrayList<>(), 0);
        SmartPiTimerAction action = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId, keyValue, 0, irData);

        // Only when both isEdit and isChangeAction are set is the entry replaced in place at
        // editPos. List.set throws if editPos is outside the list.
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, action);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, info);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            // In every other case the action is staged in a GlobalVars temp slot, and the next
            // screen or the caller reads it from there.
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = action;
            } else {
                GlobalVars.tempAction = info;
            }
            // Change mode alone returns straight to the caller, which picks up the staged action.
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Request code 10 is the one onActivityResult checks before finishing this screen
                // as well.
                Intent intent = new Intent(context, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The back and number keys only swap between the main keypad and the numeric pad, and they
        // save nothing.
        if (id == R.id.backBtn) {
            mainLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
        } else if (id == R.id.numImgv) {
            mainLayout.setVisibility(View.GONE);
            numLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.channelImgv) {
            // the channel key triggers no action
        } else {
            // Any clicked id that is not matched below keeps these defaults, the switch type and
            // key 0.
            KeyType type = KeyType.CTL_SWITCH;
            int key = 0;
            // Each case pairs a generic KeyType, used for custom remotes, with a DbStbKeyType
            // ordinal, used for library code remotes.
            switch (v.getId()) {
                case R.id.switchImgV:
                    type = KeyType.CTL_SWITCH;
                    key = DbStbKeyType.STB_WAIT.ordinal();
                    break;
                case R.id.volPlusImgV:
                    type = KeyType.CTL_VOL_UP;
                    key = DbStbKeyType.STB_SOUNDPLUS.ordinal();
                    break;
                case R.id.volMinusImgV:
                    type = KeyType.CTL_VOL_DOWN;
                    key = DbStbKeyType.STB_SOUNDMINUS.ordinal();
                    break;
                case R.id.muteImgv:
                    type = KeyType.CTL_MUTE;
                    key = DbStbKeyType.STB_MUTE.ordinal();
                    break;
                case R.id.channelPlusImgV:
                    type = KeyType.CTL_CH_UP;
                    key = DbStbKeyType.STB_CHPLUS.ordinal();
                    break;
                case R.id.channelMinusImgV:
                    type = KeyType.CTL_CH_DOWN;
                    key = DbStbKeyType.STB_CHMINUS.ordinal();
                    break;
                case R.id.collectionImgv:
                    type = KeyType.CTL_COLLECT;
                    key = DbStbKeyType.STB_LOVE.ordinal();
                    break;
                case R.id.okImgV:
                    type = KeyType.CTL_OK;
                    key = DbStbKeyType.STB_OK.ordinal();
                    break;
                case R.id.upImgV:
                    type = KeyType.CTL_UP;
                    key = DbStbKeyType.STB_UP.ordinal();
                    break;
                case R.id.downImgV:
                    type = KeyType.CTL_DOWN;
                    key = DbStbKeyType.STB_DOWN.ordinal();
                    break;
                case R.id.leftImgV:
                    type = KeyType.CTL_LEFT;
                    key = DbStbKeyType.STB_LEFT.ordinal();
                    break;
                case R.id.rightImgV:
                    type = KeyType.CTL_RIGHT;
                    key = DbStbKeyType.STB_RIGHT.ordinal();
                    break;
                case R.id.menuImgV:
                    type = KeyType.CTL_MENU;
                    key = DbStbKeyType.STB_MENU.ordinal();
                    break;
                case R.id.returnImgV:
                    type = KeyType.CTL_RETURN;
                    key = DbStbKeyType.STB_RETURN.ordinal();
                    break;
                case R.id.settingImgV:
                    type = KeyType.CTL_SET;
                    key = DbStbKeyType.STB_SET.ordinal();
                    break;
                case R.id.exitImgv:
                    type = KeyType.CTL_EXIT;
                    key = DbStbKeyType.STB_EXIT.ordinal();
                    break;

                case R.id.num0:
                    type = KeyType.CTL_0;
                    key = DbStbKeyType.STB_0.ordinal();
                    break;
                case R.id.num1:
                    type = KeyType.CTL_1;
                    key = DbStbKeyType.STB_1.ordinal();
                    break;
                case R.id.num2:
                    type = KeyType.CTL_2;
                    key = DbStbKeyType.STB_2.ordinal();
                    break;
                case R.id.num3:
                    type = KeyType.CTL_3;
                    key = DbStbKeyType.STB_3.ordinal();
                    break;
                case R.id.num4:
                    type = KeyType.CTL_4;
                    key = DbStbKeyType.STB_4.ordinal();
                    break;
                case R.id.num5:
                    type = KeyType.CTL_5;
                    key = DbStbKeyType.STB_5.ordinal();
                    break;
                case R.id.num6:
                    type = KeyType.CTL_6;
                    key = DbStbKeyType.STB_6.ordinal();
                    break;
                case R.id.num7:
                    type = KeyType.CTL_7;
                    key = DbStbKeyType.STB_7.ordinal();
                    break;
                case R.id.num8:
                    type = KeyType.CTL_8;
                    key = DbStbKeyType.STB_8.ordinal();
                    break;
                case R.id.num9:
                    type = KeyType.CTL_9;
                    key = DbStbKeyType.STB_9.ordinal();
                    break;
            }

            if (isCustom) {
                // Created lazily on the first key press. The Handler binds to the looper of the
                // thread running onClick, which is the UI thread.
                if (studyUtils == null) {
                    studyUtils = new KeyStudyUtils(context, new Handler());
                    studyUtils.setIsEdit(false);
                    studyUtils.setHost(GlobalVars.addActionDev);
                }
                // When judgeToLearnOrControl returns false, the method stops here and no action is
                // saved.
                if (!studyUtils.judgeToLearnOrControl(keyInfos, type, true)) {
                    return;
                }
                // The key value comes from the KeyType position plus one, narrowed to a byte. For
                // example, a type with ordinal 4 gives byte 5. Custom keys carry no IR data, so an
                // empty string is saved.
                String keyValue = GlobalVars.soLib.actionHandle.getRCValueString((byte) (type.ordinal() + 1));
                saveAction(keyValue, "");

            } else {
                /**非自定义遥控器*/
                final String keyValue = GlobalVars.soLib.actionHandle.getRCValueString((byte) key);
                // The device's current remote state supplies mFileId, which chooses how the IR
                // data is found.
                RcStateInfo info = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);

                // File ids of 10000 or more go through checkRealCode, which reports back through
                // the callback. The action is saved only in onSucceeded, and onFailed just
                // dismisses the HUD.
                if (info.mFileId >= 10000) {
                    new LibRcRemoteCtrlHelper(context, key, GlobalVars.addActionDev, info, new LibRcRemoteCtrlHelper.OnCheckTVSTBRealCodeCallBack() {
                        @Override
                        public void onSucceeded(String irData, byte[] sendData) {
                            saveAction(keyValue, irData);
                        }

                        @Override
                        public void onFailed(String failMsg) {
                            SimpleHUD.dismiss();
                        }
                    }).checkRealCode();
                } else {

                    // Lower file ids get their IR data synchronously from the library. The device
                    // subtype is used as an index into DatabaseType.values(), which throws if the
                    // subtype is out of range.
                    String irData = LibRcCodeUtil.getTVSTBLibIrData(context, info.mFileId, key, DatabaseType.values()[GlobalVars.addActionDev.mSubType]);
                    saveAction(keyValue, irData);
                }
            }
        }

    }


    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // A study response is first handed to studyUtils, and then the key list is reloaded like
        // the other two actions.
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
                break;
        }
    }

    /**
     * Calls keySetOkDeal on studyUtils before refetching the key list, but only if a custom key
     * has already created studyUtils. Without that, only the list is refreshed.
     */
    public void reloadKeyInfos() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    /**
     * studyUtils stays null until the first custom key press, so study responses that arrive
     * earlier are dropped here.
     */
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Restarts this screen on any configuration change. The new intent carries the original
        // extras, so the new instance keeps its flags, and the caller's result is passed on.
        Intent intent = new Intent(context, this.getClass());
        intent.putExtras(getIntent());
        // With this flag, the result the new instance sets reaches this screen's caller rather
        // than this finishing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 10 closes this screen and passes OK upward. Any other
        // result leaves the keypad open so another key can be picked.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
