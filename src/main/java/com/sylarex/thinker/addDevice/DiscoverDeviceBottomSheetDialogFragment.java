/*
 * Shows one discovered device as a bottom sheet with its name, IP and icon, and binds it to the
 * current home when the add button is pressed. onStart fills the views and stores the device in
 * GlobalVars.editDiscDevInfo. The bind request, the follow-up HostAdvanceSettingActivity and the
 * extras it receives all read that global, so onStart must run before a click. The click sends the
 * request, shows a loading HUD and arms a 5 s timeout. The "deviceHomeSetOk" or
 * "deviceHomeSetFail" broadcast then cancels the timeout and either opens the settings screen or
 * shows a failure toast. On dismissal, the listener learns whether discovery should go on.
 */
package com.sylarex.thinker.addDevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.DiscoverDeviceInfo;
import com.gl.GlDevType;
import com.yiyun.tz.R;

import java.util.Objects;

public class DiscoverDeviceBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private static final String TAG = "DiscoverDeviceBottomShe";
    /**
     * Told on every dismissal whether the caller should keep scanning; may be null on the
     * no-argument path, in which case nothing is reported.
     */
    private onDialogDismissListener listener;
    private ImageView devImgV;
    private DiscoverDeviceInfo discoverDeviceInfo;
    /**
     * Reported through listener on dismissal; only a successful bind sets it to false, and each
     * onStart resets it to true.
     */
    private boolean isContinueDiscover = true;
    /**
     * Posted on the base class handler as a 5 s timeout for the bind request; both broadcast
     * branches remove it.
     */
    private TimeOutRunnable runnable;

    /**
     * Used by the system when the sheet is restored; the device and the listener are not set then.
     */
    public DiscoverDeviceBottomSheetDialogFragment() {
    }

    DiscoverDeviceBottomSheetDialogFragment(DiscoverDeviceInfo deviceInfo, onDialogDismissListener listener) {
        discoverDeviceInfo = deviceInfo;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Receiver registration and view binding happen on every start, so a restarted sheet
        // listens again and refreshes its fields.
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("deviceHomeSetFail");
        setBroadcastRegister(intentFilter);

        // The shared base layout has a details button that this sheet hides.
        mContentView.findViewById(R.id.detailBtn).setVisibility(View.GONE);
        TextView devNameTv = subContentView.findViewById(R.id.devNameTv);
        TextView ipTv = subContentView.findViewById(R.id.ipTv);
        devImgV = subContentView.findViewById(R.id.devIcon);
        Button addBtn = subContentView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);

        devNameTv.setText(discoverDeviceInfo.mName);
        ipTv.setText(discoverDeviceInfo.mIp);
        setDevImage(discoverDeviceInfo);
        // A fresh timeout runnable per start; removeCallbacks only cancels the instance that was
        // posted.
        runnable = new TimeOutRunnable(getContext());
        isContinueDiscover = true;
    }

    private void setDevImage(DiscoverDeviceInfo editDiscDevInfo) {
        // Stored before any early return, so the global holds this device even when no icon is
        // chosen.
        GlobalVars.editDiscDevInfo = editDiscDevInfo;
        switch (editDiscDevInfo.mMainType) {
            case SYLAREX : {
                // Bounds check before DeviceUtils.glDevType: with N GlDevType constants, mType N
                // or larger leaves the default icon and returns.
                if (editDiscDevInfo.mType >= GlDevType.values().length) {
                    return;
                }
                GlDevType glDevType = DeviceUtils.glDevType(editDiscDevInfo.mType);
                switch (glDevType) {
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER: {
                        devImgV.setImageResource(R.drawable.room_wifichazuo_new);
                        break;
                    }
                    case THINKER: {
                        devImgV.setImageResource(R.drawable.room_thinker);
                        break;
                    }
                    case THINKER_PRO: {
                        devImgV.setImageResource(R.drawable.icon_thinker_pro);
                        break;
                    }
                    case LOCATION_HOST: {
                        devImgV.setImageResource(R.drawable.location_base_detial_icon);
                        break;
                    }
                    case THINKER_MINI: {
                        devImgV.setImageResource(R.drawable.icon_thinker_mini);
                        break;
                    }
                    case SMART_PI: {
                        devImgV.setImageResource(R.drawable.icon_ykbmini);
                        break;
                    }
                    case GAS_GUARD: {
                        devImgV.setImageResource(R.drawable.icon_gogas);
                        break;
                    }
                    case AC_MANAGE: {
                        devImgV.setImageResource(R.drawable.icn_ac_manager);
                        break;
                    }
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4: {
                        devImgV.setImageResource(R.drawable.room_fb2);
                        break;
                    }
                    case WIFI_CURTAIN: {
                        devImgV.setImageResource(R.drawable.room_curtain);
                        break;
                    }
                    case RGBW_BULB: {
                        devImgV.setImageResource(R.drawable.icon_color_bulb);
                        break;
                    }
                    case COLOR_TEMP: {
                        devImgV.setImageResource(R.drawable.dev_gl_dimmer_system);
                        break;
                    }
                    case RGBW_LIGHT_STRIP: {
                        devImgV.setImageResource(R.drawable.light_trip_detial_icon);
                        break;
                    }
                    // Unlisted Sylarex types keep the layout's default icon.
                    default:
                        break;
                }
                break;
            }
            case GUOGEE: {
                devImgV.setImageResource(R.drawable.icon_hotel_music_panel);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reported before the base dismissal, so the caller sees the final value of
        // isContinueDiscover.
        if (listener != null) {
            listener.onDismiss(isContinueDiscover);
        }
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_discover_device;
    }

    @Override
    public void onClick(View v) {
        // The view id is not checked; after the base handling, every click reaching this override
        // starts the bind.
        super.onClick(v);
        bindDevice2Home();
    }

    private void bindDevice2Home() {
        // Binds the device held in the global to the current home; the outcome arrives as one of
        // the two broadcasts registered in onStart.
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0, GlobalVars.editDiscDevInfo, false);
        // requireNonNull throws if the fragment is no longer attached to a context.
        SimpleHUD.showLoadingMessage(getContext(), Objects.requireNonNull(getContext()).getString(R.string.text_operating), false, false);
        // Cleared in onMyReceive; if neither broadcast comes within 5000 ms, the runnable fires.
        handler.postDelayed(runnable, 5000);
    }

    private void deviceAdvanceSetting() {
        Intent edit = new Intent(getContext(), HostAdvanceSettingActivity.class);
        edit.putExtra("CHOOSED_HOST_MD5", GlobalVars.editDiscDevInfo.mMD5);
        edit.putExtra("devType", GlobalVars.editDiscDevInfo.mType);
        // Sent as an ordinal; the activity maps it back with DeviceMainType.values()[ordinal].
        edit.putExtra("mMainType", GlobalVars.editDiscDevInfo.mMainType.ordinal());
        Objects.requireNonNull(getContext()).startActivity(edit);
        // Dismissal calls onDismiss, which reports the isContinueDiscover value already set to
        // false by the success branch.
        dismiss();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "deviceHomeSetOk": {
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                // Must precede deviceAdvanceSetting, because that method dismisses the sheet and
                // the listener reads this flag then.
                isContinueDiscover = false;
                deviceAdvanceSetting();
                break;
            }
            case "deviceHomeSetFail": {
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                // On failure the sheet stays open, so the user can press add again.
                ToastUtils.show(getContext(), R.string.text_operate_fail);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Implemented by the caller to resume or stop device discovery after the sheet closes.
     */
    public interface onDialogDismissListener {
        void onDismiss(boolean isContinueDiscover);
    }
}
