/*
 * Lists the sound devices available to GlobalVars.editHost, and binds a tapped one to one key road
 * of its macro panel as a DOORBELL action. The road comes from the "road" intent extra and
 * defaults to 1. Each tap sends the set request, shows a loading HUD and posts a timeout runnable
 * for 3000 ms. When the "thinkerMacroPanelSetOk" broadcast arrives, the HUD is dismissed, the
 * pending timeout is removed and the activity finishes.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.VerticalSpaceItemDecoration;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.yiyun.tz.R;

import java.util.List;

public class SylarexSoundAlarmAty extends BaseActivity {
    private RecyclerView mListview;
    private List<DeviceInfo> soundDevs;
    private int keyRoad;
    /**
     * Created on the first tap and reused, so a single removeCallbacks call clears every pending
     * post of it.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sylarex_sound_alarm_aty);
        keyRoad = getIntent().getIntExtra("road", 1);
        setBroadcastRegister(new IntentFilter("thinkerMacroPanelSetOk"));
        initView();
    }

    @Override
    public void initView() {
        mListview = findViewById(R.id.listView);
        // The list is fetched once here; the adapter and the click handler both index into this
        // same list.
        soundDevs = DeviceUtils.getThinkerSoundAndFb1List(GlobalVars.editHost, 2);
        CommonAdapter adapter = new CommonAdapter<DeviceInfo>(context, R.layout.home_member_item, soundDevs) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setBackgroundRes(R.id.member_photo, R.drawable.dev_slave_siren_online);
                holder.setText(R.id.mamber_name, deviceInfo.mName);
            }
        };
        mListview.setLayoutManager(new LinearLayoutManager(context));
        VerticalSpaceItemDecoration itemDecoration = new VerticalSpaceItemDecoration(2);
        mListview.addItemDecoration(itemDecoration);
        mListview.setAdapter(adapter);
        mListview.addOnItemTouchListener(new RecyclerItemClickListener(context, mListview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int pos) {
                MacroPanelInfo panelInfo;
                // A SYLAREX device of type THINKER_MINI or THINKER_PRO is addressed with sub id 0;
                // any other device passes its own mSubId.
                if ((soundDevs.get(pos).mMainType == DeviceMainType.SYLAREX &&
                        DeviceUtils.glDevType(soundDevs.get(pos).mSubType) == GlDevType.THINKER_MINI) ||
                        (soundDevs.get(pos).mMainType == DeviceMainType.SYLAREX &&
                                DeviceUtils.glDevType(soundDevs.get(pos).mSubType) == GlDevType.THINKER_PRO)) {
                    panelInfo = new MacroPanelInfo(keyRoad, MacroPanelType.DOORBELL, 0, "");
                } else {
                    panelInfo = new MacroPanelInfo(keyRoad, MacroPanelType.DOORBELL, soundDevs.get(pos).mSubId, "");
                }
                Log.e("thinkerMacroPanelSetReq", "onItemClick: panelInfo.mSubId = " + panelInfo.mSubId + "  ; SylarexGlobalData.editHost.mDeviceId = " + GlobalVars.editHost.mDeviceId);
                GlobalVars.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, panelInfo);
                if(runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                // Each tap posts the timeout again, and onMyReceive removes all pending posts of
                // this runnable at once.
                handler.postDelayed(runnable, 3000);

            }
        }));
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                // The timeout is removed before finishing so it cannot fire once the set has
                // succeeded.
                handler.removeCallbacks(runnable);
                finish();
                break;
        }

    }
}
