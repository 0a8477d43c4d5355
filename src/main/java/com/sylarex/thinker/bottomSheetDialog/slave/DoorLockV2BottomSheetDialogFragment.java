/*
 * Shows a door lock's open or closed state and its battery level, and sends unlock and
 * password-management taps through a PIN sheet. On start it registers for four broadcasts, draws
 * the state from the SDK's cached slave state, and sends an app-password verification with an
 * empty string. An Error reply to that probe sets isHasPsw to true; a NoSet reply sets it to false
 * and prompts the user. The unlock button and the three password buttons open
 * DoorLockV2PinBottomSheetDialogFragment in mode 1 or mode 2. After a mode-2 verification
 * succeeds, the VerOk broadcast that arrives here opens the member list on the tab saved in
 * passType. Every device call targets GlobalVars.currentHome and GlobalVars.editHost.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.DoorLockHistoryAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.DoorLockMemeberListAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.FastDoubleClickUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.BatteryView;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

import java.util.Objects;

public class DoorLockV2BottomSheetDialogFragment extends BaseBottomSheetDialogFragment {


    private static final String TAG = "DoorLockV2ControlDialog";

    private SelectorImageView operateBtn;
    private TextView textState;
    private BatteryView horizontalBattery;
    /**
     * Whether the lock has an app password, learned only from the reply to checkPasswordSet. It
     * stays false until an Error reply arrives, so a tap before then takes the no-password path.
     */
    private boolean isHasPsw = false;
    /**
     * Member-list tab to open once the PIN sheet's verification succeeds: 0 for app, 1 for
     * authorized, 2 for physical. openPasswordDialog sets it before the sheet opens, and it is 0
     * if no password button was tapped.
     */
    private int passType;

    @Override
    public void onStart() {
        super.onStart();
        operateBtn = subContentView.findViewById(R.id.btn_operate_door);
        textState = (TextView) subContentView.findViewById(R.id.text_door_state);
        horizontalBattery = (BatteryView) subContentView.findViewById(R.id.horizontalBattery);
        SelectorImageView appPswBtn = (SelectorImageView) subContentView.findViewById(R.id.appPswBtn);
        SelectorImageView authorizePswBtn = (SelectorImageView) subContentView.findViewById(R.id.authorizePswBtn);
        SelectorImageView physicalPswBtn = (SelectorImageView) subContentView.findViewById(R.id.physicalPswBtn);
        SelectorImageView historyBtn = (SelectorImageView) subContentView.findViewById(R.id.historyBtn);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceDoorLockAppPwdVerOk");
        filter.addAction("deviceDoorLockAppPwdVerNoSet");
        filter.addAction("deviceDoorLockAppPwdVerError");
        // The base class registers the filter. The VerOk, NoSet and Error actions answer both this
        // sheet's empty-password probe and any verification sent from the PIN sheet.
        setBroadcastRegister(filter);

        operateBtn.setOnClickListener(this);
        appPswBtn.setOnClickListener(this);
        authorizePswBtn.setOnClickListener(this);
        physicalPswBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        //刷新门锁状态
        setDoorState();
        //请求密码
        checkPasswordSet();
    }


    private void checkPasswordSet() {
        // Only the NoSet and Error replies dismiss this loading HUD.
        SimpleHUD.showLoadingMessage(getContext(), Objects.requireNonNull(getContext()).getString(R.string.text_requesting), true);
        // The empty password works as a probe: a lock with a password answers Error, and one
        // without answers NoSet.
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockAppPwdVer(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, "");
    }

    private void setDoorState() {
        SlaveStateInfo stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // State 0 means closed and keeps the button enabled. Any other value shows the opened icon
        // and disables the button, so unlocking is offered only while the lock is closed.
        if (stateInfo.mDoorLockV2State == 0) {//关
            textState.setText(R.string.text_new_door_close);
            operateBtn.setImageResource(R.drawable.icon_doorlock_closed);
            operateBtn.setEnabled(true);
        } else {//开
            textState.setText(R.string.text_new_door_open);
            operateBtn.setImageResource(R.drawable.icon_door_lock_opened);
            operateBtn.setEnabled(false);
        }
        horizontalBattery.setPower(stateInfo.mDoorLockV2Battery);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_operate_door:
                // Taps inside the debounce window are ignored, so a quick double tap opens only
                // one PIN sheet.
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (isHasPsw) {
                    // Mode 1 makes the PIN sheet send an unlock request with the typed code.
                    DoorLockV2PinBottomSheetDialogFragment pinDialog = new DoorLockV2PinBottomSheetDialogFragment((byte) 1);
                    pinDialog.show(Objects.requireNonNull(getActivity()));
                } else {
                    showNoPasswordSetDialog();
                }
                break;
            case R.id.appPswBtn://App密码
                openPasswordDialog(0);
                break;
            case R.id.physicalPswBtn://物理密码
                openPasswordDialog(2);
                break;
            case R.id.authorizePswBtn://授权密码
                openPasswordDialog(1);
                break;
            case R.id.historyBtn://历史
                Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), DoorLockHistoryAty.class));
                break;
        }
    }

    private void openPasswordDialog(int type) {
        // Only the home admin can manage passwords; anyone else gets a no-authority toast and
        // nothing opens.
        boolean isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        if (isAdmin) {
            //安全码
            if (isHasPsw) {
                // Saved before the sheet opens because the VerOk handler reads it to choose the
                // member-list tab.
                passType = type;
                // Mode 2 makes the PIN sheet verify the typed app password instead of unlocking.
                DoorLockV2PinBottomSheetDialogFragment pinDialog = new DoorLockV2PinBottomSheetDialogFragment((byte) 2);
                pinDialog.show(Objects.requireNonNull(getActivity()));
            } else {
                showNoPasswordSetDialog();
            }
        } else {
            ToastUtils.show(getContext(), R.string.text_no_authority);
        }

    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerSubStateOk":
                // Any thinkerSubStateOk broadcast re-reads the cached state, whichever device it
                // concerns.
                setDoorState();
                break;
            case "deviceDoorLockAppPwdVerOk"://请求密码成功
                // Reached after a successful mode-2 verification from the PIN sheet, which also
                // listens for this action and closes itself.
                startDoorLockMemberAty(passType);
                break;
            case "deviceDoorLockAppPwdVerNoSet"://App密码没设置
                SimpleHUD.dismiss();
                isHasPsw = false;
                showNoPasswordSetDialog();
                break;
            case "deviceDoorLockAppPwdVerError"://App密码错误
                SimpleHUD.dismiss();
                // An Error reply to the empty-password probe means some password is set, so later
                // taps open the PIN sheet.
                isHasPsw = true;
                break;
        }
    }

    /**
     * @param type 首次进入的界面 0、App密码；1、授权密码；2、物理密码
     */
    private void startDoorLockMemberAty(int type) {
        Intent intent = new Intent(getContext(), DoorLockMemeberListAty.class);
        intent.putExtra("passType", type);
        Objects.requireNonNull(getContext()).startActivity(intent);
    }

    //显示需要设置开门密码的提示框
    private void showNoPasswordSetDialog() {
        boolean isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        // Admins get a go-setting action that opens the member list on the app-password tab (0).
        // Other users only see a message asking the admin to set a password.
        if (isAdmin) {
            String showMessage = Objects.requireNonNull(getContext()).getString(R.string.text_please_set_doorlock_psw_first);
            DialogUtils.showDialog(getContext(), showMessage, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    startDoorLockMemberAty(0);
                }
            }, null, true, R.string.text_go_setting, R.string.text_cancel);
        } else {
            String showMessage = Objects.requireNonNull(getContext()).getString(R.string.text_please_ask_admin_set_doorlock_psw_first);
            DialogUtils.showDialog(getContext(), showMessage, DialogType.Common, new OnDialogBtnClickListenerImp() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_door_lock_v2;
    }

}
