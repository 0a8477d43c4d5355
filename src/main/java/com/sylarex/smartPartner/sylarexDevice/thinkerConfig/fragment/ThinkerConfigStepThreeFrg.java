/*
 * Runs the last pairing stage for a Thinker or ThinkerPro: it finds the device, sends it the home
 * Wi-Fi credentials, moves the phone onto that Wi-Fi, then finds the device again to decide where
 * the flow goes. The work is split into two discovery phases by isDiscoverDevAfterConfigSuccessed.
 * In the first phase, the first matching device found has its MD5 saved and receives the router
 * info. In the second phase, only a device with that same MD5 is acted on. isStop drops discovery
 * broadcasts while a phase is changing, and mHandler runs the dot animation, the three-minute
 * timeout and every delayed step.
 */
package com.sylarex.smartPartner.sylarexDevice.thinkerConfig.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.DeviceBindActivity;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.UpdateGoReadyActivity;
import com.sylarex.smartPartner.sylarexDevice.thinkerConfig.WiFiSwitchActivity;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.WifiAutoConnectManager;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.yiyun.tz.R;

public class ThinkerConfigStepThreeFrg extends BaseFragment {
    private final static String TAG = "ThinkerConfigStepThreeF";

    /**
     * Keeps the dot-animation thread looping; onPause clears it, and the thread leaves its loop at
     * the next check after its one-second sleep.
     */
    private boolean flag = true;

    /**
     * Static, so it is shared by every instance of this fragment; onStart sets it and onDestroy
     * clears it.
     */
    private static Thread mUIThread;

