/*
 * onCreate registers for onThinkerSetRouterInfoResponse and then calls initView, which sends
 * GetWifiSetting, so the fields fill in when the answer arrives. Save checks for admin rights and
 * a nonempty name, then sends SettingWifi with ssid and key. The answer's result chooses between a
 * success toast that closes the screen and a failure toast. Both requests go through
 * sendRouterInfo and come back to one receiver, which tells them apart by the answer's action.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Wi-Fi network the host GlobalVars.editHost offers: shows its name and key ("GetWifiSetting")
 * and lets the home admin change them ("SettingWifi", answered with "result" 1 on success). The
 * requests are JSON texts sent through thinkerSetRouterInfo like the other router settings.
 */
public class WiFiManagerAty extends BaseActivity {

    /**
     * Filled from the GetWifiSetting answer and read again when saving.
     */
    private EditText wifiName, wifiPaw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_manager);
        setBroadcastRegister(new IntentFilter("onThinkerSetRouterInfoResponse"));
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(GlobalVars.editHost.mName);
        wifiName = findViewById(R.id.wifiName);
        wifiPaw = findViewById(R.id.wifiPaw);
        findViewById(R.id.save_btn).setOnClickListener(this);
        // Sent last, after the fields are found, because the answer writes into them.
        sendRouterInfo("{\"action\":\"GetWifiSetting\"}");
    }

    /**
     * The JSON text goes out quoted and escaped once more, as the router requests expect.
     */
    private void sendRouterInfo(String json) {
        // For example, {"action":"GetWifiSetting"} goes out as "{\"action\":\"GetWifiSetting\"}",
        // wrapped in outer quotes.
        GlobalVars.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                JSONObject.quote(json));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.save_btn) {
            return;
        }
        if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            ToastUtils.show(context, R.string.text_no_authority);
            return;
        }
        // Only the name must be nonempty; an empty key is sent as an empty string.
        if (wifiName.getText().length() == 0) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }
        try {
            // Building the text with JSONObject escapes any quotes or backslashes in ssid or key
            // before the outer quoting.
            sendRouterInfo(new JSONObject().put("action", "SettingWifi")
                    .put("ssid", wifiName.getText().toString()).put("key", wifiPaw.getText().toString()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        try {
            // Text that is not JSON, or that has no action, ends in the catch below and is only
            // logged, with no toast.
            JSONObject obj = new JSONObject(intent.getStringExtra("routerInfo"));
            String action = obj.getString("action");
            if (action.equals("GetWifiSetting")) {
                wifiName.setText(obj.getString("ssid"));
                // optString shows an answer without key as an empty field, while a missing ssid
                // throws and leaves both fields unchanged.
                wifiPaw.setText(obj.optString("key"));
            } else if (action.equals("SettingWifi")) {
                // A missing result throws, which lands in the catch, so neither toast shows and
                // the screen stays open.
                if (obj.getInt("result") == 1) {
                    ToastUtils.show(context, R.string.text_config_success);
                    finish();
                } else {
                    ToastUtils.show(context, R.string.text_config_fail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
