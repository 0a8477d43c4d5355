/*
 * Shows a sound box remote as a bottom sheet in which every button sends a learned key through
 * KeyStudyUtils; there is no library-code route. onStart wires the buttons, registers the same
 * three broadcast actions as the set-top box sheet, and requests and reads the device's key list.
 * onClick maps each button to a KeyType and lets the helper learn it or send it, and onMyReceive
 * reloads the list whenever a key set, key get or learning result arrives.
 */
package com.sylarex.thinker.bottomSheetDialog.rc;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.yiyun.tz.R;

import java.util.List;
import java.util.Objects;

public class SoundBoxBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Null until onStart reads it, and then replaced on every reload.
     */
    private List<KeyInfo> keyInfoList;
    private KeyStudyUtils studyUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_sound_box;
    }

    @Override
    public void onStart() {
        super.onStart();

        subContentView.findViewById(R.id.switchImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.okImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.upImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.downImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.leftImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.rightImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.moveOutImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.repeatImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.randomImgV).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        // Only sends the request. The read on the next line takes what is there now, and the
        // thinkerKeyGetOk broadcast later refreshes it.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The helper is built on the first press with the edited host and reused for later
        // presses. Until then, the receivers skip it.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
            studyUtils.setHost(GlobalVars.editHost);
        }
        // CTL_SWITCH is the default, so an id not listed below is sent as the power/switch key.
        KeyType type = KeyType.CTL_SWITCH;
        switch (view.getId()) {
            case R.id.switchImgV:
                type = KeyType.CTL_SWITCH;
                break;
            case R.id.volPlusImgV:
                type = KeyType.CTL_VOL_UP;
                break;
            case R.id.volMinusImgV:
                type = KeyType.CTL_VOL_DOWN;
                break;
            case R.id.channelPlusImgV:
                type = KeyType.CTL_CH_UP;
                break;
            case R.id.channelMinusImgV:
                type = KeyType.CTL_CH_DOWN;
                break;
            case R.id.okImgV:
                type = KeyType.CTL_OK;
                break;
            case R.id.upImgV:
                type = KeyType.CTL_UP;
                break;
            case R.id.downImgV:
                type = KeyType.CTL_DOWN;
                break;
            case R.id.leftImgV:
                type = KeyType.CTL_LEFT;
                break;
            case R.id.rightImgV:
                type = KeyType.CTL_RIGHT;
                break;
            case R.id.moveOutImgV:
                type = KeyType.CTL_MOVE_OUT;
                break;
            case R.id.repeatImgV:
                type = KeyType.CTL_REPEAT;
                break;
            case R.id.randomImgV:
                type = KeyType.CTL_RANDOM;
                break;
        }
        // Non-edit mode: the helper checks keyInfoList for this type and either starts learning it
        // or sends it.
        studyUtils.setIsEdit(false);
        studyUtils.judgeToLearnOrControl(keyInfoList, type, false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // A null action throws here before any case is checked.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                //自定义遥控器的按键设置完成，重新加载数据
                reloadKeyInfoList();
                break;
            case "onThinkerStudyResponse":
                // The result goes to the helper before the reload, so the next press sees the
                // learned key.
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            default:
                break;
        }
    }


    /**
     * Lets the helper finish its key-set handling if it exists, then reads the key list again.
     */
    public void reloadKeyInfoList() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    /**
     * Does nothing until the first button press has created the helper.
     */
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }
}
