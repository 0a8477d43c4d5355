/*
 * Bottom sheet for an IPTV remote with twelve buttons that works in one of two modes, fixed on
 * each start by whether the host's main type is CUSTOM. In custom mode it fetches the host's
 * learned keys and sends each tap, as a KeyType, through a KeyStudyUtils helper built on first
 * use. Otherwise it maps the tap to a DbIptvKeyType ordinal and sends it through
 * LibRcCodeUtil.controlTVSTB with a cached remote state. Broadcasts for key set, key get and study
 * responses are registered in both modes and reread the key list.
 */
package com.sylarex.thinker.bottomSheetDialog.rc;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.DbIptvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IPTvBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    private KeyStudyUtils studyUtils;
    /**
     * Starts empty so the custom branch never gets null, even if a tap comes before any list has
     * been read.
     */
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    /**
     * Recomputed from GlobalVars.editHost on every onStart, so the mode follows the host being
     * edited when the sheet starts.
     */
    private boolean isCustom;
    /**
     * Fetched on the first non-custom tap and only reassigned while null, so later taps in this
     * fragment reuse that same state.
     */
    private RcStateInfo acState;

    @Override
    public void onStart() {
        super.onStart();

        subContentView.findViewById(R.id.switchImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.homeImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.menuImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.okImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.upImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.downImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.leftImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.rightImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.settingImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.returnImgV).setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);

        isCustom = GlobalVars.editHost.mMainType == DeviceMainType.CUSTOM;
        if (isCustom) {
            // Keys are requested and read only in custom mode; in the other mode the list stays
            // empty until a broadcast reloads it.
            GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_ip_tv;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int key = v.getId();
        // Power ordinal is the default, so any id not listed below sends the power code in
        // non-custom mode.
        int temp = DbIptvKeyType.IPTV_POWER.ordinal();
        // CTL_SWITCH is the custom-mode default, so an unknown id is treated like the power
        // button.
        KeyType type = KeyType.CTL_SWITCH;
        if (isCustom) {
            if (studyUtils == null) {
                // Built lazily and only in custom mode, so in the other mode the broadcast
                // handlers always find it null.
                studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
                studyUtils.setHost(GlobalVars.editHost);
            }

            switch (key) {
                case R.id.switchImgV:
                    type = KeyType.CTL_SWITCH;
                    break;
                case R.id.menuImgV:
                    type = KeyType.CTL_MENU;
                    break;
                case R.id.homeImgV:
                    type = KeyType.CTL_HOME;
                    break;
                case R.id.okImgV:
                    type = KeyType.CTL_OK;
                    break;
                case R.id.returnImgV:
                    type = KeyType.CTL_RETURN;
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
                case R.id.settingImgV:
                    type = KeyType.CTL_SET;
                    break;
                case R.id.volPlusImgV:
                    type = KeyType.CTL_VOL_UP;
                    break;
                case R.id.volMinusImgV:
                    type = KeyType.CTL_VOL_DOWN;
                    break;
                default:
                    break;
            }
            // The edit flag is forced off before each call, so every tap here goes to
            // judgeToLearnOrControl as a non-edit request.
            studyUtils.setIsEdit(false);
            studyUtils.judgeToLearnOrControl(keyInfoList, type, false);
        } else {
            // Each button picks an enum ordinal; the settings button uses IPTV_STEEING as named,
            // and return uses IPTV_BACK.
            switch (key) {
                case R.id.switchImgV:
                    temp = DbIptvKeyType.IPTV_POWER.ordinal();
                    break;
                case R.id.menuImgV:
                    temp = DbIptvKeyType.IPTV_MENU.ordinal();
                    break;
                case R.id.homeImgV:
                    temp = DbIptvKeyType.IPTV_HOME.ordinal();
                    break;
                case R.id.okImgV:
                    temp = DbIptvKeyType.IPTV_OK.ordinal();
                    break;
                case R.id.returnImgV:
                    temp = DbIptvKeyType.IPTV_BACK.ordinal();
                    break;
                case R.id.upImgV:
                    temp = DbIptvKeyType.IPTV_UP.ordinal();
                    break;
                case R.id.downImgV:
                    temp = DbIptvKeyType.IPTV_DOWN.ordinal();
                    break;
                case R.id.leftImgV:
                    temp = DbIptvKeyType.IPTV_LEFT.ordinal();
                    break;
                case R.id.rightImgV:
                    temp = DbIptvKeyType.IPTV_RIGHT.ordinal();
                    break;
                case R.id.settingImgV:
                    temp = DbIptvKeyType.IPTV_STEEING.ordinal();
                    break;
                case R.id.volPlusImgV:
                    temp = DbIptvKeyType.IPTV_VOLPLUSE.ordinal();
                    break;
                case R.id.volMinusImgV:
                    temp = DbIptvKeyType.IPTV_VOLMINUS.ordinal();
                    break;
                default:
                    break;
            }
            if (acState == null) {
                // The state is read lazily, right before the first code is sent, rather than in
                // onStart.
                acState = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            }
            // Gets the context, the chosen ordinal, the edited host, the home id and the cached
            // state; e.g. tapping up sends IPTV_UP.ordinal().
            LibRcCodeUtil.controlTVSTB(getContext(), temp, GlobalVars.editHost, GlobalVars.currentHome.mHomeId, acState);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // The action string must be non-null; requireNonNull throws on an intent without one
        // before any case is tried.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                reloadKeyInfoList();
                break;
            case "onThinkerStudyResponse":
                // Forwarded first so the helper handles the study result before keySetOkDeal runs
                // in the reload.
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            default:
                break;
        }
    }

    /**
     * Runs in both modes: outside custom mode it still replaces keyInfoList, though only the
     * custom branch of onClick reads it.
     */
    private void reloadKeyInfoList() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    /**
     * Does nothing until custom mode has built the helper with a tap, so earlier study responses
     * are dropped here.
     */
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }
}
