/*
 * Lists the home's MT, BGM and SYLAREX devices and shows, for each one, whether it is linked to
 * the control center and, if so, its IP address. initView builds the list from the SDK's full
 * device list and, when a control center exists, requests the center's link table. The
 * "fromDeviceCenterLinkGetOk" broadcast only refreshes the adapter; the adapter reads
 * GlobalVars.linkInfos while binding each row. The control center's own row is drawn from its
 * online state instead of the link table. finish clears GlobalVars.linkInfos, so no earlier link
 * data remains in the global after the screen closes.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.CenterLinkInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ThinkerConnectDevs.java
 * <p>desc:${当前的设备连接到云控或者局域网中枢的信息}
 */
public class ThinkerConnectDevs extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView devList;
    private LinkDevAdapter adapter;
    private List<DeviceInfo> allDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses this layout; initView looks up its toolbar, list and refresh views by their ids.
        setContentView(R.layout.firmware_updata_history_lay);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceCenterLinkGetOk");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        devList = (RecyclerView) findViewById(R.id.updata_list);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh is turned off, so the rows are rebound only when the broadcast arrives.
        refreshLayout.setEnabled(false);
        toolbar.setMainTitle(R.string.text_current_connect_dev);

        // Must run before the adapter is built, because allDev is passed to it and is null until
        // this call.
        getRealDev();

        devList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LinkDevAdapter(context, allDev);
        devList.setAdapter(adapter);

        // Without a control center no request is sent. Rows then show whatever
        // GlobalVars.linkInfos already holds, and all non-center devices show as not connected
        // when it is null.
        if (GlobalVars.controlCenter != null) {
            GlobalVars.soLib.centerHandle.toDeviceCenterLinkGet(GlobalVars.currentHome.mHomeId, GlobalVars.controlCenter.mDeviceId);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "fromDeviceCenterLinkGetOk":
                // The broadcast carries no data that is used here. Rebinding makes convert call
                // getLinkInfo again, which reads GlobalVars.linkInfos afresh.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void getRealDev() {
        // Keeps only the three main types that getLinkInfo can match; every other type is left out
        // of the list.
        allDev = new ArrayList<>();
        for (DeviceInfo dev : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            switch (dev.mMainType) {
                case MT:
                case BGM:
                case SYLAREX:
                    allDev.add(dev);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null when no link info has arrived yet or no entry matches. MT and BGM devices match
     * on camera UID, and SYLAREX devices match on MD5.
     */
    private CenterLinkInfo getLinkInfo(DeviceInfo dev) {
        if (GlobalVars.linkInfos == null) {
            return null;
        }
        // Linear scan in list order. The first matching entry wins, so a repeated UID or MD5
        // resolves to the earlier entry.
        for (CenterLinkInfo info : GlobalVars.linkInfos) {
            switch (dev.mMainType) {
                case MT:
                case BGM:
                    if (dev.mCamUid.equals(info.mUID)) {
                        return info;
                    }
                    break;
                case SYLAREX:
                    if (dev.mMd5.equals(info.mMd5)) {
                        return info;
                    }
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Binds one row per device: name, connection text and colors, a divider, and an icon chosen
     * from the main and sub type. Every notifyDataSetChanged rebinds all rows, so link state is
     * read again each time.
     */
    private class LinkDevAdapter extends CommonAdapter<DeviceInfo> {

        public LinkDevAdapter(Context context, List<DeviceInfo> datas) {
            super(context, R.layout.item_link_dev_list, datas);
        }

        @Override
        public void convert(ViewHolder holder, final DeviceInfo info, int position) {
            holder.setText(R.id.text_name, info.mName);
            // The control center is recognised by MD5, and its row uses the SDK's connection state
            // for that device. Example: an OFFLINE center shows the center label followed by the
            // not-connected text, both in gray. Otherwise it shows only the center label, in
            // black.
            if (GlobalVars.controlCenter != null
                    && GlobalVars.controlCenter.mMd5.equals(info.mMd5)) {
                GlDevStateInfo stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, info.mDeviceId);
                StringBuilder stringBuilder = new StringBuilder(getString(R.string.text_center_devinfo));
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    stringBuilder.append(" ").append(getString(R.string.text_dev_not_connect_center));
                    holder.setText(R.id.text_ip_state, stringBuilder.toString());
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.gray));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.gray));
                } else {
                    holder.setText(R.id.text_ip_state, getString(R.string.text_center_devinfo));
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.black_text));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.black_text));
                }
            } else {
                // For other devices, no matching link entry means not connected, with gray text
                // and a gray icon tint. A match shows the entry's IP and clears the tint. Both
                // branches set or clear the tint because row views may be reused for other
                // devices.
                CenterLinkInfo linkInfo = getLinkInfo(info);
                if (linkInfo == null) {
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.gray_text));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.gray_text));
                    holder.setText(R.id.text_ip_state, R.string.text_dev_not_connect_center);
                    ((ImageView) holder.getView(R.id.dev_icon)).setColorFilter(Color.GRAY);
                } else {
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.black_text));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.black_text));
                    holder.setText(R.id.text_ip_state, linkInfo.mIp);
                    holder.setText(R.id.text_ip_state, linkInfo.mIp);
                    ((ImageView) holder.getView(R.id.dev_icon)).clearColorFilter();
                }
            }

            // The divider shows under every row except the last. With 3 devices, positions 0 and 1
            // show it and position 2 hides it.
            if (position < getItemCount() - 1) {
                holder.getView(R.id.line).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.line).setVisibility(View.GONE);
            }

            // Picks the icon by main type, and SYLAREX also maps its sub type through
            // DeviceUtils.glDevType. Types with no case leave the icon as the reused view or the
            // layout last set it.
            switch (info.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(info.mSubType)) {
                        case THINKER_MINI:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_thinker_mini_online);
                            break;
                        case THINKER_PRO:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_thinker_pro_online);
                            break;
                        case THINKER_485:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_thinker_485_online);
                            break;
                        case THINKER_MINI_86:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_thinker_mini_86_online);
                            break;
                        case LOCATION_HOST:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_location_host_online);
                            break;
                        case THINKER:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_thinker_online);
                            break;
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_plug_online);
                            break;
                        case AC_MANAGE:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_ac_manage_online);
                            break;
                        case SMART_PI:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_smart_pi_online);
                            break;
                        case PM25:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_pm25_online);
                            break;
                        case RGBW_BULB:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_rgbw_bulb_online);
                            break;
                        case RGBW_LIGHT_STRIP:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_light_strip_online);
                            break;
                        case GAS_GUARD:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_rf315m_gas_online);
                            break;
                        case COGAS:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_rf315m_gas_online);
                            break;
                        case WIFI_CURTAIN:
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_wifi_curtain_online);
                            break;
                        case FEEDBACK_SWITCH_1: {
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_wifi_fb1_switch_online);
                        }
                        break;
                        case FEEDBACK_SWITCH_2: {
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_wifi_fb2_switch_online);
                        }
                        break;
                        case FEEDBACK_SWITCH_3: {
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_wifi_fb3_switch_online);
                        }
                        break;
                        case FEEDBACK_SWITCH_4: {
                            holder.setImageResource(R.id.dev_icon, R.drawable.dev_gl_wifi_fb4_switch_online);
                        }
                        break;
                        default:
                            break;
                    }
                    break;
                case BGM:
                    holder.setImageResource(R.id.dev_icon, R.drawable.dev_jdplay_online);
                    break;
                case MT:
                    holder.setImageResource(R.id.dev_icon, R.drawable.dev_mt_air_switch_online);
                    break;
                case DOORBELL:
                    holder.setImageResource(R.id.dev_icon, R.drawable.dev_doorbell_online);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // After this, getLinkInfo returns null until something fills GlobalVars.linkInfos again,
        // so a new visit first shows every non-center device as not connected.
        GlobalVars.linkInfos = null;
        super.finish();
    }
}
