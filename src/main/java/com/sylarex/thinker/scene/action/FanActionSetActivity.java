/*
 * Lets the user pick one of five fan remote keys (switch, wind speed, wind direction, wind class,
 * timing) as a scene or timer action for the device held in GlobalVars.addActionDev. onCreate
 * reads the mode flags, then initView registers for key broadcasts, requests the key list and
 * reads whatever list is already present. A click maps the button to a KeyType, asks KeyStudyUtils
 * whether the key may be used, converts the key into an action string and hands it to saveAction,
 * which overwrites a global list, parks the action in a global temp slot or continues to
 * ActionSetInfoActivity. A configuration change replaces the screen with a fresh copy that keeps
 * the same extras and result target.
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

public class FanActionSetActivity extends BaseActivity {


    /**
     * Key list last read for the current home and device; each reload replaces it whole, so clicks
     * check the latest read.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private boolean isInsertAction = false;//是否在指定位置插入动作
    private boolean isAuto = false;
    private CommonToolbar toolbar;
    /**
     * Index that saveAction overwrites in edit-plus-change mode; it is read only when isEdit or
     * isChangeAction is set and is 0 when the extra is absent.
     */
    private int editPos;
    private boolean isChangeAction; //是否为编辑动作中的更改动作
    private boolean isEdit; //是否为编辑动作（新增动作中的编辑）
    private boolean isSmartTimingAction; //是否为智捷时钟动作（公用该类）
    /**
     * Created on the first click and reused, so broadcasts do nothing with it until a button has
     * been pressed.
     */
    private KeyStudyUtils studyUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_fan_layout);
        Intent intent = getIntent();
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        // The flags are read before initView, which chooses the toolbar text from isEdit and
        // isChangeAction.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initImmersionBar();
        initView();
        // toolbar is assigned only inside initView, so the title must be set after it.
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        initTitleBar(toolbar); // 初始化栏目
        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        findViewById(R.id.windDirImgv).setOnClickListener(this);
        findViewById(R.id.windClassImgv).setOnClickListener(this);
        findViewById(R.id.timingImgV).setOnClickListener(this);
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
        // The request is asynchronous: the getKeyList read right after returns what is present
        // now, and keyInfos is read again once thinkerKeyGetOk arrives.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The starting value matches the switch case, so a view id outside the five buttons saves
        // the switch key.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.switchImgV:
                keyType = KeyType.CTL_SWITCH;
                break;
            case R.id.windSpeedImgV:
                keyType = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.windDirImgv:
                keyType = KeyType.CTL_WIND_DIR;
                break;
            case R.id.windClassImgv:
                keyType = KeyType.CTL_WIND_CLASS;
                break;
            case R.id.timingImgV:
                keyType = KeyType.CTL_TIME;
                break;
            default:
        }
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, new Handler());
            studyUtils.setIsEdit(false);
            studyUtils.setHost(GlobalVars.addActionDev);
        }
        // When KeyStudyUtils returns false, nothing is saved and the screen stays open.
        if (!studyUtils.judgeToLearnOrControl(keyInfos, keyType, true)) {
            return;
        }
        // The key byte is the enum position plus one, so ordinal 4 gives key 5; the cast keeps
        // only the low eight bits.
        byte key = (byte) (keyType.ordinal() + 1);
        String action = GlobalVars.soLib.actionHandle.getRCValueString(key);
        saveAction(action);
    }

    /**
     * 保存动作
     */
    private void saveAction(String value) {
        // An ActionInfo and a SmartPiTimerAction are both built from the same value, but only the
        // one matching isSmartTimingAction is stored.
        ActionInfo action = new ActionInfo(GlobalVars.addActionDev.mMd5,
                GlobalVars.addActionDev.mSubId, value, 0, MacroActionType.DEVICE, "", "", "", "",
                new ArrayList<>(), 0);
        SmartPiTimerAction smartPiTimerAction = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId
                , value, 0, "");
        // Three outcomes: edit plus change replaces the entry at editPos (editPos 2 replaces
        // element 2, and an index outside the list throws IndexOutOfBoundsException) and finishes;
        // change alone stores the action in a global temp slot and finishes; any other combination
        // stores it there and opens ActionSetInfoActivity with request code 10.
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, smartPiTimerAction);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, action);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = smartPiTimerAction;
            } else {
                GlobalVars.tempAction = action;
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
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
                reloadKeyInfos();
                break;
            case "thinkerKeyGetOk":
                reloadKeyInfos();
                break;
            // The study result goes to KeyStudyUtils first, and the key list is then read again so
            // the next click checks the refreshed list.
            case "onThinkerStudyResponse":
                handleStudyCompleted(intent);
                reloadKeyInfos();
                break;
        }
    }

    //重新获取按键信息
    public void reloadKeyInfos() {
        // keySetOkDeal runs before the re-read and is skipped while no button has been clicked
        // yet.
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
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change starts a fresh copy of this screen with the same extras and
        // finishes this one, so the new instance inflates its layout for the new configuration;
        // keyInfos and studyUtils start over there.
        Intent restart = new Intent(context, this.getClass());
        restart.putExtras(getIntent());
        // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to the new instance,
        // so its RESULT_OK still reaches the original caller.
        restart.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(restart);
        finish();
        // The framework requires the super call even after finish, or it throws
        // SuperNotCalledException.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success from ActionSetInfoActivity also closes this screen with RESULT_OK, so the
        // result travels back up the chain.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
