/*
 * Checks whether the phone is joined to the Wi-Fi network named in the "SSID" extra and guides the
 * user there if it is not. onResume re-reads the connection every time the screen comes back, so
 * returning from the system Wi-Fi settings updates the icon, label and button text. The next
 * button returns RESULT_OK when the current SSID matches, and otherwise opens the system Wi-Fi
 * settings screen.
 */
package com.sylarex.smartPartner.sylarexDevice.thinkerConfig;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.yiyun.tz.R;

public class WiFiSwitchActivity extends BaseActivity {

    private ImageView linkImgv;
    private TextView linkTv;
    private Button nextBtn;
    private TextView ssidTv;
    /**
     * Target network name; onCreate replaces it with the "SSID" extra, which is null if the caller
     * did not set one.
     */
    private String ssid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_switch);
        ssid = getIntent().getStringExtra("SSID");
        initView();
    }

    @Override
    public void initView() {
        nextBtn = (Button) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        linkImgv = (ImageView) findViewById(R.id.link_state);
        linkTv = (TextView) findViewById(R.id.link_state_tv);
        ssidTv = (TextView) findViewById(R.id.ssid);
        ssidTv.setText(ssid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume, not only in onCreate, picks up a network change made in the
        // settings screen that onClick opens.
        refreshLinkStateVeiw();
    }

    /**
     * The link icon's selected state, the status text and the button label all follow one SSID
     * comparison, so the button reads "next" only while connected to the target.
     */
    public void refreshLinkStateVeiw() {
        boolean ret = isAutoConnectSuccessed(ssid);
        if (ret) {
            nextBtn.setText(R.string.text_next);
            linkImgv.setSelected(true);
            linkTv.setText(R.string.text_connect_router);
        } else {
            nextBtn.setText(R.string.text_set_wifi);
            linkImgv.setSelected(false);
            linkTv.setText(R.string.text_not_connect_router);
        }
    }

    /**
     * WifiInfo.getSSID wraps a UTF-8 network name in double quotes, so a reported "\"Home\"" is
     * trimmed to Home before it is compared with the target; TextUtils.equals also counts two
     * nulls as equal.
     */
    private boolean isAutoConnectSuccessed(String ssid) {
        WifiManager mWM = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 得到正在使用wifi的信息
        WifiInfo info = mWM.getConnectionInfo();
        // 得到当前连接的wifi的SSID
        String supplicantState = info.getSSID();
        // 去掉SSID两端的引号
        if (supplicantState.substring(0, 1).equals("\"") && supplicantState.substring(supplicantState.length() - 1, supplicantState.length()).equals("\"")) {
            supplicantState = supplicantState.substring(1, supplicantState.length() - 1);
        }
        // 判断当前连接的wifi是否为目标wifi
        return TextUtils.equals(supplicantState, ssid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.next_btn) {
            // The check is repeated at tap time because the connection may have changed since the
            // last onResume.
            if (isAutoConnectSuccessed(ssid)) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        }
    }
}