    private TextView configingTv;
    private ImageView iconImgV;
    /**
     * Holds the pending timeout task from startTimeOutRunnable so that onPause and the exit paths
     * in onMyReceive can cancel it with removeCallbacks.
     */
    private Runnable runnable;
    /**
     * 是否为配置成功后重新发起的设备发现
     */
    private boolean isDiscoverDevAfterConfigSuccessed = false;
    private String ssid = "";
    private String key = "";
    private int devType;
    /**
     * Bound to the looper of the thread that creates the fragment, so text from mUIThread is
     * applied there; the isAdded check skips the update once the fragment is detached from its
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("handleMessage", "msg.obj.toString() = " + msg.obj.toString());
            if (isAttachToActivity()) {
                configingTv.setText(getString(R.string.text_host_auto_configing) + msg.obj.toString());
            }
        }
    };
    /**
     * Static counter shared by every instance; it cycles from 0 to 3 and sets how many dots the
     * next message shows.
     */
    private static int mMsgIndex = 0;
    /**
     * True while discovery broadcasts must be ignored: it is set when a device is chosen or the
     * flow is ending, and cleared each time a new discovery round starts.
     */
    private boolean isStop = false;
    /**
     * 配置后选中的设备的MD5
     */
    private String choosedDevMd5 = "";

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_three,null);
    }

    @Override
    protected void initFindViewById(View view) {
        configingTv = (TextView) view.findViewById(R.id.configing_text);
        iconImgV = (ImageView) view.findViewById(R.id.icon);
    }

    @Override
    public void initData() {

        // Requires arguments holding SSID, PWD and devType; without a bundle this line throws.
        // devType is an AddDevType ordinal, and any kind other than Thinker or ThinkerPro keeps
        // the layout's icon.
        Bundle mData = getArguments();
        ssid = mData.getString("SSID");
        key = mData.getString("PWD");
        devType = mData.getInt("devType");
        // Subscribes to the two actions that onMyReceive handles.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("deviceDiscoverNewResp");
        mIntentFilter.addAction("onThinkerSetRouterInfoResponse");
        setBroadcastRegister(mIntentFilter);

        switch (AddDevType.values()[devType]) {
            case Thinker:
                iconImgV.setImageResource(R.drawable.room_thinker);
                break;
            case ThinkerPro:
                iconImgV.setImageResource(R.drawable.icon_thinker_pro);
                break;
        }

    }


    private boolean isAttachToActivity() {
        return isAdded();
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onStart() {

        super.onStart();
        // Each pass sends mMsgIndex+1 copies of " ." and then sleeps one second; index 0 gives one
        // pair, index 3 gives four, and index 4 is reset to 0, so the text cycles through one to
        // four dots.
        mUIThread = new Thread() {
            @Override
            public void run() {
                while (flag) {
                    if (mMsgIndex >= 4) {
                        mMsgIndex = 0;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i <= mMsgIndex; i++) {
                        builder.append(" .");
                    }
                    mMsgIndex++;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = builder.toString();
                    msg.sendToTarget();
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mUIThread.start();
        Log.e(TAG, "initData: 开启发现设备");
        // isStop is cleared before discovery starts, so the first broadcasts of this round are not
        // dropped.
        isStop = false;
        GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
        // Each onStart posts a fresh timeout of 3 * 60 * 1000 = 180000 ms; onPause cancels it.
        startTimeOutRunnable();
    }

    /**
     * <pre>
     * 功能说明: 启动倒计时任务，如过3分钟搜索不到设备则提示超时，点击确定框把当前activity finish掉
     * 参数说明:
     * @return void
     * </pre>
     */
    private void startTimeOutRunnable() {
        //3分钟超时
        mHandler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                //超时了就终止掉广播
                GlobalVars.soLib.guideHandle.stopDiscoverDevice();




                // The dialog is shown only while the activity exists and is not finishing; its
                // button sets isStop so that late discovery broadcasts are ignored while the
                // activity closes.
                if(getActivity() != null && !getActivity().isFinishing()){
                    DialogUtils.showDialog(getContext(), getActivity().getResources().getString(R.string.text_config_timeout),
                            DialogType.Common, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int button) {
                                    super.onClick(dialog, button);
                                    isStop = true;
                                    getActivity().finish();
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                }
            }
        }, 3 * 60 * 1000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Bundle bundle;
        switch (intent.getAction()) {
            case "deviceDiscoverNewResp":
                //这里增加isStop的目的是因为已经收到要配置的设备，调用配网，但是还没断开之前又收到了发现的设备，这时候就会处理两次，导致修改了两次路由指向
                if (isStop) {
                    return;
                }
                Log.e(TAG, "onMyReceive: deviceDiscoverNewResp");
                bundle = intent.getExtras();
                // The extras are rebuilt into a DiscoverDeviceInfo; mainType and discoverType are
                // enum ordinals, so a value out of range throws here.
                int mainType = bundle.getInt("mMainType");
                int type = bundle.getInt("mType");
                short token = bundle.getShort("mToken");
                String ip = bundle.getString("mIp");
                String mMD5 = bundle.getString("mMd5");
                String name = bundle.getString("mName");
                String btMac = bundle.getString("mBtMac");
                DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
                DiscoverDeviceInfo info = new DiscoverDeviceInfo(name, DeviceMainType.values()[mainType], type,
                        mMD5, ip, token, discoverType, btMac);
                // Only SYLAREX devices whose type maps to THINKER or THINKER_PRO are handled; any
                // other broadcast passes through with no effect.
                if (DeviceMainType.values()[mainType] == DeviceMainType.SYLAREX) {
                    switch (DeviceUtils.glDevType(type)) {
                        case THINKER:
                        case THINKER_PRO:
                            //非配置后发现设备
                            if (!isDiscoverDevAfterConfigSuccessed) {
                                Log.e(TAG, "onMyReceive: 发现要配置的思想者 = " + info.getName() + " md5 = " + info.mMD5);
                                // Setting isStop and stopping discovery together make sure that
                                // only this first device receives the router info.
                                isStop = true;
                                GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                choosedDevMd5 = info.mMD5;
                                // Builds escaped JSON text wrapped in quotes; ssid and key are
                                // escaped twice, once for the inner JSON and once for the outer
                                // quoted text.
                                String routerInfo = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"sta\\\",\\\"ssid\\\":\\\""+escapeQuoted(escapeQuoted(ssid))+"\\\",\\\"key\\\":\\\""+escapeQuoted(escapeQuoted(key))+"\\\"}\"";
                                Log.e(TAG, "onMyReceive: routerInfo ssid = " + ssid);
                                // The device's reply arrives as onThinkerSetRouterInfoResponse,
                                // which is only logged, so the flow moves on without waiting for
                                // it.
                                GlobalVars.soLib.guideHandle.setThinkerRouterInfo(info,routerInfo);

                                Context context = mActivity.getApplicationContext();
                                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                                WifiAutoConnectManager wac = new WifiAutoConnectManager(wifiManager);
                                // Moves the phone to the target Wi-Fi, using the cipher type
                                // looked up for that SSID; the result is read after the delay
                                // below.
                                wac.connect(ssid,key,WifiAutoConnectManager.getCipherType(mActivity,ssid));

                                //过10秒找出自动连接的结果来决定是要自动连接成功了还是要弹出WiFi切换框
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(isAutoConnectSuccessed(ssid)){
                                            isDiscoverDevAfterConfigSuccessed = true;
                                            GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
                                            isStop = false;
                                        }else{
                                            Intent intent = new Intent(mActivity,WiFiSwitchActivity.class);
                                            intent.putExtra("SSID",ssid);
                                            startActivityForResult(intent,1010);
                                        }
                                    }
                                },10*1000);
                            } else {
                                //根据MD5来判断发现的是不是同一个设备
                                if (!TextUtils.equals(info.mMD5, choosedDevMd5)) {
                                    return;
                                }
                                //存到全局变量dev里，方便他人使用
                                GlobalVars.editDiscDevInfo = info;
                                //处理新旧兼容部分
                                Log.e(TAG, "onMyReceive: 新旧兼容处理" + info.mDiscoverEnum.name() + " ;  md5 = " + info.mMD5);
                                // Picks the exit from how the device reports itself. MY_HOME and
                                // OTHER_HOME show a toast and close. OLD_NEED_UPDATE opens the
                                // update screen. The two other OLD_ states change nothing, so
                                // discovery and the timeout keep running. Any other value ends
                                // discovery and then either closes (re-config) or opens
                                // DeviceBindActivity after 5000 ms.
                                switch (info.mDiscoverEnum) {
                                    case MY_HOME:
                                        if (GlobalVars.isReConfig) {
                                            ToastUtils.show(mActivity, R.string.text_config_success);
                                        } else {
                                            ToastUtils.show(mActivity, R.string.text_binded_by_my_home);
                                        }
                                        // Cancels the three-minute timeout so that its dialog
                                        // cannot appear after the activity closes.
                                        mHandler.removeCallbacks(runnable);
                                        mActivity.finish();
                                        break;
                                    case OTHER_HOME:
                                        ToastUtils.show(mActivity, R.string.text_binded_by_others_tips);
                                        mHandler.removeCallbacks(runnable);
                                        mActivity.finish();
                                        break;
                                    case OLD_NEED_UPDATE:
                                        //立即升级
                                        isStop = true;
                                        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                        mHandler.removeCallbacks(runnable);
                                        startActivity(new Intent(mActivity, UpdateGoReadyActivity.class));
                                        getActivity().finish();
                                        break;
                                    case OLD_NEED_NETWORK_TO_UPDATE:
                                        //设备无法连接互联网，无法升级
                                    case OLD_IN_UPDATE:
                                        //设备正在升级中
                                        break;
                                    default:
                                        isStop = true;
                                        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                        mHandler.removeCallbacks(runnable);
                                        if (GlobalVars.isReConfig) {
                                            getActivity().finish();
                                        } else {
                                            // This delayed start is dropped if onDestroy runs
                                            // first, because onDestroy clears every pending task
                                            // on mHandler.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startActivity(new Intent(mActivity, DeviceBindActivity.class));
                                                    getActivity().finish();
                                                }
                                            }, 5000);
                                        }
                                        break;
                                }
                            }
                            break;
                    }

                }
                break;
            case "onThinkerSetRouterInfoResponse":
                Log.e(TAG, "onMyReceive: onThinkerSetRouterInfoResponse");
                break;
            default:
                break;
        }
    }

    /**
     * Prefixes every quote and backslash with a backslash.
     */
    private static String escapeQuoted(String s) {
        // Example: input a"b becomes a\"b, and a second pass turns that into a\\\"b; every other
        // character passes through unchanged.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 手机自动连接的Wi-Fi的SSID与目标Wi-Fi一致则为成功
     */
    private boolean isAutoConnectSuccessed(String ssid) {
        Context context = mActivity.getApplicationContext();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        String connectedSSID = wifiInfo.getSSID();
        Log.e(TAG, " hidenSsid:"+wifiInfo.getHiddenSSID());
        // WifiInfo.getSSID returns a UTF-8 network name wrapped in double quotes, so the quotes
        // are stripped before comparing; "Home" with quotes becomes Home.
        if(connectedSSID.substring(0, 1).equals("\"") && connectedSSID.substring(connectedSSID.length() - 1, connectedSSID.length()).equals("\"")){
            connectedSSID = connectedSSID.substring(1,connectedSSID.length()-1);
        }


        // The match is exact and case-sensitive.
        return TextUtils.equals(connectedSSID,ssid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1010 comes from the WiFiSwitchActivity launched in onMyReceive; the result code
        // is not checked, so any return starts the second discovery phase.
        if(requestCode == 1010){
            isDiscoverDevAfterConfigSuccessed = true;
            GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
            isStop = false;
        }
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
        // Cancels the pending timeout and lets the dot thread leave its loop.
        mHandler.removeCallbacks(runnable);
        flag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUIThread = null;
        // A null token removes every pending callback and message, including the 10-second Wi-Fi
        // check and the delayed DeviceBindActivity start.
        mHandler.removeCallbacksAndMessages(null);
    }
}
