/*
 * Hosts the device detail screen and hands nearly all work to a HostDetialHelper chosen by the
 * edited host's device type. initView picks the helper, registers its broadcast filter, and sets
 * up a pull-to-refresh that only hides its spinner after two seconds. onResume, clicks, activity
 * results and most broadcasts go to the helper. "deviceHomeSetOk" is handled here instead: it
 * clears the home's control center when the edited host held that role, then broadcasts
 * "deviceDelete" and closes.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.devInfo.helper.AcManagerDetialHelper;
import com.sylarex.smartPartner.sylarexDevice.devInfo.helper.ThinkerDetialHelper;
import com.sylarex.smartPartner.sylarexDevice.devInfo.helper.ThinkerMiniDetialHelper;
import com.sylarex.smartPartner.sylarexDevice.devInfo.interfaces.HostDetialHelper;
import com.sylarex.smartPartner.morePart.appWidget.service.SecurityService;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.ActionFullType;
import com.yiyun.tz.R;

/**
 * 设备详情的主页面、 不同的设备弹出不同的界面
 */
public class HostDetialInfoAty extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private HostDetialHelper detialHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sylarex_item_aty);
        initView();
    }

    @Override
    public void initView() {
        // The Thinker variants get the activity handler for their timed work; every other type
        // falls to AcManagerDetialHelper, which gets no handler.
        switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {

            case THINKER_485:
            case THINKER:
            case THINKER_PRO:
                Log.e("THINKER_485", "initView: ");
                detialHelper = new ThinkerDetialHelper(context,
                        GlobalVars.editHost, GlobalVars.currentHome, handler);
                break;
            case THINKER_MINI:
            case THINKER_MINI_86:
                detialHelper = new ThinkerMiniDetialHelper(context,
                        GlobalVars.editHost, GlobalVars.currentHome, handler);
                break;
            default:
                detialHelper = new AcManagerDetialHelper(context, GlobalVars.editHost,
                        GlobalVars.currentHome);
                break;
        }

        detialHelper.setListener(this);
        IntentFilter filter = detialHelper.getBroadcastFilter();
        // A helper may return no filter, and then no broadcasts are registered here.
        if (filter != null) {
            setBroadcastRegister(filter);
        }


        // 是下拉刷新的布局
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        // Refreshing reloads nothing; it only stops the spinner after 2000 ms.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper redraws its info on every resume, so changes made on screens opened from here
        // show up on return.
        detialHelper.showDevInfo();
    }

    @Override
    public void onClick(View view) {
        detialHelper.onViewClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        detialHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if(intent.getAction().equals("deviceHomeSetOk")){
            // 当前家庭是被删主机所在的家庭，并且没有其他主机处于中控状态
            if (GlobalVars.editHost.mMd5.equalsIgnoreCase(GlobalVars.currentHome.mCtrlCenter)) {
                int index = 0;
                // Finds the first list entry with the current home's id, clears the control center
                // both on currentHome and on that entry, and pushes the update to the module.
                for (index = 0; index < GlobalVars.homeInfoList.size(); index++) {
                    if (TextUtils.equals(GlobalVars.homeInfoList.get(index).mHomeId,
                            GlobalVars.currentHome.mHomeId)) {
                        GlobalVars.currentHome.mCtrlCenter = "";
                        // 将中控为空串的　家庭设置给模块
                        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, GlobalVars.currentHome);
                        GlobalVars.homeInfoList.get(index).mCtrlCenter = "";
                        break;
                    }
                }
                // These two reads return values that are not used.
                SharePrefUtil.getBoolean(context,
                        "WIDGET_SCURITY_AVIRABLE", false);
                SharePrefUtil.getBoolean(context,
                        "WIDGET_DEVICE_AVIRABLE", false);


                boolean  widgetSceneAvirable =  SharePrefUtil.getBoolean(context,
                        "WIDGET_SCENE_AVIRABLE", false);

                // Of the three widget flags, only the scene flag starts SecurityService.
                if(widgetSceneAvirable) {
                    Intent it = new Intent(context, SecurityService.class);
                    context.startService(it);
                }
            }
            // Sent whether or not the host was the control center, before the screen closes.
            sendBroadcast(new Intent("deviceDelete"));
            finish();
        }else {
            detialHelper.onMyReceiver(intent);
        }
    }

    @Override
    public void finish() {
        // The helper finishes first, while the activity is still open, and only then does the
        // activity finish.
        detialHelper.finish();
        super.finish();
    }

}
