/*
 * Bottom sheet with open, stop and close buttons that turns each tap into a curtain key type and
 * passes it, with the cached key list, to a KeyStudyUtils helper. onStart wires the buttons,
 * registers three broadcast actions, asks the remote handle for the device's keys and reads the
 * current list. onMyReceive rereads that list whenever one of those actions arrives. For a study
 * response it first hands the intent to the helper.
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

public class CurtainRCBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Created on the first button tap, so until then reloadKeyInfoList skips keySetOkDeal and
     * handleStudyCompleted does nothing.
     */
    private KeyStudyUtils studyUtils;
    private List<KeyInfo> keyInfoList;

    @Override
    public void onStart() {
        super.onStart();
        subContentView.findViewById(R.id.curtain_open_img).setOnClickListener(this);
        subContentView.findViewById(R.id.curtain_stop_img).setOnClickListener(this);
        subContentView.findViewById(R.id.curtain_close_img).setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);

        // The key request goes out before the list is read, so this read returns whatever the
        // handle holds at that moment; the list is read again on each registered action.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_curtain_rc;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int key = v.getId();
        if (studyUtils == null) {
            // new Handler() binds to the looper of the thread running onClick; requireNonNull
            // throws if the fragment is no longer attached to an activity.
            studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
            studyUtils.setHost(GlobalVars.editHost);
        }
        // Any clicked id other than the three curtain buttons keeps CTL_SWITCH and still reaches
        // judgeToLearnOrControl.
        KeyType type = KeyType.CTL_SWITCH;
        switch (key) {
            case R.id.curtain_open_img:
                type = KeyType.CTL_CURTAIN_OPEN;
                break;
            case R.id.curtain_stop_img:
                type = KeyType.CTL_CURTAIN_STOP;
                break;
            case R.id.curtain_close_img:
                type = KeyType.CTL_CURTAIN_CLOSE;
                break;
            default:
                break;
        }
        studyUtils.setIsEdit(false);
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
            // The study result goes to the helper before the list is reread, so the helper handles
            // it while the older list is still cached.
            case "onThinkerStudyResponse":
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the field with a fresh list rather than filling the old one, so the next tap passes
     * the newest keys.
     */
    private void reloadKeyInfoList() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }
}
