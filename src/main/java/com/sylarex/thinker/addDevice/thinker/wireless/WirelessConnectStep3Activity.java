/*
 * Third screen: it asks the user to join the device's own Wi-Fi network and lets them continue
 * only once the current network name contains "host_" in any letter case. On Android 6.0 and later
 * it first checks coarse location permission and then whether location services are on, offering
 * the system settings when they are off. The screen text and the meaning of the button are
 * recomputed on every resume from the live Wi-Fi state, and the flag isConnect2HostWifi carries
 * that result to the click handler. As in the earlier steps, a RESULT_OK from the next step is
 * handed back up and this screen closes.
 */
package com.sylarex.thinker.addDevice.thinker.wireless;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.android.GpsUtil;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.CrashApplication;
import com.yiyun.tz.R;

public class WirelessConnectStep3Activity extends BaseActivity {

    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * This equals the 1101 used for step four, so both returns go through the same branch in
     * onActivityResult, where only RESULT_OK passes the data up and closes the screen.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1101;

    private CommonToolbar toolbar;

    private AddDevType addDevType;

    private ImageView configImagv;
    private TextView configTv;
    private TextView configSubTv;
    private Button okBtn;
    /**
     * Written only by refreshLinkStateVeiw. It decides whether the button opens step four or the
     * system Wi-Fi settings, and it stays false until the first refresh.
     */
    private boolean isConnect2HostWifi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_connect_step3_layout);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();

        // Below Android 6.0 neither the permission request nor the GPS check runs; onResume still
        // refreshes the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // While permission is missing, the GPS check waits for onRequestPermissionsResult
            // instead of running here.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            } else {
                checkGpsIsOpened();
            }
        }

    }

    @Override
    public void initView() {
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];

        toolbar = (CommonToolbar) findViewById(R.id.title);
        configImagv = (ImageView) findViewById(R.id.configImagv);
        configTv = (TextView) findViewById(R.id.configTv);
        configSubTv = (TextView) findViewById(R.id.configSubTv);

        okBtn = (Button) findViewById(R.id.okBtn);
        // No texts are set here. refreshLinkStateVeiw fills them from onResume, which runs after
        // onCreate.
        okBtn.setOnClickListener(this);
    }


    /**
     * 检查GPS是否打开
     */
    private void checkGpsIsOpened() {
        if (!GpsUtil.isOPen(context)) {
            // When GPS is off, the positive button opens the location settings. The view is not
            // refreshed in that branch, because onResume refreshes it when the user comes back.
            DialogUtils.showDialog(context, R.string.text_need_gps_server, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    super.onClick(arg0, arg1);
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                }
            }, null, true, R.string.text_go_setting, R.string.text_cancel);
        } else {
            refreshLinkStateVeiw();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here covers the first start and every return from the Wi-Fi or location
        // settings, so the text follows a network switch made outside the app.
        refreshLinkStateVeiw();
    }

    public void refreshLinkStateVeiw() {
        // Both branches also set the button label, so the label always matches what onClick will
        // do with the current flag.
        if (isWifiConnectState()) {
            isConnect2HostWifi = true;

            configTv.setText(R.string.text_thinker_wireless_config_connected_host_wifi);
            configSubTv.setText(R.string.text_thinker_wireless_config_connected_host_wifi_note);
            okBtn.setText(R.string.text_next);
        } else {
            isConnect2HostWifi = false;

            configTv.setText(R.string.text_thinker_wireless_config_connect_host_wifi);
            configSubTv.setText(R.string.text_thinker_wireless_config_connect_host_wifi_note);
            okBtn.setText(R.string.text_thinker_config_to_connect_host_wifi);
        }
    }

    private boolean isWifiConnectState() {
        WifiManager wifiManager = (WifiManager) CrashApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String curSsid = wifiInfo.getSSID();
                // getSSID usually returns the name inside double quotes. The test is therefore a
                // case-insensitive substring match: a quoted name "Host_A1" lowercases to
                // "host_a1" with quotes, which still contains "host_".
                if (curSsid.toLowerCase().contains("Host_".toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn: {
                // The flag comes from the last refresh and is not re-read on click.
                if (isConnect2HostWifi) {
                    Intent goStep4 = new Intent(context, WirelessConnectStep4Activity.class);
                    goStep4.putExtra("devType", addDevType.ordinal());
                    startActivityForResult(goStep4, 1101);
                } else {
                    // Plain startActivity is used here because no result is needed; the return
                    // from Wi-Fi settings is picked up by onResume.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION) {
            // An empty result counts as denied; the dialog only informs, and the GPS check is
            // skipped when permission is denied.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogUtils.showDialog(context, R.string.text_need_location_perssiom, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        super.onClick(arg0, arg1);
                    }
                }, null, false, R.string.guide_known, R.string.text_cancel);
            } else {
                checkGpsIsOpened();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch handles both step four and the location settings screen, since they share
        // 1101.
        if (requestCode == 1101) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

}
