/*
 * Discovers nearby hosts while the screen is visible and lets the user either bind one to the
 * current home or open a manual setup screen for a host model. onResume starts discovery for the
 * current home and onPause stops it. Discovery replies arrive as broadcasts in onMyReceive, where
 * they are filtered, matched by IP, grouped by classifyDiscoverDevice and shown in the list.
 * Tapping a list entry stores it in GlobalVars.editDiscDevInfo and, depending on its discover
 * state, shows a notice, opens a reset or firmware screen, or asks to bind. A bind sends a request
 * with a 5 second timeout, and the success or failure broadcast decides what happens next.
 */
package com.sylarex.smartPartner.sylarexDevice.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.DevResetGuideActivity;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.DiscoverDevListAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.UpdateGoReadyActivity;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.addDevice.HostAdvanceSettingActivity;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeNoThinkerConfigtip extends BaseActivity {
    private static final String TAG = "HomeNoThinkerConfigtip";
    /**
     * Posted 5000 ms after a bind request and removed when either the success or the failure
     * broadcast arrives.
     */
    private TimeOutRunnable runnable;
    private LinearLayout thinkerLayout;
    private LinearLayout thinkerProLayout;
    private LinearLayout thinkerMini86Layout;
    private LinearLayout thinkerMiniLayout;
    /**
     * True from onPause until the next onResume, so discovery replies that arrive in between are
     * dropped.
     */
    private boolean isStop;
    /**
     * Set true in onResume and after a failed bind. Cleared once a bind is confirmed or the
     * firmware update screen is opened.
     */
    private boolean isOperateBySelf;//是否处于主动配网界面
    private RecyclerView recyclerView;
    private CommonAdapter<DiscoverDeviceInfo> disAdapter;
    /**
     * The adapter is built on this same list instance, so it is always changed in place and
     * followed by notifyDataSetChanged.
     */
    private List<DiscoverDeviceInfo> discDevices = new ArrayList<>();
    //分类后发现设备列表
    private List<DiscoverDeviceInfo> discNormalDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> discMyDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> discOtherDevices = new ArrayList<>();

    private TextView disTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_thinker_config_tip_layout);
        // The three actions registered here are the only ones onMyReceive acts on.
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        filter.addAction("deviceDiscoverNewResp");//新设备发现回复
        setBroadcastRegister(filter);
        runnable = new TimeOutRunnable(context);//超时处理
        initView();
    }

    @Override
    public void initView() {
        disTip = (TextView) findViewById(R.id.text_dis_tip);
        thinkerLayout = (LinearLayout) findViewById(R.id.ll_thinker_config);
        thinkerProLayout = (LinearLayout) findViewById(R.id.ll_thinker_pro_config);
        thinkerMini86Layout = (LinearLayout) findViewById(R.id.ll_86_mini_config);
        thinkerMiniLayout = (LinearLayout) findViewById(R.id.ll_thinker_mini_config);
        recyclerView = (RecyclerView) findViewById(R.id.discorver_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        disAdapter = new DiscoverDevListAdapter(context, R.layout.item_discover_list, discDevices);
        recyclerView.setAdapter(disAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // A position of -1 is ignored so that no index into the list is attempted.
                if (position == -1) {
                    return;
                }
                // Both bindDevice2Home and deviceAdvanceSetting read the device from this global,
                // so it must be set before either of them runs.
                GlobalVars.editDiscDevInfo = discDevices.get(position);
                // For the two update-related states, a SMART_PI device is not stopped here and
                // falls through to the bind dialog; other types only get a notice. Any state not
                // tested below also reaches the bind dialog.
                if (discDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_NETWORK_TO_UPDATE) {

                    if (discDevices.get(position).mType != GlDevType.SMART_PI.ordinal()) {
                        DialogUtils.showDialog(context, R.string.text_is_need_network_to_update, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                } else if (discDevices.get(position).mDiscoverEnum == DiscoverType.OLD_IN_UPDATE) {

                    if (discDevices.get(position).mType != GlDevType.SMART_PI.ordinal()) {
                        DialogUtils.showDialog(context, R.string.text_is_fireware_updating, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                } else if (discDevices.get(position).mDiscoverEnum == DiscoverType.OTHER_HOME) {
                    // Confirming opens the reset guide with the device type under request code
                    // 1102. onActivityResult takes no action for that code.
                    DialogUtils.showDialog(context, R.string.text_binded_by_others_if_reset_tips, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent intent = new Intent(context, DevResetGuideActivity.class);
                            intent.putExtra("mSubType", discDevices.get(position).mType);
                            startActivityForResult(intent, 1102);
                        }
                    }, null, true, R.string.text_reset, R.string.text_cancel);
                    return;
                } else if (discDevices.get(position).mDiscoverEnum == DiscoverType.MY_HOME) {
                    DialogUtils.showDialog(context, R.string.text_binded_by_my_home, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                } else if (discDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_UPDATE) {
                    if (discDevices.get(position).mType != GlDevType.SMART_PI.ordinal()) {
                        //进行固件更新处理
                        Intent intent = new Intent(context, UpdateGoReadyActivity.class);
                        intent.putExtra("CHOOSED_HOST_MD5", discDevices.get(position).mMD5);
                        startActivity(intent);
                        // Pausing list updates keeps the entries fixed while the update screen
                        // runs; onResume sets the flag back on return.
                        isOperateBySelf = false;
                        return;
                    }
                }
                //绑定设备入家庭
                DialogUtils.showDialog(context, R.string.text_bind_device_to_home, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        isOperateBySelf = false;
                        bindDevice2Home();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
        }));
        thinkerLayout.setOnClickListener(this);
        thinkerProLayout.setOnClickListener(this);
        thinkerMiniLayout.setOnClickListener(this);
        thinkerMini86Layout.setOnClickListener(this);

        // Only the pro entry is forced visible here; the other entries keep the visibility given
        // in the layout.
        thinkerProLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设备绑定进家庭，等待回复
     */
    private void bindDevice2Home() {
        // The outcome comes back as a deviceHomeSetOk or deviceHomeSetFail broadcast, which
        // onMyReceive handles.
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0, GlobalVars.editDiscDevInfo, false);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), false, false);
        // Both reply branches in onMyReceive remove this callback.
        handler.postDelayed(runnable, 5000);
    }

    /**
     * 进入高级设置页面
     */
    private void deviceAdvanceSetting(){
        // Passes the selected host's MD5, type and main-type ordinal to the advanced settings
        // screen.
        Intent intent=new Intent(context, HostAdvanceSettingActivity.class);
        intent.putExtra("CHOOSED_HOST_MD5", GlobalVars.editDiscDevInfo.mMD5);
        intent.putExtra("devType", GlobalVars.editDiscDevInfo.mType);
        intent.putExtra("mMainType",GlobalVars.editDiscDevInfo.mMainType.ordinal());
        startActivityForResult(intent,1101);
        // This screen reports RESULT_OK and finishes right after starting the settings screen, so
        // its caller sees success as soon as the bind succeeds.
        setResult(Activity.RESULT_OK);
        finish();
    }



    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: "+intent.getAction() );
        switch (intent.getAction()) {
            case "deviceDiscoverNewResp"://新设备发现回复
                // Replies are dropped while paused or after the user began a bind or update, so
                // the list stays fixed while that flow runs.
                if (!isOperateBySelf) {
                    return;
                }
                if (isStop) {
                    return;
                }
                //获取当前发现的设备信息
                Bundle bundle = intent.getExtras();
                // mType is later mapped through DeviceUtils.glDevType to decide whether the device
                // is listed.
                int type = bundle.getInt("mType");
                String mMd5 = bundle.getString("mMd5");
                Log.e(TAG, "  mMd5 = " + mMd5+" type:"+type);
                int produceId=bundle.getInt("mMainType");
                //判断当前设备为极落科技设备
                if (DeviceMainType.values()[produceId] != DeviceMainType.SYLAREX) {
                    return;
                }
                //筛选出可入家庭设备类型
                switch (DeviceUtils.glDevType(type)) {
                    case THINKER:
                    case THINKER_PRO:
                    case THINKER_MINI:
                    case THINKER_485:
                    case THINKER_MINI_86:
                        short mToken = bundle.getShort("mToken");
                        String mIp = bundle.getString("mIp");
                        String mode = bundle.getString("mMd5");
                        String mSubName = bundle.getString("mName");
                        String btMac = bundle.getString("mBtMac");
                        int mDiscoverTypeInt = bundle.getInt("discoverType");
                        // The discover state is sent as an ordinal. It drives both the click
                        // branches and the grouping in classifyDiscoverDevice.
                        DiscoverType mDiscoverType = DiscoverType.values()[mDiscoverTypeInt];
                        DiscoverDeviceInfo info = new DiscoverDeviceInfo(mSubName, DeviceMainType.values()[produceId], type,
                                mode, mIp, mToken, mDiscoverType, btMac);
                        // The first reply changes the tip text; an empty list needs no IP match.
                        if (discDevices.size() == 0) {
                            disTip.setText(R.string.text_discriver_dev);
                        } else {
                            boolean isInit = false;
                            //当前设备已在发现列表，则替换该项，若不在列表，正常添加到列表并刷新
                            for (int i = 0; i < discDevices.size(); i++) {
                                // A repeat reply from the same IP replaces the entry at its
                                // current index without regrouping. For example, an entry at index
                                // 2 first seen as OTHER_HOME and later reported as MY_HOME stays
                                // at index 2.
                                if (discDevices.get(i).mIp.equals(mIp)) {
                                    //发现当前设备IP相同的项
                                    discDevices.set(i, info);
                                    isInit = true;
                                    break;
                                }
                            }
                            if (isInit) {
                                disAdapter.notifyDataSetChanged();
                                return;
                            }
                        }

                        // A new device is appended and then the whole list is regrouped, so it may
                        // not end up last.
                        discDevices.add(info);
                        classifyDiscoverDevice(discDevices);
                        disAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
            case "deviceHomeSetOk":
                // On success the loading message and timeout are cleared before moving to advanced
                // settings.
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                deviceAdvanceSetting();//进行高级设置
                break;
            case "deviceHomeSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                // List updates resume after a failure so the user can pick a device again.
                isOperateBySelf = true;
                ToastUtils.show(context,R.string.text_operate_fail);
                break;

            default:
                break;
        }
    }

    /**
     * 发现设备分类——已发现、我的家庭、其他家庭
     * @param discoverDeviceInfos 待分类设备
     */
    private void classifyDiscoverDevice(List<DiscoverDeviceInfo> discoverDeviceInfos) {
        // The grouping is stable: [A normal, B MY_HOME, C normal, D OTHER_HOME] becomes [A, C, B,
        // D], and order inside each group is kept.
        discNormalDevices.clear();
        discMyDevices.clear();
        discOtherDevices.clear();
        for (DiscoverDeviceInfo info : discoverDeviceInfos) {
            switch (info.mDiscoverEnum) {
                case MY_HOME:
                    discMyDevices.add(info);
                    break;
                case OTHER_HOME:
                    discOtherDevices.add(info);
                    break;
                default:
                    discNormalDevices.add(info);
            }
        }
        // The list is cleared and refilled rather than replaced, so the adapter keeps pointing at
        // the list it displays.
        discoverDeviceInfos.clear();
        discoverDeviceInfos.addAll(discNormalDevices);
        discoverDeviceInfos.addAll(discMyDevices);
        discoverDeviceInfos.addAll(discOtherDevices);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each entry clears GlobalVars.isReConfig and passes an AddDevType ordinal as devType.
        // Thinker and Pro open ThinkerConfig; Mini and Mini 86 open SocketConfig.
        switch (view.getId()) {
            case R.id.ll_thinker_config:
                GlobalVars.isReConfig = false;
                intent = new Intent();
                intent.setClass(context, ThinkerConfig.class);
                intent.putExtra("devType", AddDevType.Thinker.ordinal());
                startActivity(intent);
                break;
            case R.id.ll_thinker_pro_config:
                GlobalVars.isReConfig = false;
                intent = new Intent();
                intent.setClass(context, ThinkerConfig.class);
                intent.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                startActivity(intent);
                break;
            case R.id.ll_thinker_mini_config:
                GlobalVars.isReConfig = false;
                intent = new Intent();
                intent.setClass(context, SocketConfig.class);
                intent.putExtra("devType", AddDevType.ThinkerMini.ordinal());
                startActivity(intent);
                break;

            case R.id.ll_86_mini_config:
                GlobalVars.isReConfig = false;
                intent = new Intent();
                intent.setClass(context, SocketConfig.class);
                intent.putExtra("devType", AddDevType.ThinkerMini86.ordinal());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting both flags here makes discovery replies accepted again each time the screen
        // returns to the foreground.
        isStop = false;
        isOperateBySelf = true;
        // Discovery is scoped to the current home id and runs until onPause stops it.
        GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止发现
        isStop = true;
        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1101 is passed back to the caller; every other
        // request code or result is ignored.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
