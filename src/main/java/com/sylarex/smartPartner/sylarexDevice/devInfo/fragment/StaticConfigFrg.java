/*
 * Fills the page through the public loadOldData and sends it through the public staticSetting.
 * staticSetting checks all five fields in one pass and builds a SettingWan request with proto
 * static. It then shows the host activity's waiting dialog and sends the quoted JSON through
 * thinkerSetRouterInfo. It casts mActivity to OuterWorkSettingAty, so this page must be shown
 * inside that activity.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo.fragment;

import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.sylarexDevice.devInfo.OuterWorkSettingAty;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.yiyun.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page shown in the wired-connection pager that gives the device WAN a static address: IP, subnet
 * mask, gateway and up to two DNS servers.
 */
public class StaticConfigFrg extends BaseFragment {
    private EditText ipEdt, maskEdt, gatewayEdt, dns1Edt, dns2Edt;
    /**
     * Given to the host activity's waiting dialog as its timeout.
     */
    private final int WAIT_TIMEOUT = 20000;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_static_config, null);
    }

    @Override
    protected void initFindViewById(View view) {
        ipEdt = (EditText) view.findViewById(R.id.ipEdt);
        maskEdt = (EditText) view.findViewById(R.id.maskEdt);
        gatewayEdt = (EditText) view.findViewById(R.id.gatewayEdt);
        dns1Edt = (EditText) view.findViewById(R.id.dns1Edt);
        dns2Edt = (EditText) view.findViewById(R.id.dns2Edt);
    }

    /**
     * Fills the fields with the static settings the device reported; the first two DNS servers are
     * shown.
     */
    public void loadOldData(String ip, String netmask, String gateway, JSONArray dns) throws JSONException {
        ipEdt.setText(ip);
        maskEdt.setText(netmask);
        gatewayEdt.setText(gateway);
        // An empty array clears both DNS fields; entries after the second are not shown.
        dns1Edt.setText(dns.length() > 0 ? dns.getString(0) : "");
        dns2Edt.setText(dns.length() > 1 ? dns.getString(1) : "");
    }

    /**
     * Sends the entered address to the device. IP, mask and gateway must be IPv4 addresses; empty
     * DNS fields are left out.
     */
    public void staticSetting() {
        // Indexes 0 to 2 are IP, mask and gateway, and 3 to 4 are the DNS servers; the loop below
        // relies on this order.
        String[] values = {ipEdt.getText().toString().trim(), maskEdt.getText().toString().trim(),
                gatewayEdt.getText().toString().trim(), dns1Edt.getText().toString().trim(),
                dns2Edt.getText().toString().trim()};
        JSONArray dns = new JSONArray();
        for (int i = 0; i < values.length; i++) {
            if (i > 2 && values[i].isEmpty()) {
                continue;
            }
            // Patterns.IP_ADDRESS matches dotted IPv4 form; the first field that fails shows a
            // toast, and nothing is sent.
            if (!Patterns.IP_ADDRESS.matcher(values[i]).matches()) {
                ToastUtils.show(mActivity, R.string.text_invalid);
                return;
            }
            if (i > 2) {
                dns.put(values[i]);
            }
        }
        String json;
        try {
            json = new JSONObject().put("action", "SettingWan").put("proto", "static").put("ipaddr", values[0])
                    .put("netmask", values[1]).put("gwaddr", values[2]).put("dns", dns).toString();
        } catch (JSONException e) {
            // If building the request fails, the method returns before the dialog, so nothing is
            // shown or sent.
            return;
        }
        ((OuterWorkSettingAty) mActivity).showWaitingDialog(getResources().getString(R.string.text_change_setting), true, WAIT_TIMEOUT);
        // Wrapped as a quoted string with escaped inner quotes, as the other router requests are.
        GlobalVars.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                "\"" + json.replace("\"", "\\\"") + "\"");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
    }
}
