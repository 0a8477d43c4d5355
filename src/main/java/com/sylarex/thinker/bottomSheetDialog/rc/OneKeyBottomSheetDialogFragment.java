/*
 * Shows a bottom sheet with a single switch button for the device held in GlobalVars.editHost.
 * onStart asks the native layer for that device's keys and caches the key list. A tap hands the
 * cached list and the switch key type to a KeyStudyUtils helper that is built on the first click.
 * The broadcasts handled in onMyReceive pass study results to that helper and refresh the cached
 * list, so studyUtils and keyInfoList are the state these methods share.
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

public class OneKeyBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Stays null until the first click, so the receive paths skip their helper calls until then.
     */
    private KeyStudyUtils studyUtils;
    private List<KeyInfo> keyInfoList;

    @Override
    public void onStart() {
        super.onStart();
        subContentView.findViewById(R.id.switch_img).setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);

        /* Initialize data */
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // This list is read right after the request is sent, so it may not yet reflect the reply;
        // a thinkerKeyGetOk broadcast reloads it.
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (studyUtils == null) {
            // requireNonNull throws if the fragment is no longer attached to an activity, and the
            // new Handler is bound to the looper of the calling thread, which is the main thread
            // for a click.
            studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
            studyUtils.setHost(GlobalVars.editHost);
        }
        // CTL_SWITCH is also the fallback for any view id that the switch below does not list.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (view.getId()) {
            case R.id.switch_img:
                keyType = KeyType.CTL_SWITCH;
                break;
        }
        studyUtils.setIsEdit(false);
        studyUtils.judgeToLearnOrControl(keyInfoList, keyType,false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // An intent with no action makes requireNonNull throw, and any action not listed here
        // falls through with no effect.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk": {
                reloadKeyInfoList();
                break;
            }
            case "onThinkerStudyResponse": {
                // The helper sees the study result before the key list is read again.
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            }
        }
    }

    public void reloadKeyInfoList() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfoList = GlobalVars.soLib.rcHandle
                .getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_one_key;
    }

}
