/*
 * Second pairing screen: it checks whether the phone is joined to the device's hotspot and adjusts
 * its button and link icon to match. While the phone is connected, the button moves on to
 * ThinkerConfigStepOneFrg; otherwise it opens the system Wi-Fi settings, and onResume redraws the
 * state when the user comes back. devType comes from the arguments and is passed on unchanged to
 * the next fragment or to ThinkerResetActivity.
 */
package com.sylarex.smartPartner.sylarexDevice.thinkerConfig.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.base.SylarexBaseFragment;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.thinkerConfig.ThinkerResetActivity;
import com.yiyun.tz.CrashApplication;
import com.yiyun.tz.R;

public class ThinkerConfigStepTwoFrg extends SylarexBaseFragment {
    private static final String TAG = "ThinkerConfigStepTwoFrg";
    private Button nextBtn;
    private ImageView linkImgv;
    private ImageView devImaV;
    private TextView linkTv;
    private int devType;
    private LinearLayout wifiNoFoundBtn;
    private TextView wifiNoFoundTv;


    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_two,null);
        
    }

    @Override
    protected void initFindViewById(View view) {
        nextBtn = (Button) view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        linkImgv = (ImageView) view.findViewById(R.id.link_state);
        devImaV = (ImageView) view.findViewById(R.id.img);
        linkTv = (TextView) view.findViewById(R.id.link_state_tv);
        wifiNoFoundBtn = (LinearLayout) view.findViewById(R.id.wifiNoFoundBtn);
        wifiNoFoundTv = (TextView) view.findViewById(R.id.wifiNoFoundTv);

        wifiNoFoundTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wifiNoFoundBtn.setOnClickListener(this);

        // Requires arguments holding devType as an AddDevType ordinal; a missing bundle throws,
        // and kinds other than Thinker or ThinkerPro keep the layout's image.
        Bundle mBundle = getArguments();
        devType = mBundle.getInt("devType");

        switch (AddDevType.values()[devType]) {
            case Thinker:
                devImaV.setImageResource(R.drawable.icon_thinker_guide);


                break;
            case ThinkerPro:
                devImaV.setImageResource(R.drawable.icon_thinker_pro_guide);


                break;
        }
    }




    @Override
    public void onResume() {
        // Refreshes on every resume, so returning from the Wi-Fi settings screen updates the
        // button and link state.
        refreshLinkStateVeiw();
        super.onResume();
    }

    /**
     * The button text names the action the button will take: Next while on the hotspot, Wi-Fi
     * settings otherwise. onClick checks the connection again rather than relying on this text.
     */
    public void refreshLinkStateVeiw() {
        Log.e(TAG, "refreshLinkStateVeiw: " + (isWifiConnectState()));
        if (isWifiConnectState()) {
            nextBtn.setText(R.string.text_next);
            linkImgv.setSelected(true);
            linkTv.setText(R.string.text_connect_device);
        } else {
            nextBtn.setText(R.string.text_set_wifi);
            linkImgv.setSelected(false);
            linkTv.setText(R.string.text_not_connect_device);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                if (isWifiConnectState()) {
                    ThinkerConfigStepOneFrg nextFrag = new ThinkerConfigStepOneFrg();
                    Bundle bundle = new Bundle();
                    bundle.putInt("devType",devType);
                    nextFrag.setArguments(bundle);
                    switchFragment(nextFrag);
                } else {
                    Intent mWifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(mWifiIntent);
                }
                break;
            case R.id.wifiNoFoundBtn:
                // Request code 1 goes to ThinkerResetActivity; onActivityResult does nothing
                // further with the result.
                Intent intent = new Intent(mActivity,ThinkerResetActivity.class);
                intent.putExtra("devType",devType);
                startActivityForResult(intent,1);
                break;
            default:
                break;
        }
    }

    /**
     * 是否已经连接设备热点
     */
    private boolean isWifiConnectState() {
        // Any SSID that contains host_ in any letter case counts as connected; for example, a
        // quoted HOST_1A2B lowercases to host_1a2b and passes. A missing WifiManager or missing
        // connection info counts as not connected.
        WifiManager wifi = (WifiManager) CrashApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo winfo = wifi.getConnectionInfo();
            if (winfo != null) {
                String ssid = winfo.getSSID().toLowerCase();
                return ssid.contains("Host_".toLowerCase());
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView: ");
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
