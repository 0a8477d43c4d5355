/*
 * Drives wireless (station mode) WAN setup. The user taps the scan button, which sends a
 * GetWifiList request and shows a waiting dialog. Scan results are handed back into
 * setWifiResultAdapter, which shows the list card and swaps the list behind the RecyclerView
 * adapter. Tapping a row copies its SSID into the name field and clears the password. settingSta
 * then sends the typed SSID and key to the router as escaped JSON. All router calls go through
 * GlobalVars, which must already hold the current home and the edited host.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.been.WifiElement;
import com.sylarex.smartPartner.sylarexDevice.devInfo.OuterWorkSettingAty;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class WirelessConnectionsFrg extends BaseFragment {
    private RecyclerView listView;
    private EditText wifiName, wifiPaw;
    private CardView cardView;
    private OuterWorkSettingAty context;
    private final int WAIT_TIMEOUT = 20000;
    private CommonAdapter<WifiElement> mAdapter;
    /**
     * Starts empty and is replaced, not changed in place, by setWifiResultAdapter. The row click
     * handler reads this field, so it always indexes the list shown last.
     */
    private List<WifiElement> resultsData = new ArrayList<WifiElement>();

    @Override
    public View initView(LayoutInflater inflater) {
        context = ((OuterWorkSettingAty) mActivity);
        View view = inflater.inflate(R.layout.wireless_connections_frg, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        listView = (RecyclerView) view.findViewById(R.id.listview);
        wifiName = (EditText) view.findViewById(R.id.wifiName);
        wifiPaw = (EditText) view.findViewById(R.id.wifiPaw);
        cardView = (CardView) view.findViewById(R.id.cd_list);
        // Each row shows the SSID, an encryption line formatted from wifiElement.encrypt, and a
        // signal line followed by the percent, for example "...50%" when percent is 50.
        mAdapter = new CommonAdapter<WifiElement>(context, R.layout.network_list_row, resultsData) {
            @Override
            public void convert(ViewHolder holder, WifiElement wifiElement, int position) {
                TextView txtSSID = holder.getView(R.id.txtSSID);
                TextView txtCapabilities = holder.getView(R.id.txtCapabilities);
                TextView txtLevel = holder.getView(R.id.txtLevel);
                txtSSID.setText(wifiElement.ssid);
                txtCapabilities.setText(getResources().getString(R.string.capabilities_msg, wifiElement.encrypt));
                txtLevel.setText(getResources().getString(R.string.signal_level_msg) + String.valueOf(wifiElement.percent) + "%");
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(mAdapter);
        listView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, listView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Puts the cursor after the SSID and empties the password, so a key typed for
                // another network is not sent along with this one.
                WifiElement mWifiElement = resultsData.get(position);
                wifiName.setText(mWifiElement.ssid);
                wifiName.setSelection(mWifiElement.ssid.length());
                wifiPaw.setText("");
            }
        }));
        view.findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Shows the list card the first time results arrive; the card is only made visible, never
     * hidden again here. The new list is stored in the field as well as in the adapter, so row
     * clicks and drawn rows use the same data.
     */
    public void setWifiResultAdapter(List<WifiElement> resultsData) {
        if (cardView.getVisibility() == View.INVISIBLE) {
            cardView.setVisibility(View.VISIBLE);
        }
        this.resultsData = resultsData;
        mAdapter.setDatas(resultsData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Lets a caller prefill either field; a null argument leaves that field as it is.
     */
    public void setSsid(String ssid, String psw) {
        if (ssid != null) {
            wifiName.setText(ssid);
            wifiName.setSelection(ssid.length());
        }
        if (psw != null) {
            wifiPaw.setText(psw);
        }
    }

    /**
     * Reads both fields as typed, and an empty field is sent as an empty string. Nothing checks
     * the values before the request is sent.
     */
    public void settingSta() {
        String mSsid = wifiName.getText().toString();
        String mPaw = wifiPaw.getText().toString();
        // SSID and key are escaped twice, once for the inner JSON object and once for the quoted
        // string that wraps it, before being spliced into the JSON text.
        String json = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"sta\\\",\\\"ssid\\\":\\\"" + escapeJson(escapeJson(mSsid)) + "\\\",\\\"key\\\":\\\"" + escapeJson(escapeJson(mPaw)) + "\\\"}\"";
        GlobalVars.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, json);
    }

    private static String escapeJson(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The only view that registers this listener is the scan button, so every click requests a
     * fresh WiFi list from the router and opens the waiting dialog.
     */
    @Override
    public void onClick(View view) {
        GlobalVars.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, "\"{\\\"action\\\":\\\"GetWifiList\\\"}\"");
        context.showWaitingDialog(getResources().getString(R.string.text_scanf_wifi), true, WAIT_TIMEOUT);
    }
}
