/*
 * Offers a pick list of the current home's power-metering plugs for a binding flow. initView
 * filters the home's device list into sockets once and shows their names. A tap stores the chosen
 * DeviceInfo in GlobalVars.bindingSocket before returning RESULT_OK, so the caller reads the
 * choice from that global, not from a result Intent.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the power-metering sockets of the current home. The one tapped becomes
 * GlobalVars.bindingSocket and the screen closes with RESULT_OK.
 */
public class SocketChooseActivity extends BaseActivity {

    /**
     * Filled once in initView and shared by the adapter and the click handler, so a list position
     * maps directly to an entry here.
     */
    private final List<DeviceInfo> sockets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sylarex_sound_alarm_aty);
        initView();
    }

    @Override
    public void initView() {
        // Only a socket that measures power reports whether the plugged-in set draws power.
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            // Both the main type SYLAREX and the PLUG_POWER subtype must match; if none do, the
            // list stays empty and there is nothing to tap.
            if (info.mMainType == DeviceMainType.SYLAREX && DeviceUtils.glDevType(info.mSubType) == GlDevType.PLUG_POWER) {
                sockets.add(info);
            }
        }
        final RecyclerView listView = findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new CommonAdapter<DeviceInfo>(context, R.layout.home_edit_list_item, sockets) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo info, int position) {
                holder.setText(R.id.item_name, info.mName);
                // The selection mark in the shared row layout is always hidden here.
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        });
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, listView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before setResult and finish, so the caller already sees it when its
                // onActivityResult runs.
                GlobalVars.bindingSocket = sockets.get(position);
                setResult(RESULT_OK);
                finish();
            }
        }));
    }
}
