/*
 * Sends Wi-Fi credentials to an air switch and hands over to discovery. The caller passes the
 * device's MAC, IP and a newline-separated SSID list, and the list fills a picker that copies a
 * tapped name into the SSID field. okBtn shows a HUD, arms a 10-second timeout and calls
 * setNetworkInfo. The "onSetNetworkInfoResp" broadcast clears both, and on error code 0 it starts
 * MtAirSwitchDiscoverActivity with SSID, MAC and password and returns RESULT_OK.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui.wireless;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * MT+网关平台化添加流程设置设备Wi-Fi界面: lists the networks the air switch found, sends the chosen
 * SSID and password to it, then opens the search for it on that network.
 */
public class MtWirelessSetWifiActivity extends BaseActivity {

    private EditText ssidEdt, pswEdt;
    /**
     * Device MAC given by the caller; it is sent with the credentials and passed on to discovery.
     */
    private String Mac;
    /**
     * Device IP as an int; it is 0 if the extra is missing.
     */
    private int IP;
    /**
     * SSIDs shown in the list, filled once in onCreate before initView builds the adapter on it.
     */
    private final List<String> results = new ArrayList<>();
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_connect_step4_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onSetNetworkInfoResp");
        setBroadcastRegister(filter);
        Mac = getIntent().getStringExtra("Mac");
        IP = getIntent().getIntExtra("IP", 0);
        // The device lists the networks it sees one per line.
        String ssidList = getIntent().getStringExtra("SSIDList");
        // A null list gives no rows and blank lines are dropped, e.g. "Home\n\n Office \n" gives
        // Home and Office.
        for (String ssid : ssidList == null ? new String[0] : ssidList.split("\n")) {
            if (!ssid.trim().isEmpty()) {
                results.add(ssid.trim());
            }
        }
        runnable = new TimeOutRunnable(context);
        initView();
    }

    @Override
    public void initView() {
        ssidEdt = (EditText) findViewById(R.id.ssidEdt);
        pswEdt = (EditText) findViewById(R.id.pswEdt);
        // The can_not_get_wifi view is always hidden on this screen.
        findViewById(R.id.can_not_get_wifi).setVisibility(View.GONE);
        findViewById(R.id.okBtn).setOnClickListener(this);
        RecyclerView wifiList = (RecyclerView) findViewById(R.id.wifi_list);
        wifiList.setLayoutManager(new LinearLayoutManager(context));
        wifiList.setAdapter(new CommonAdapter<String>(context, R.layout.item_wifi, results) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name, s);
            }
        });
        wifiList.addOnItemTouchListener(new RecyclerItemClickListener(context, wifiList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                ssidEdt.setText(results.get(position));
                // The cursor goes to the end of the picked name so it can be edited.
                ssidEdt.setSelection(ssidEdt.getText().length());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.okBtn) {
            String ssid = ssidEdt.getText().toString();
            // An empty SSID blocks going on; an empty password is allowed, for open networks.
            if (TextUtils.isEmpty(ssid)) {
                return;
            }
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_configing), false);
            // If no reply comes within 10 seconds the TimeOutRunnable runs; the reply removes it
            // first.
            handler.postDelayed(runnable, 10 * 1000);
            // Addressed as the Wi-Fi list was asked for: the device's IP and its MAC.
            GlobalVars.soLib.mtHandle.setNetworkInfo(IP, ssid, pswEdt.getText().toString(), Mac);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        if ("onSetNetworkInfoResp".equals(intent.getAction())) {
            handler.removeCallbacks(runnable);
            SimpleHUD.dismiss();
            // A missing errorCode reads as -1 and counts as failure; only 0 is success.
            if (intent.getByteExtra("errorCode", (byte) -1) != 0) {
                ToastUtils.show(context, R.string.text_config_fail);
                return;
            }
            // The device now joins the chosen network; the phone follows it there and searches.
            Intent next = new Intent(context, MtAirSwitchDiscoverActivity.class);
            // SSID and password are read from the fields again at reply time, so discovery gets
            // whatever is on screen then.
            next.putExtra("SSID", ssidEdt.getText().toString());
            next.putExtra("Mac", Mac);
            next.putExtra("key", pswEdt.getText().toString());
            startActivity(next);
            // RESULT_OK tells the caller that the Wi-Fi was set before this screen closes.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
