/*
 * Lets the user pick a key on a sound-box remote and turns it into a scene or timer action for the
 * device in GlobalVars.addActionDev. Each button click maps to a KeyType, and KeyStudyUtils checks
 * it against the cached key list before anything is saved. saveAction builds the action and,
 * depending on the intent flags, either overwrites an entry in a shared global list, parks it in a
 * global temp slot and closes, or parks it and opens ActionSetInfoActivity. Key-related broadcasts
 * refresh the cached key list, and RESULT_OK is passed back up when a child screen completes.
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

public class SoundBoxActionSetActivity extends BaseActivity {

    private CommonToolbar toolbar;

    /**
     * Cached key list for the device. Each reload swaps in a whole new list rather than changing
     * this one.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();

    /**
     * Only when both flags are true does saveAction overwrite the existing entry. With
     * isChangeAction alone the action goes to the temp slot and the screen closes.
     */
    private boolean isEdit, isChangeAction;
    private boolean isInsertAction = false;
    /**
     * Read only in edit or change mode, otherwise it stays 0. It is used as a List.set index, so
     * it must fall inside the target list.
     */
    private int editPos;
    /**
     * Created lazily on the first key click and reused after that. The receiver methods skip it
     * while it is still null.
     */
    private KeyStudyUtils studyUtils;
    private boolean isAuto = false;
    private boolean isSmartTimingAction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_sound_box_layout);
        Intent intent = getIntent();
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        // Defaults to 0 when the extra is missing.
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initImmersionBar();
        initView();
        // This must run after initView, because toolbar is assigned there.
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
        findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        findViewById(R.id.okImgV).setOnClickListener(this);
        findViewById(R.id.upImgV).setOnClickListener(this);
        findViewById(R.id.downImgV).setOnClickListener(this);
        findViewById(R.id.leftImgV).setOnClickListener(this);
        findViewById(R.id.rightImgV).setOnClickListener(this);
        findViewById(R.id.moveOutImgV).setOnClickListener(this);
        findViewById(R.id.repeatImgV).setOnClickListener(this);
        findViewById(R.id.randomImgV).setOnClickListener(this);
      // The right-hand toolbar text reads "finish" in edit or change mode and "next" otherwise.
      if (isEdit || isChangeAction) {
      toolbar.setRightText(context.getString(R.string.text_finish));
      } else {
      toolbar.setRightText(context.getString(R.string.text_next));
      }

        // These three actions are the ones onMyReceive dispatches on.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        // Sends a key request to the device, then reads whatever list is cached now. A later
        // thinkerKeyGetOk broadcast reloads the list.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed below falls back to CTL_SWITCH.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.switchImgV:
                keyType = KeyType.CTL_SWITCH;
                break;
            case R.id.volPlusImgV:
                keyType = KeyType.CTL_VOL_UP;
                break;
            case R.id.volMinusImgV:
                keyType = KeyType.CTL_VOL_DOWN;
                break;
            case R.id.channelPlusImgV:
                keyType = KeyType.CTL_CH_UP;
                break;
            case R.id.channelMinusImgV:
                keyType = KeyType.CTL_CH_DOWN;
                break;
            case R.id.okImgV:
                keyType = KeyType.CTL_OK;
                break;
            case R.id.upImgV:
                keyType = KeyType.CTL_UP;
                break;
            case R.id.downImgV:
                keyType = KeyType.CTL_DOWN;
                break;
            case R.id.leftImgV:
                keyType = KeyType.CTL_LEFT;
                break;
            case R.id.rightImgV:
                keyType = KeyType.CTL_RIGHT;
                break;
            case R.id.moveOutImgV:
                keyType = KeyType.CTL_MOVE_OUT;
                break;
            case R.id.repeatImgV:
                keyType = KeyType.CTL_REPEAT;
                break;
            case R.id.randomImgV:
                keyType = KeyType.CTL_RANDOM;
                break;
        }

        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, new Handler());
            // The helper is set to non-edit mode and bound to the device whose action is being
            // built.
            studyUtils.setIsEdit(false);
            studyUtils.setHost(GlobalVars.addActionDev);
        }
        // No action is saved when this check against the cached key list returns false.
        if (!studyUtils.judgeToLearnOrControl(keyInfos, keyType, true)) {
            return;
        }
        // The key value is the enum ordinal plus one, narrowed to a byte. For example, a constant
        // at ordinal 2 gives byte 3, which actionHandle turns into the stored value string.
        byte rcValue = (byte) (keyType.ordinal() + 1);
        saveAction(GlobalVars.soLib.actionHandle.getRCValueString(rcValue));
    }

    private void saveAction(String rcValue) {
        // Both action forms are built, but only one is used, chosen by isSmartTimingAction.
        ActionInfo tempAction = new ActionInfo(GlobalVars.addActionDev.mMd5, GlobalVars.addActionDev.mSubId,
                rcValue, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        SmartPiTimerAction tempAction2 = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId, rcValue, 0, "");

        // Replaces the entry at editPos in the global timer or macro list in place, then returns
        // to the caller.
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, tempAction2);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, tempAction);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            // In both remaining paths the action is handed over through a global temp field, not
            // through intent extras.
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = tempAction2;
            } else {
                GlobalVars.tempAction = tempAction;
            }
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(context, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction",isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                // The request code 10 is matched in onActivityResult.
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "thinkerKeySetOk":
                reloadKeyInfos();
                break;
            case "thinkerKeyGetOk":
                reloadKeyInfos();
                break;
            case "onThinkerStudyResponse":
                // The study result is handed to the helper before reloadKeyInfos refreshes the
                // helper state and the key list.
                handleStudyCompleted(intent);
                reloadKeyInfos();
                break;
            default:
                break;
        }
    }

    public void reloadKeyInfos() {
        if (studyUtils != null) {
            // Lets the helper react to the key update before the list is fetched again. Nothing
            // happens here if no key has been clicked yet.
            studyUtils.keySetOkDeal();
        }
        // Fetched again, so the next judgeToLearnOrControl call sees keys learned since the last
        // fetch.
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity restarts itself on a configuration change. The new intent carries the
        // original extras, so the restarted screen keeps its mode flags and edit position.
        startActivity(new Intent(context, this.getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        // The old instance closes right after launching its replacement.
        // FLAG_ACTIVITY_FORWARD_RESULT hands this screen's pending result to the new instance.
        finish();
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the info screen succeeds, RESULT_OK is passed on and this screen closes, so the
        // whole chain unwinds to the original caller. Any other result keeps this screen open for
        // another key pick.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
