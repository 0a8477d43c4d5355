/*
 * Shows a bottom sheet for the device in GlobalVars.editHost. It switches that device between a
 * security remote mode and a normal mode, where four keys A to D each carry a macro panel action.
 * onStart registers for the SDK's result broadcasts, binds the views, asks for the device's state
 * and draws at once from the state the SDK holds now. Each reply broadcast lands in onMyReceive,
 * which redraws through setupView or initNormalView. Mode changes go through modeChange, which
 * sends the request, shows a loading HUD and arms a 3.5 s timeout that the reply broadcasts
 * cancel. In security mode the key rows get fixed labels and are disabled; in normal mode each row
 * opens SetMacroKeyChooseAty with its key index.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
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
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SecurityRCBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private static final String TAG = "SecurityRCControlDialog";
    private Switch securityModeSwitch;
    private TextView fbATv, fbBTv, fbCTv, fbDTv;

    private RelativeLayout fbA, fbB, fbC, fbD;
    /**
     * Filled by setupView, which onStart calls before any click or broadcast can arrive. onClick,
     * modeChange, the timeout and the receivers all read or flip mSafeRCMode on this object.
     */
    private SlaveStateInfo stateInfo;
    /**
     * Local copy of the key actions, one entry per key. initPanelInfo seeds it so that indexes 0
     * to 3 are valid before the device has replied.
     */
    private List<MacroPanelInfo> panelInfoList = new ArrayList<>();
    /**
     * Loaded by findSlave only while it is null, so it is fetched once and reused for every later
     * lookup.
     */
    private List<DeviceInfo> fb1List;

    /**
     * Runs 3500 ms after modeChange unless a reply broadcast removes it first. It flips
     * mSafeRCMode back and resets the switch, undoing the optimistic change, then shows the
     * network timeout error over the loading HUD.
     */
    private Runnable timeOur = new Runnable() {
        @Override
        public void run() {
            stateInfo.mSafeRCMode = !stateInfo.mSafeRCMode;
            securityModeSwitch.setChecked(stateInfo.mSafeRCMode);
            SimpleHUD.showErrorMessage(getContext(), Objects.requireNonNull(getContext()).getResources().
                    getString(R.string.text_net_out_time), false);
        }
    };
    /**
     * Number of macro keys. initPanelInfo and the copy loops use it as their bound, and
     * initNormalView labels the four rows only when it is at least 4.
     */
    private int panelRoad = 4;

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSafeRcSetOk");
        filter.addAction("thinkerSafeRcSetFail");
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("fromDeviceMacroPanelModeOk");
        filter.addAction("fromDeviceMacroPanelModeFail");
        setBroadcastRegister(filter);
        securityModeSwitch = subContentView.findViewById(R.id.securityModeSwitch);
        fbA = subContentView.findViewById(R.id.fbA);
        fbATv = subContentView.findViewById(R.id.fbATv);

        fbB = subContentView.findViewById(R.id.fbB);
        fbBTv = subContentView.findViewById(R.id.fbBTv);

        fbC = subContentView.findViewById(R.id.fbC);
        fbCTv = subContentView.findViewById(R.id.fbCTv);

        fbD = subContentView.findViewById(R.id.fbD);
        fbDTv = subContentView.findViewById(R.id.fbDTv);
        securityModeSwitch.setOnClickListener(this);

        fbA.setOnClickListener(this);
        fbB.setOnClickListener(this);
        fbC.setOnClickListener(this);
        fbD.setOnClickListener(this);
        // Must run before setupView, because initNormalView reads indexes 0 to 3 of panelInfoList
        // even when the device has not reported any keys.
        initPanelInfo();
        // The reply comes back as thinkerSubStateOk, which calls setupView again with fresh state.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(
                GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        setupView();

    }

    /**
     * Rebuilds the list as panelRoad entries numbered 1 to panelRoad with action CLEAN, so every
     * key reads as not set until real data arrives.
     */
    private void initPanelInfo() {
        panelInfoList.clear();
        for (int i = 0; i < panelRoad; i++) {
            MacroPanelInfo info = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
            panelInfoList.add(info);
        }
    }

    public void setupView() {
        stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        securityModeSwitch.setChecked(stateInfo.mSafeRCMode);
        // Key actions only matter in normal mode, so only then is the device asked for them. The
        // answer arrives as thinkerMacroPanelCheckOk.
        if (!stateInfo.mSafeRCMode) {
            GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        }
        if (stateInfo.mSafeRCMode) {
            initSecurityModeView();
        } else {
            initNormalView();
        }
    }


    private void initNormalView() {
        // While the global list is empty, the local entries are kept as they are. Once it is
        // filled, it is expected to hold at least panelRoad entries, because the first panelRoad
        // are read by index.
        if (GlobalVars.panelInfoList.size() > 0) {
            for (int i = 0; i < panelRoad; i++) {
                panelInfoList.set(i, GlobalVars.panelInfoList.get(i));
            }
        }

        if (panelRoad >= 4) {
            setPanelInfo(fbATv, panelInfoList.get(0));
            setPanelInfo(fbBTv, panelInfoList.get(1));
            setPanelInfo(fbCTv, panelInfoList.get(2));
            setPanelInfo(fbDTv, panelInfoList.get(3));
        }

        fbA.setEnabled(true);
        fbB.setEnabled(true);
        fbC.setEnabled(true);
        fbD.setEnabled(true);
    }

    /**
     * Maps a key's action to its label. For ONE_FBS and DOORBELL the label names the target
     * device, and it is left unchanged when findSlave finds no device with that sub id.
     */
    private void setPanelInfo(TextView textView, MacroPanelInfo info) {
        switch (info.mAction) {
            case CLEAN:
                textView.setText(R.string.text_no_setting);
                break;
            case ALL_ON:
                textView.setText(R.string.text_host_fb_all_on);
                break;
            case ALL_OFF:
                textView.setText(R.string.text_host_fb_all_off);
                break;
            case ONE_FBS:
                // For example, mState plus device name "Hall" gives the action text from
                // SceneUtils followed by "(Hall)".
                DeviceInfo device = findSlave(info.mSubId);
                if (device != null) {
                    textView.setText(SceneUtils.getFb1Actin(info.mState, getContext()).append("(").append(device.mName).append(")").toString());
                }
                break;
            case DOORBELL:
                DeviceInfo soundDevice = findSlave(info.mSubId);
                if (soundDevice != null) {
                    textView.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.text_ctr_host_sound_dev) + "(" + soundDevice.mName + ")");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Security mode gives the four keys fixed roles. Disabling the rows matches the check in
     * onClick that ignores key clicks in this mode.
     */
    private void initSecurityModeView() {
        fbATv.setText(R.string.text_set_defend);
        fbBTv.setText(R.string.text_clear_defend);
        fbCTv.setText(R.string.text_link);
        fbDTv.setText(R.string.text_sos);

        fbA.setEnabled(false);
        fbB.setEnabled(false);
        fbC.setEnabled(false);
        fbD.setEnabled(false);
    }

    /**
     * Linear search by mSubId over the cached list. It returns the first match, or null when none
     * matches.
     */
    private DeviceInfo findSlave(int subId) {
        if (fb1List == null) {
            fb1List = DeviceUtils.getThinkerSoundAndFb1List(GlobalVars.editHost, 3);
        }
        for (DeviceInfo info : fb1List) {
            if (info.mSubId == subId) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: ");
        // A broadcast without an action throws here instead of falling to default.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerSubStateOk":
                setupView();
                break;
            case "thinkerSubSetOk":
                // After a sub-device setting succeeds, the state is requested again. setupView
                // redraws now from the state at hand, and again when thinkerSubStateOk arrives.
                GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(
                        GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                setupView();
                break;
            case "thinkerMacroPanelCheckOk":
                if (GlobalVars.panelInfoList.size() > 0) {
                    for (int i = 0; i < panelRoad; i++) {
                        panelInfoList.set(i, GlobalVars.panelInfoList.get(i));
                    }
                    initNormalView();
                }
                // A missing needSync extra counts as true, so the sync toast shows unless the
                // sender sets it to false.
                if (intent.getBooleanExtra("needSync", true)) {
                    ToastUtils.show(getContext(), R.string.text_sync_macropanel);
                }
                break;
            case "thinkerMacroPanelSetOk":
                // A successful key setting is followed by a fresh read of all keys, which redraws
                // through thinkerMacroPanelCheckOk.
                GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            case "thinkerSafeRcSetFail":
                // revert the mode, then fall through to finish the request
                stateInfo.mSafeRCMode = !stateInfo.mSafeRCMode;
                if (stateInfo.mSafeRCMode){
                    initSecurityModeView();
                }else{
                    initNormalView();
                }
                securityModeSwitch.setChecked(stateInfo.mSafeRCMode);
                ToastUtils.show(getContext(), R.string.text_operate_fail);
            case "thinkerSafeRcSetOk":
                // mSafeRCMode here is either the value the request set or, after the fall-through,
                // the reverted one. Returning to normal mode reloads the key actions.
                if (!stateInfo.mSafeRCMode) {
                    GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                }
                SimpleHUD.dismiss();
                // Removing the runnable stops the timeout from flipping the mode a second time
                // after a reply has already arrived.
                handler.removeCallbacks(timeOur);
                GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(
                        GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;

            case "fromDeviceMacroPanelModeFail":
                // Undoes the macro panel mode flip, then falls through so the HUD is dismissed,
                // the timeout cleared and the view redrawn.
                stateInfo.mMacroPanelSafeMode = !stateInfo.mMacroPanelSafeMode;
                ToastUtils.show(getContext(), R.string.text_operate_fail);
            case "fromDeviceMacroPanelModeOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOur);
                setupView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fbA:
                // Key clicks do nothing in security mode; the rows are disabled there as well.
                if (!stateInfo.mSafeRCMode) {
                    startMacroSet(0);
                }
                break;
            case R.id.fbB:
                if (!stateInfo.mSafeRCMode) {
                    startMacroSet(1);
                }
                break;
            case R.id.fbC:
                if (!stateInfo.mSafeRCMode) {
                    startMacroSet(2);
                }
                break;
            case R.id.fbD:
                if (!stateInfo.mSafeRCMode) {
                    startMacroSet(3);
                }
                break;
            case R.id.securityModeSwitch:
                // The click has already toggled the switch, so isChecked is the requested mode.
                // Entering security mode needs confirmation first; leaving it is sent at once.
                if (!stateInfo.mSafeRCMode) {
                    deleteDialog(securityModeSwitch.isChecked());
                    return;
                }
                modeChange(securityModeSwitch.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirm dialog. Confirm sends the mode change with the requested value; cancel sets
     * the switch back to !mode, undoing the toggle from the click, and leaves stateInfo as it was.
     */
    private void deleteDialog(boolean mode) {
        DialogUtils.showDialog(getContext(), R.string.text_mode_change_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                modeChange(mode);

            }
        }, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                securityModeSwitch.setChecked(!mode);

            }
        }, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Sets the mode locally before the device answers. A failure broadcast or the timeout flips it
     * back.
     */
    private void modeChange(boolean mSafeRCMode) {
        stateInfo.mSafeRCMode = mSafeRCMode;
        securityModeSwitch.setChecked(stateInfo.mSafeRCMode);
        GlobalVars.soLib.slaveHandle.thinkerSafeRcSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, stateInfo.mSafeRCMode);
        SimpleHUD.showLoadingMessage(getContext(), Objects.requireNonNull(getContext()).getResources().
                getString(R.string.text_requesting), false);
        // Uses the base class handler. The runnable is removed when an Ok or Fail broadcast for
        // the request arrives.
        handler.postDelayed(timeOur, 3500);
    }

    private void startMacroSet(int road) {
        Intent intent = new Intent(getContext(), SetMacroKeyChooseAty.class);
        // road is the zero-based key index, 0 for A through 3 for D.
        intent.putExtra("road", road);
        Objects.requireNonNull(getContext()).startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_security_rc;
    }
}
