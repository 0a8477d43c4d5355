/*
 * Binds the discovered device held in GlobalVars.editDiscDevInfo to the current home and room.
 * initView picks an image from the device's main type and GlDevType, and for some types shows a
 * pre-checked option. A tap on the add button sends deviceHomeSetReq with that option's state,
 * shows a loading HUD and posts a 5-second TimeOutRunnable. The reply comes back as one of the
 * three broadcast actions registered in onCreate, and each of them removes the timeout and
 * dismisses the HUD. On success a new host may be sent on to HomeCenterSetActivity and a SMART_PI
 * to AddYKBControlDevActivity, and the screen then finishes with RESULT_OK.
 */
package com.sylarex.smartPartner.sylarexDevice.firmwareUpdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.smartPi.AddYKBControlDevActivity;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.yiyun.tz.R;

public class DeviceBindActivity extends BaseActivity {

    private static final String TAG = "DeviceBindActivity";

    /**
     * Holds the checkbox. It stays hidden unless initView matches one of the device types that
     * offer the option.
     */
    private RelativeLayout checkLayout;
    /**
     * Its checked state becomes the last argument of deviceHomeSetReq. Hidden types leave it
     * unchecked, so they always send false.
     */
    private CheckBox checkBox;
    private Button addBtn;
    private ImageView devImgv;

