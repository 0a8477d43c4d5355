/*
 * Shows a projector remote as a bottom sheet of twelve buttons for the device in
 * GlobalVars.editHost. onStart wires the buttons, registers three broadcast actions, and caches
 * the device's key list from the native layer. Each tap maps the button id to a KeyType and passes
 * it with the cached list to a KeyStudyUtils helper that is created on the first click. Key set,
 * key get and study broadcasts come back through onMyReceive, which forwards study results to the
 * helper and then re-reads the list.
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

public class ProjectorBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private KeyStudyUtils studyUtils;
    /**
     * A snapshot of the device's keys that is replaced as a whole on each reload rather than
     * updated in place.
     */
    private List<KeyInfo> keyInfoList;

    @Override
    public void onStart() {
        super.onStart();
        // Each id wired here needs a matching case in onClick; an id left out of that switch is
        // sent as CTL_SWITCH.
        subContentView.findViewById(R.id.switchImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.okImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.upImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.downImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.leftImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.rightImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.homeImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.menuImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.settingImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.returnImgV).setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);

        /* Initialize data */
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // This list may be read before the reply to the request above arrives, so thinkerKeyGetOk
        // reloads it.
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (studyUtils == null) {
            // The helper is built lazily on the first tap, and requireNonNull throws if the
            // fragment has lost its activity by then.
            studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
            studyUtils.setHost(GlobalVars.editHost);
        }
        // Default used when no case matches. For example, a tap on volPlusImgV sets CTL_VOL_UP,
        // while an unlisted id keeps CTL_SWITCH.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (id) {
            case R.id.switchImgV:
                keyType = KeyType.CTL_SWITCH;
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
            case R.id.volPlusImgV:
                keyType = KeyType.CTL_VOL_UP;
                break;
            case R.id.volMinusImgV:
                keyType = KeyType.CTL_VOL_DOWN;
                break;
            case R.id.homeImgV:
                keyType = KeyType.CTL_HOME;
                break;
            case R.id.menuImgV:
                keyType = KeyType.CTL_MENU;
                break;
            case R.id.settingImgV:
                keyType = KeyType.CTL_SET;
                break;
            case R.id.returnImgV:
                keyType = KeyType.CTL_RETURN;
                break;
        }
        // Edit mode is cleared on every tap, before the cached list and the chosen key type are
        // passed to the helper.
        studyUtils.setIsEdit(false);
        studyUtils.judgeToLearnOrControl(keyInfoList, keyType,false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // An action-less intent makes requireNonNull throw, and any other action is ignored.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk": {
                reloadKeyInfoList();
                break;
            }
            case "onThinkerStudyResponse": {
                // The study result goes to the helper before the list is re-read, so the reload
                // happens after the helper has handled it.
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            }
        }
    }

    public void reloadKeyInfoList() {
        // keySetOkDeal runs only after a click has created the helper, but the list is re-read
        // either way.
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
        // This layout must contain all twelve ids looked up in onStart, since findViewById returns
        // null for a missing id and the listener call would then throw.
        return R.layout.bottom_sheet_dialog_projector;
    }

}
