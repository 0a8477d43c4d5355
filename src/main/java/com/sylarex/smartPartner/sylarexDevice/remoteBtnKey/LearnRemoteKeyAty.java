/*
 * Lets the user teach one fixed custom remote key by having a host learn a code, then stores that
 * code on the edited host. The intent picks the key type, which indexes the name array, the key
 * drawable and the KeyType enum. Tapping the learn button checks that the host is online, shows a
 * cancellable waiting dialog and asks the host to enter study mode. Two broadcasts drive the rest:
 * a study response with state 0 sends a key set request guarded by a 3 second timeout, and the key
 * set confirmation closes the screen with result 18.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.rc.RcKeyUtil;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.smartPartner.widget.progress.ProgressTool;
import com.sylarex.smartPartner.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.yiyun.tz.R;

public class LearnRemoteKeyAty extends BaseActivity {

    private static final String TAG = "LearnRemoteKeyAty";
    /**
     * Only read when isEdit is true, where together they choose between inserting and updating the
     * learned key.
     */
    private boolean isFirstAdd = true;
    private boolean isChanged = false;
    /**
     * Index into names, the custom key drawables and KeyType.values(); it must be in range for all
     * three or the lookups throw.
     */
    private int keyType = 0;
    private CommonToolbar toolbar;
    private ImageView keyPic;
    private EditText keyName;
    private Button learnCode, createCode;
    private String[] names;
    //学习方式
    private int studyType;
    /**
     * Refreshed on each learn tap and reused by the dialog tip and its cancel action for the host
     * device id.
     */
    private RcStateInfo stateInfo;
    private boolean isEdit;
    private ProgressTool progressTool;
    /**
     * Created on the first successful study response and then reused, so the key set confirmation
     * removes the same pending timeout that was posted.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_remote_key_layout);
        // Lists the two actions onMyReceive switches on; any other action matches no case there
        // and is ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        initView();

    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        keyPic = findViewById(R.id.key_pic);
        keyName = findViewById(R.id.text_key_name);
        learnCode = findViewById(R.id.learn_code);
        createCode = findViewById(R.id.create_code);
        names = getResources().getStringArray(R.array.text_custom_key_name);
        Intent intent = this.getIntent();
        // Defaults are a first add, not an edit, and key type 0, so a bare intent sets up the
        // first custom key for insertion.
        isFirstAdd = intent.getBooleanExtra("isFirstAdd", true);
        isEdit = intent.getBooleanExtra("isEdit", false);
        keyType = intent.getIntExtra("type", 0);
        toolbar.setRightTextVisible(false);
        keyName.setText(names[keyType]);
        // The name comes from the resource array and cannot be edited here; the same names entry
        // is sent with the learned key.
        keyName.setEnabled(false);
        keyPic.setBackgroundResource(RcKeyUtil.getCustomKeyDrawable(keyType));
        learnCode.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.learn_code) {
            // Reads the current home and edited host from global state; the device then asked to
            // study is stateInfo.mHostDeviceId, not the edited host id.
            stateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            if (stateInfo.mOnline == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_offline_can_not_learn);
                return;
            }
            showStudyDialog();
            GlobalVars.soLib.thinkerHandle.thinkerEnterStudy(GlobalVars.currentHome.mHomeId, stateInfo.mHostDeviceId);
        }
    }

    private void showStudyDialog() {
        // Built once and kept; later taps only reshow it with a fresh tip.
        if (progressTool == null) {
            progressTool = new ProgressTool(context);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        String tip;
        DeviceInfo info = DeviceUtils.getHostById(stateInfo.mHostDeviceId);
        // A host of the SYLAREX main type whose sub type maps to SMART_PI gets its own tip; every
        // other case uses the generic tip, with an empty name when the host is not found.
        if (info != null && info.mMainType == DeviceMainType.SYLAREX && DeviceUtils.glDevType(info.mSubType) == GlDevType.SMART_PI) {
            tip = String.format(getResources().getString(R.string.study_by_smart_pi_tip), info.mName);
        } else {
            tip = String.format(getResources().getString(R.string.study_by_thinker_tip), info != null ? info.mName : "");

        }
        progressTool.showDialog(tip, false, true,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling tells the host to leave study mode, then switches the dialog
                        // to its success state.
                        GlobalVars.soLib.thinkerHandle.thinkerCancelStudy(GlobalVars.currentHome.mHomeId, stateInfo.mHostDeviceId);
                        progressTool.showSuccess();
                    }
                }, null, true);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // Key stored: drop the loading HUD and the pending timeout, then return isChanged=true
            // with result code 18 and close.
            case "thinkerKeySetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_success);
                Intent intent1 = new Intent();
                intent1.putExtra("isChanged", true);
                setResult(18, intent1);
                finish();
                break;
            case "onThinkerStudyResponse":
                Bundle bundle = intent.getExtras();
                // Only state 0 goes on to saving; states 1 and 2 just hide the waiting dialog, and
                // any other value is ignored.
                int status = bundle.getInt("studyState");
                switch (status) {
                    case 0:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        // Posted before the request is sent, so if thinkerKeySetOk does not arrive
                        // within 3000 ms the TimeOutRunnable runs.
                        handler.postDelayed(runnable, 3000);
                        // studyType and studyData describe the learned code and are passed
                        // unchanged to thinkerKeySetReq.
                        studyType = bundle.getInt("studyType");
                        String data = bundle.getString("studyData");
                        Log.e(TAG, "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyType].name());
                        // UPDATE is sent only when editing an existing key (isEdit true,
                        // isFirstAdd false); every other combination inserts. For keyType 2 the
                        // KeyInfo is built from 3, studyType, 2, KeyType.values()[2] and names[2].
                        if (isEdit) {
                            Log.e(TAG, "onMyReceive: KeyType.values()[keyType].name() =  " + KeyType.values()[keyType].name());
                            if (isFirstAdd) {
                                KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType, keyType, KeyType
                                        .values()[keyType], names[keyType]);
                                GlobalVars.soLib.rcHandle
                                        .thinkerKeySetReq(GlobalVars.currentHome.mHomeId,
                                                GlobalVars.editHost.mDeviceId,
                                                ActionFullType.INSERT, keyInfo, data);
                            } else {
                                KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType, keyType, KeyType
                                        .values()[keyType], names[keyType]);
                                GlobalVars.soLib.rcHandle
                                        .thinkerKeySetReq(GlobalVars.currentHome.mHomeId,
                                                GlobalVars.editHost.mDeviceId,
                                                ActionFullType.UPDATE, keyInfo, data);
                            }
                        } else {
                            KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType, keyType, KeyType
                                    .values()[keyType], names[keyType]);
                            GlobalVars.soLib.rcHandle
                                    .thinkerKeySetReq(GlobalVars.currentHome.mHomeId,
                                            GlobalVars.editHost.mDeviceId,
                                            ActionFullType.INSERT, keyInfo, data);
                        }
                        break;
                    case 1:
                    // Case 2 falls into default after hiding the dialog, and default only breaks.
                    case 2:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
