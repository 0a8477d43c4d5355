/*
 * Wi-Fi credentials page for Bluetooth configuration, reusing the airkiss_frg layout. getWifi
 * fills in the current SSID with a 5 GHz warning. Confirm sends the SSID and password as JSON
 * through the host BleConfigAty's bluetoothLeService and arms a 60 s Handler timeout that shows an
 * error. onDestroyView removes that timeout, and isGoToSetWifi makes onResume re-read the SSID
 * after a trip to the Wi-Fi settings.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.sylarexDevice.config.BleConfigAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.android.BluetoothUtils;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

public class DevBleConfigFrg extends BaseFragment
{
    private TextView setWifiBtn;
    private EditText pwd;
    private TextView textWifiName;
    private BleConfigAty context;
    Handler handler = new Handler();
    private String wifiName;
    private boolean isGoToSetWifi;
    private static final String TAG = "DevBleConfigFrg";
    /**
     * Timeout action posted 60 s after confirm; it shows the network-timeout error only if a host
     * activity has been stored.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getString(R.string.text_net_out_time), true);
            }
        }
    };


    @Override
    public View initView(LayoutInflater inflater)
    {
        // The host must be a BleConfigAty, whose bluetoothLeService carries the credentials.
        context = (BleConfigAty) mActivity;
        return inflater.inflate(R.layout.airkiss_frg, null);
    }

    @Override
    protected void initFindViewById(View view)
    {
        pwd = view.findViewById(R.id.pwd);
        textWifiName = view.findViewById(R.id.current_net);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        setWifiBtn = view.findViewById(R.id.change_wifi);
        setWifiBtn.setOnClickListener(this);
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Cleared before getWifi, so the 5 GHz dialog can set it again.
        if (isGoToSetWifi)
        {
            isGoToSetWifi = false;
            getWifi();
        }
    }

    public void getWifi()
    {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String name = wifiInfo.getSSID();
        // Drops the double quotes Android puts around a readable SSID, so "Office" becomes Office.
        if (name.substring(0, 1).equals("\"") && name.substring(name.length() - 1, name.length()).equals("\""))
        {
            this.wifiName = name.substring(1, name.length() - 1);
        }
        else
        {
            this.wifiName = name;
        }
        textWifiName.setText(wifiName);

        // 5 GHz dialog: going to settings sets isGoToSetWifi, so the name is re-read on return.
        if (NetWortUtil.isWifi5G(wifiManager))
        {
            DialogUtils.showCustomTitleDialog(mActivity, mActivity.getString(R.string.text_5g_net_title),
                                              mActivity.getString(R.string.text_5g_net_tip), new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);

                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            DevBleConfigFrg.this.startActivity(intent);
                            isGoToSetWifi = true;
                        }
                    }, null, true, R.string.text_go_setting, R.string.cancel);
        }

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.confirm:
                // The password is trimmed, so leading and trailing spaces are not sent. The SSID
                // is the one getWifi last read.
                String wifiJson = BluetoothUtils.getWifiJson(wifiName, pwd.getText().toString().trim());
                context.bluetoothLeService.sendWifiConfiData(wifiJson);
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_configing), false);
                // Arms the 60000 ms timeout; removeCallbacks in onDestroyView clears any pending
                // run.
                handler.postDelayed(runnable, 60000);
                break;
            case R.id.change_wifi:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                isGoToSetWifi = true;
                break;
        }
    }

    @Override
    public void onDestroyView()
    {
        // Pending timeouts are removed before the view is torn down, so the error HUD does not
        // appear over a closed page.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
