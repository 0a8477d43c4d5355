/*
 * Bottom sheet for a fan remote with five buttons: power, wind speed, wind direction, wind class
 * and timer. Each tap becomes a key type that goes, with the cached key list, to a KeyStudyUtils
 * helper built on the first tap. onStart wires the buttons, registers three broadcast actions,
 * asks the remote handle for the device's keys and reads the current list. The broadcast handler
 * rereads the list and, for study responses, first forwards the intent to the helper.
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

public class FanBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Remains null until the first button tap, so broadcasts arriving earlier only reread the key
     * list.
     */
    private KeyStudyUtils studyUtils;
    private List<KeyInfo> keyInfoList;

    @Override
    public void onStart() {
        super.onStart();

        subContentView.findViewById(R.id.switchImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.windDirImgv).setOnClickListener(this);
        subContentView.findViewById(R.id.windClassImgv).setOnClickListener(this);
        subContentView.findViewById(R.id.timingImgV).setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);

        // The fetch is requested first and the list read right away; whatever is missing now is
        // picked up by the reload on later broadcasts.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_fan;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int key = v.getId();
        if (studyUtils == null) {
            // requireNonNull throws if no activity is attached; the Handler uses the looper of the
            // thread that runs onClick.
            studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
            studyUtils.setHost(GlobalVars.editHost);
        }
        // CTL_SWITCH is both the power button's type and the fallback for any other clicked id, so
        // an unmatched view acts like power.
        KeyType type = KeyType.CTL_SWITCH;
        switch (key) {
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
            case R.id.timingImgV:
                type = KeyType.CTL_TIME;
                break;
            default:
                break;
        }
        studyUtils.setIsEdit(false);
        // The edit flag is cleared before every call, so this sheet never asks the helper to run
        // in edit mode.
        studyUtils.judgeToLearnOrControl(keyInfoList, type, false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                reloadKeyInfoList();
                break;
            case "onThinkerStudyResponse":
                // The intent reaches the helper before keySetOkDeal and the reread, so study
                // handling sees the list as it was.
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            default:
                break;
        }
    }

    private void reloadKeyInfoList() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        // Assigns a new list reference each time; onClick reads the field, so the next tap uses
        // it.
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }
}
