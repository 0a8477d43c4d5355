/*
 * Shows a bottom sheet for a macro key panel with either one key or four keys, where the user
 * picks what each key does or switches the panel into a security mode. onStart registers for
 * broadcast actions, binds the views, builds a placeholder entry for each key and asks the library
 * for the device state and its key settings. The replies arrive in onMyReceive, which copies the
 * shared GlobalVars.panelInfoList into the local list and redraws. panelRoad, set in
 * initPanelInfo, decides how many entries exist and which layout and labels are used, and the
 * click handlers read the safe-mode flag held in stateInfo. A mode change is sent to the device
 * with a loading indicator and a 3.5-second timeout runnable, which is cancelled when an ok or
 * fail broadcast arrives.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.slave.SetMacroKeyChooseAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MacroPanelBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private static final String TAG = "MacroPanelControlDialog";
    /**
     * Local key settings indexed from 0 to panelRoad-1; initPanelInfo refills it and later code
     * only replaces entries with set, so its size stays equal to panelRoad.
     */
    private List<MacroPanelInfo> panelInfoList = new ArrayList<>();
    /**
     * Last state read in setupView; modeChange, the fail broadcast and the timeout also flip its
     * mMacroPanelSafeMode locally, before the device confirms.
     */
    private SlaveStateInfo stateInfo;
    private TextView fbATv, fbBTv, fbCTv, fbDTv, macroPanelATv;
    private Switch securityModeSwitch;
    private RelativeLayout macroPanel1;
    private LinearLayout macroPanel4;
    /**
     * Filled on the first findSlave call and then reused for as long as this fragment instance
     * lives.
     */
    private List<DeviceInfo> fb1List;
    /**
     * Number of keys: 1 for a MACRO_KEY_1 slave, otherwise 4.
     */
    private int panelRoad = 4;

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("fromDeviceMacroPanelModeOk");
        filter.addAction("fromDeviceMacroPanelModeFail");
        // These six actions are the only ones onMyReceive acts on; any other action falls to its
        // default branch.
        setBroadcastRegister(filter);

        securityModeSwitch = subContentView.findViewById(R.id.securityModeSwitch);
        macroPanel1 = subContentView.findViewById(R.id.macroPanel1);
        macroPanel4 = subContentView.findViewById(R.id.macroPanel4);

        RelativeLayout macroPanelALayout = subContentView.findViewById(R.id.macroPanelA);
        macroPanelATv = subContentView.findViewById(R.id.macroPanelATv);

        RelativeLayout fbALayout = subContentView.findViewById(R.id.fbA);
        fbATv = subContentView.findViewById(R.id.fbATv);
        RelativeLayout fbBLayout = subContentView.findViewById(R.id.fbB);
        fbBTv = subContentView.findViewById(R.id.fbBTv);
        RelativeLayout fbCLayout = subContentView.findViewById(R.id.fbC);
        fbCTv = subContentView.findViewById(R.id.fbCTv);
        RelativeLayout fbDLayout = subContentView.findViewById(R.id.fbD);
        fbDTv = subContentView.findViewById(R.id.fbDTv);

        securityModeSwitch.setOnClickListener(this);
        macroPanelALayout.setOnClickListener(this);
        fbALayout.setOnClickListener(this);
        fbBLayout.setOnClickListener(this);
        fbCLayout.setOnClickListener(this);
        fbDLayout.setOnClickListener(this);

        // Must run before setupView, because initNormalView reads panelInfoList by index up to
        // panelRoad, and get(0) on the still-empty list would throw.
        initPanelInfo();
        // The reply comes later as thinkerSubStateOk, so setupView first draws from whatever state
        // is already cached.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        setupView();
    }

    private void initPanelInfo() {
        panelInfoList.clear();
        // For example, a MACRO_KEY_1 slave gives panelRoad 1 and a single entry (1, CLEAN, 0, ""),
        // and any other slave type gives four entries numbered 1 to 4.
        if (SlaveType.MACRO_KEY_1 == GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
            //1路面板
            panelRoad = 1;
            macroPanel1.setVisibility(View.VISIBLE);
            macroPanel4.setVisibility(View.GONE);
        } else {
            //4路面板
            panelRoad = 4;
            macroPanel1.setVisibility(View.GONE);
            macroPanel4.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < panelRoad; i++) {
            // Key numbers start at 1 while list indexes start at 0. CLEAN makes the label read as
            // not set until real settings arrive.
            MacroPanelInfo info = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
            panelInfoList.add(info);
        }
    }

    /**
     * Redraws from the cached state and asks again for the key settings, whose reply is
     * thinkerMacroPanelCheckOk. Each state or mode broadcast calls this, so each one issues a new
     * check request.
     */
    public void setupView() {
        stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        securityModeSwitch.setChecked(stateInfo.mMacroPanelSafeMode);
        GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        if (stateInfo.mMacroPanelSafeMode) {
            initSecurityModeView();
        } else {
            initNormalView();
        }
    }

    private void initNormalView() {
        // The shared list may still hold the keys of a panel opened before (a one-key panel, say),
        // so no more entries are copied than it holds.
        if (GlobalVars.panelInfoList.size() > 0) {
            // For example, with panelRoad 4 and a shared list holding one entry, only index 0 is
            // copied and keys 1 to 3 keep their current entries.
            for (int i = 0; i < panelRoad && i < GlobalVars.panelInfoList.size(); i++) {
                panelInfoList.set(i, GlobalVars.panelInfoList.get(i));
            }
        }
        if (panelRoad >= 4) {
            setPanelInfo(fbATv, panelInfoList.get(0));
            setPanelInfo(fbBTv, panelInfoList.get(1));
            setPanelInfo(fbCTv, panelInfoList.get(2));
            setPanelInfo(fbDTv, panelInfoList.get(3));
        } else {
            setPanelInfo(macroPanelATv, panelInfoList.get(0));
        }
    }

    private void setPanelInfo(TextView view, MacroPanelInfo info) {
        // Actions with no case here leave the text unchanged, and so do ONE_FBS and DOORBELL when
        // the sub id is not found among the cached devices.
        switch (info.mAction) {
            case CLEAN:
                view.setText(R.string.text_no_setting);
                break;
            case ALL_ON:
                view.setText(R.string.text_host_fb_all_on);
                break;
            case ALL_OFF:
                view.setText(R.string.text_host_fb_all_off);
                break;
            case ONE_FBS:
                DeviceInfo slaveInfo = findSlave(info.mSubId);
                if (slaveInfo != null) {
                    // The label is the action text for mState followed by the device name in
                    // parentheses.
                    view.setText(SceneUtils.getFb1Actin(info.mState, getContext())
                            .append("(").append(slaveInfo.mName).append(")").toString());
                }
                break;
            case DOORBELL:
                slaveInfo = findSlave(info.mSubId);
                if (slaveInfo != null) {
                    view.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.text_ctr_host_sound_dev) + "(" + slaveInfo.mName + ")");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Safe mode ignores the saved key settings and shows fixed labels: SOS for one key, or away,
     * at home, night alarm and disarm for four keys.
     */
    private void initSecurityModeView() {
        if (panelRoad == 1) {
            macroPanelATv.setText(R.string.text_sos);
        } else {
            fbATv.setText(R.string.text_go_out_alarm);
            fbBTv.setText(R.string.text_at_home_alarm);
            fbCTv.setText(R.string.text_night_alarm);
            fbDTv.setText(R.string.text_disarm);
        }
    }

    /**
     * Linear search that returns the first device whose mSubId matches, or null when none does.
     */
    private DeviceInfo findSlave(int subId){
        if (fb1List == null){
            fb1List = DeviceUtils.getThinkerSoundAndFb1List(GlobalVars.editHost , 3);
        }
        for (DeviceInfo info:fb1List) {
            if (info.mSubId == subId){
                return info;
            }
        }
        return null;
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: ");
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerSubStateOk":
                setupView();
                break;
            case "thinkerSubSetOk":
                // Redraws from the cached state at once; the fresh state arrives later as
                // thinkerSubStateOk and triggers another redraw.
                GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                setupView();
                break;
            case "thinkerMacroPanelCheckOk":
                // An empty shared list leaves the keys unchanged. In safe mode the list is still
                // updated, but the fixed labels stay.
                if (GlobalVars.panelInfoList.size() > 0) {
                    for (int i = 0; i < panelRoad && i < GlobalVars.panelInfoList.size(); i++) {
                        panelInfoList.set(i, GlobalVars.panelInfoList.get(i));
                    }
                    if (!stateInfo.mMacroPanelSafeMode) {
                        initNormalView();
                    }
                }
                // The toast shows unless the sender passes needSync as false; a missing extra
                // counts as true.
                boolean temp = intent.getBooleanExtra("needSync", true);
                if (temp){
                    ToastUtils.show(getContext(),R.string.text_sync_macropanel);
                }
                break;
            case "thinkerMacroPanelSetOk":
                // A successful set only triggers a new read, and the labels change when
                // thinkerMacroPanelCheckOk follows.
                GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            case "fromDeviceMacroPanelModeOk":
                SimpleHUD.dismiss();
                // Cancels the pending timeout so that it cannot flip the flag back after the
                // device has answered.
                handler.removeCallbacks(timeOur);
                setupView();
                break;
            case "fromDeviceMacroPanelModeFail":
                // Undoes the change that modeChange made before the device replied, so the redraw
                // shows the mode that is still in effect.
                stateInfo.mMacroPanelSafeMode = !stateInfo.mMacroPanelSafeMode;
                ToastUtils.show(getContext(),R.string.text_operate_fail);
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOur);
                setupView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Key taps open the editor only outside safe mode and do nothing in it. macroPanelA and
        // fbA both map to index 0.
        switch (view.getId()) {
            case R.id.macroPanelA:
            case R.id.fbA:
                if (!stateInfo.mMacroPanelSafeMode) {
                    startMacroSet(0);
                }
                break;
            case R.id.fbB:
                if (!stateInfo.mMacroPanelSafeMode) {
                    startMacroSet(1);
                }
                break;
            case R.id.fbC:
                if (!stateInfo.mMacroPanelSafeMode) {
                    startMacroSet(2);
                }
                break;
            case R.id.fbD:
                if (!stateInfo.mMacroPanelSafeMode) {
                    startMacroSet(3);
                }
                break;
            case R.id.securityModeSwitch:
                // stateInfo still holds the mode from before the tap, so moving from normal to
                // safe mode asks for confirmation first, while leaving safe mode applies at once.
                if (!stateInfo.mMacroPanelSafeMode) {
                    deleteDialog(securityModeSwitch.isChecked());
                } else {
                    modeChange(securityModeSwitch.isChecked());
                }
                break;
            default:
                break;
        }
    }

    private void deleteDialog(final boolean mode) {
        DialogUtils.showDialog(getContext(), R.string.text_panel_switch_mode_change_tip,
                DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        modeChange(mode);
                    }
                },
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Cancel puts the switch back to where it was before the tap.
                        securityModeSwitch.setChecked(!mode);
                    }
                }
                , true, R.string.text_confirm, R.string.text_cancel);
    }

    private void modeChange(boolean mMacroPanelSafeMode) {
        // The flag is set before the device replies; a fail broadcast or the timeout reverts it.
        stateInfo.mMacroPanelSafeMode = mMacroPanelSafeMode;
        securityModeSwitch.setChecked(stateInfo.mMacroPanelSafeMode);
        GlobalVars.soLib.slaveHandle.toDeviceMacroPanelMode(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, stateInfo.mMacroPanelSafeMode);
        SimpleHUD.showLoadingMessage(getContext(), Objects.requireNonNull(getContext()).getResources().getString(R.string.text_requesting), false);
        // If neither an ok nor a fail broadcast cancels this within 3500 ms, timeOur reverts the
        // mode.
        handler.postDelayed(timeOur, 3500);
    }

    private Runnable timeOur = new Runnable() {
        @Override
        public void run() {
            // Inverts the current flag rather than restoring a saved value, which undoes the one
            // change made by modeChange.
            stateInfo.mMacroPanelSafeMode = !stateInfo.mMacroPanelSafeMode;
            securityModeSwitch.setChecked(stateInfo.mMacroPanelSafeMode);
            SimpleHUD.showErrorMessage(getContext(), Objects.requireNonNull(getContext()).getResources().getString(R.string.text_net_out_time), false);
        }
    };

    private void startMacroSet(int road) {
        final Intent intent = new Intent(getContext(), SetMacroKeyChooseAty.class);
        // The road extra is the zero-based key index, from 0 to 3.
        intent.putExtra("road", road);
        Objects.requireNonNull(getContext()).startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_macro_panel;
    }
}
