/*
 * Bottom sheet for one discovered switch, identified by its MAC. Tapping add asks the server for
 * the switch's SN, with a 5 second timeout. Broadcast replies then drive the flow. A failed check
 * shows a toast. An SN already matching some device's mMd5 in the home shows a duplicate dialog.
 * Otherwise the device is bound: hotel systems bind directly and insert the device into the
 * current room, and other systems hand SN and MAC to MtAirSwitchBindActivity.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui.wired;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.addDevice.mtSwitch.MtAirSwitchBindActivity;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.yiyun.tz.R;

import java.util.List;
import java.util.Objects;

public class DiscoverMTSBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Empty until a constructor or the arguments set it; the add request and the displayed text
     * use it.
     */
    private String Mac = "";
    /**
     * Filled from the "fromServerMacCheckSNOk" reply and reused when the hotel bind reply builds
     * the DeviceInfo.
     */
    private String SN = "";
    private static final String TAG = "DiscoverMtAirSwitchDial";
    /**
     * Posted on the handler as a timeout for each server request and removed when the matching
     * reply arrives.
     */
    private TimeOutRunnable runnable;

    /**
     * Used by the system when the sheet is restored; the MAC comes back from the arguments.
     */
    public DiscoverMTSBottomSheetDialogFragment() {
    }

    /**
     * The MAC is also kept in the arguments, so the sheet restored after rotation shows the same
     * switch.
     */
    DiscoverMTSBottomSheetDialogFragment(String mac) {
        this.Mac = mac;
        Bundle args = new Bundle();
        args.putString("Mac", mac);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_discover_mts;
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMacCheckSNOk");
        filter.addAction("fromServerMacCheckSNFail");
        filter.addAction("fromServerPhoneSetDeviceHome");
        filter.addAction("CameraAddOk");
        setBroadcastRegister(filter);
        // Reads the MAC back from the arguments, falling back to the field, so both constructors
        // end with the same value.
        if (getArguments() != null) {
            Mac = getArguments().getString("Mac", Mac);
        }

        mContentView.findViewById(R.id.detailBtn).setVisibility(View.GONE);
        TextView macTv = subContentView.findViewById(R.id.macTv);
        ImageView devIcon = subContentView.findViewById(R.id.devIcon);
        Button addBtn = subContentView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);

        macTv.setText("MAC:" + Mac);
        devIcon.setImageResource(R.drawable.icon_mt_air_switch);
        runnable = new TimeOutRunnable(getContext());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.addBtn:
                // The timeout is posted before the request, so a reply that arrives at once can
                // still remove it.
                handler.postDelayed(runnable, 5000);
                SimpleHUD.showLoadingMessage(getContext(), Objects.requireNonNull(getContext()).getString(R.string.text_requesting), true);
                // The MAC is upper-cased before the server check.
                GlobalVars.soLib.mtHandle.toServerMacCheckSN(Mac.toUpperCase());
                break;

            default:
                break;
        }
    }

    private void bindDevice2Home(String SN) {
        // In a hotel system the server call binds the device and the reply comes back as
        // "fromServerPhoneSetDeviceHome", with an 8 second timeout. Otherwise binding is left to
        // MtAirSwitchBindActivity and the sheet closes.
        if (GlobalVars.isHotelSystem) {
            GlobalVars.soLib.deviceHandle.toServerPhoneSetDeviceHome(GlobalVars.currentHome.mHomeId, SN);
            SimpleHUD.showLoadingMessage(getActivity(), getString(R.string.text_adding), false, false);
            handler.postDelayed(runnable, 8000);
        } else {
            Intent intent = new Intent(getContext(), MtAirSwitchBindActivity.class);
            intent.putExtra("SN", SN);
            intent.putExtra("Mac", Mac);
            Objects.requireNonNull(getContext()).startActivity(intent);
            dismiss();
        }

    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "fromServerMacCheckSNOk":
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();

                // The SN is compared case-insensitively against the mMd5 of every device in the
                // current home. The first match shows the duplicate dialog and returns before
                // binding.
                SN = Objects.requireNonNull(intent.getExtras()).getString("SN");
                //查询智慧系统所有设备
                List<DeviceInfo> mDevList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
                for (DeviceInfo deviceInfo : mDevList) {
                    Log.e(TAG, "onMyReceive: deviceInfo.mMd5 = " + deviceInfo.mMd5 + " ; SN = " + SN);
                    if (TextUtils.equals(deviceInfo.mMd5.toUpperCase(), Objects.requireNonNull(SN).toUpperCase())) {
                        //如果判断重复，直接提示
                        DialogUtils.showDialog(getContext(), R.string.text_device_repeat, DialogType.Common, new OnDialogBtnClickListenerImp() {

                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                }
                bindDevice2Home(SN);
                break;
            case "fromServerMacCheckSNFail":
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                ToastUtils.show(getContext(), R.string.text_add_fail);
                break;
            case "fromServerPhoneSetDeviceHome":
                if (GlobalVars.isHotelSystem) {
                    // A state of 0 counts as success. A missing extra also defaults to 0, and any
                    // other value only shows a failure toast.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 0) {
                        // The new device gets the current room's id and order and the switch's SN
                        // and MAC. It is then inserted locally with ActionFullType.INSERT.
                        DeviceInfo device = new DeviceInfo(0,
                                getContext().getString(R.string.text_mt_air_switch),
                                DeviceMainType.MT, SN, 1, 0,
                                Mac,
                                "", "", GlobalVars.currentRoom.mRoomId, GlobalVars.currentRoom.mOrder, false);
                        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT, device);
                        handler.removeCallbacks(runnable);
                        SimpleHUD.dismiss();
                        ToastUtils.show(getActivity(), R.string.text_adding_extension_ok);
                        dismiss();
                    } else {
                        ToastUtils.show(getActivity(), R.string.text_add_fail);
                    }
                }
                break;
            case "CameraAddOk":
                dismiss();
            default:
                break;
        }
    }
}