    /**
     * Set by the first "deviceHomeSetOk" and never cleared here, so repeated success broadcasts
     * are ignored while this activity lives. A failure leaves it false, so a retry can still
     * succeed.
     */
    private boolean isHomeSetOk = false;
    /**
     * Posted by bindDevice and removed by every result broadcast. What it does when it fires is up
     * to TimeOutRunnable.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind);

        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        filter.addAction("thinkerSubSetFull");
        // Only these three actions reach onMyReceive below.
        setBroadcastRegister(filter);

        initView();
        // Created after the listener is set, but a click can only arrive after onCreate returns,
        // so bindDevice always finds it set.
        runnable = new TimeOutRunnable(context);
    }

    @Override
    public void initView() {
        addBtn = findViewById(R.id.addBtn);
        devImgv = findViewById(R.id.icon_dev);
        addBtn.setOnClickListener(this);

        checkLayout = findViewById(R.id.checkLayout);
        checkBox = findViewById(R.id.checkBox);

        // These defaults cover GUOGEE devices, other main types and unlisted SYLAREX types, which
        // all bind with the option off.
        checkLayout.setVisibility(View.GONE);
        checkBox.setChecked(false);

        // A GUOGEE device gets a fixed image. Main types other than GUOGEE and SYLAREX keep the
        // layout's default image.
        if(GlobalVars.editDiscDevInfo.mMainType == DeviceMainType.GUOGEE){
            devImgv.setImageResource(R.drawable.icon_hotel_music_panel);
        }else if (GlobalVars.editDiscDevInfo.mMainType == DeviceMainType.SYLAREX) {
            // Switches, plugs, gas guard, AC manager, RGBW bulb and strip, and curtain show the
            // option pre-checked. SMART_PI, LOCATION_HOST and the three THINKER variants only get
            // an image.
            switch (DeviceUtils.glDevType(GlobalVars.editDiscDevInfo.mType)) {
                case FEEDBACK_SWITCH_1:
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    devImgv.setImageResource(R.drawable.room_fb2);
                    break;
                case PLUG:
                case PLUG_FOUR:
                case PLUG_POWER:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    devImgv.setImageResource(R.drawable.room_wifichazuo_new);
                    break;
                case GAS_GUARD:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    devImgv.setImageResource(R.drawable.icon_gogas);
                    break;
                case AC_MANAGE:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    devImgv.setImageResource(R.drawable.icn_ac_manager);
                    break;
                case RGBW_BULB:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    devImgv.setImageResource(R.drawable.icon_color_bulb);
                    break;
                case RGBW_LIGHT_STRIP:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    devImgv.setImageResource(R.drawable.light_trip_detial_icon);
                    break;
                case SMART_PI:
                    devImgv.setImageResource(R.drawable.icon_ykbmini);
                    break;
                case LOCATION_HOST:
                    devImgv.setImageResource(R.drawable.location_base_detial_icon);
                    break;
                case WIFI_CURTAIN:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    devImgv.setImageResource(R.drawable.room_curtain);
                    break;
                case THINKER:
                    devImgv.setImageResource(R.drawable.room_thinker);
                    break;
                case THINKER_MINI:
                    devImgv.setImageResource(R.drawable.icon_thinker_mini);
                    break;
                case THINKER_PRO:
                    devImgv.setImageResource(R.drawable.icon_thinker_pro);
                    break;
                // Unlisted types keep the layout image and the hidden, unchecked option.
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // addBtn is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.addBtn:
                bindDevice();
                break;
        }
    }

    private void bindDevice() {
        // Sends the home id, room id, device info and option state. The result arrives
        // asynchronously as a broadcast, not as a return value.
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.currentRoom.mRoomId, GlobalVars.editDiscDevInfo, checkBox.isChecked());
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
        // 5000 ms. If no result broadcast removes the runnable first, it runs.
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                if (isHomeSetOk) {
                    return;
                }
                isHomeSetOk = true;

                // Cancels the timeout so it cannot fire after the bind has already succeeded.
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();

                String mMd5 = intent.getStringExtra("mMd5");
                // Both extras default to 0 when absent. mMainType is used as an index into
                // DeviceMainType.values(), so it must be a valid ordinal, or the lookup throws
                // ArrayIndexOutOfBoundsException.
                int mMainType = intent.getIntExtra("mMainType", 0);
                int mType = intent.getIntExtra("mType", 0);
                // Main types other than GUOGEE and SYLAREX leave the screen open without a
                // result.
                if (DeviceMainType.values()[mMainType] == DeviceMainType.GUOGEE) {
                    Log.e(TAG, "onMyReceive: ");
                    setResult(RESULT_OK);
                    finish();
                } else if (DeviceMainType.values()[mMainType] == DeviceMainType.SYLAREX) {
                    // The type comes from the broadcast's mType, not from editDiscDevInfo.
                    GlDevType type = DeviceUtils.glDevType(mType);
                    // A host added to a home without a control center is offered as the center
                    if (type == GlDevType.THINKER || type == GlDevType.THINKER_MINI || type == GlDevType.THINKER_PRO) {
                        // The md5 and raw type passed on let HomeCenterSetActivity choose its
                        // image and the host to store as control center.
                        if (!GlobalVars.soLib.roomHandle.isHomeHaveCenter(GlobalVars.currentHome.mHomeId)) {
                            Intent intent1 = new Intent(context, HomeCenterSetActivity.class)
                                    .putExtra("CHOOSED_HOST_MD5", mMd5)
                                    .putExtra("devType", mType);
                            startActivity(intent1);
                            // RESULT_OK reports the completed bind, even though setting the center
                            // is still pending in the next screen.
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                    }

                    // 添加控制设备
                    if (type == GlDevType.SMART_PI) {
                        // Opens the control-device screen flagged as a first add, with the new
                        // device's md5.
                        Intent intent1 = new Intent(context, AddYKBControlDevActivity.class)
                                .putExtra("PI_MINI_FIRST_ADD", true)
                                .putExtra("PI_MINI_MD5", mMd5);
                        startActivity(intent1);
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    // Reached by every other SYLAREX type, and by THINKER hosts whose home already
                    // has a center.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // The screen stays open after the dialog, so the user can tap add again. The dialog
            // uses the plain listener.
            case "deviceHomeSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                DialogUtils.showDialog(context,
                        R.string.text_bind_failed,
                        DialogType.Common,
                        new OnDialogBtnClickListenerImp(),
                        null, false, R.string.text_confirm, R.string.text_cancel);
                break;

            // Same cleanup as a failure, but the dialog's overridden onClick also closes this
            // activity after the base handling.
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                DialogUtils.showDialog(context,
                        R.string.text_device_full,
                        DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                DeviceBindActivity.this.finish();
                            }
                        },
                        null, false, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }
}
