/*
 * Shows a light remote as a bottom sheet with on and off buttons for the device in
 * GlobalVars.editHost. onStart wires both buttons, registers the key set, key get and study
 * broadcasts, and caches the device's key list. A tap picks CTL_LIGHT_ON or CTL_LIGHT_OFF and
 * passes it with that list to a KeyStudyUtils helper created on the first click. onMyReceive
 * forwards study results to the helper and refreshes the cached list.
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

public class RCLightBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private KeyStudyUtils studyUtils;
    private List<KeyInfo> keyInfoList;

    @Override
    public void onStart() {
        super.onStart();
        // These two ids are the only ones onClick maps to light key types.
        subContentView.findViewById(R.id.turn_on_img).setOnClickListener(this);
        subContentView.findViewById(R.id.turn_off_img).setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);

        /* Initialize data */
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // This list can predate the reply to the request just sent, so a thinkerKeyGetOk broadcast
        // reloads it.
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
            studyUtils.setHost(GlobalVars.editHost);
        }
        // Neither light button maps to CTL_SWITCH, so it is used only if a view with some other id
        // reaches this method. turn_on_img gives CTL_LIGHT_ON and turn_off_img gives
        // CTL_LIGHT_OFF.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (id) {
            case R.id.turn_on_img:
                keyType = KeyType.CTL_LIGHT_ON;
                break;
            case R.id.turn_off_img:
                keyType = KeyType.CTL_LIGHT_OFF;
                break;
        }
        studyUtils.setIsEdit(false);
        studyUtils.judgeToLearnOrControl(keyInfoList, keyType,false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk": {
                reloadKeyInfoList();
                break;
            }
            case "onThinkerStudyResponse": {
                // The helper handles the study result first, and then the key list is re-read.
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            }
        }
    }

    /**
     * Called only from onMyReceive; keySetOkDeal is skipped until the first click creates the
     * helper, while the list is always re-read.
     */
    private void reloadKeyInfoList() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfoList = GlobalVars.soLib.rcHandle
                .getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    /**
     * Does nothing before the first click, because the helper does not exist yet.
     */
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_rc_light;
    }

}
