/*
 * Shows a waiting screen while a device's firmware updates, and follows that device through
 * discovery broadcasts until one of its reported states ends the wait. onCreate registers for two
 * broadcast actions and reads IS_IN_UPDATE. onResume clears isStop and starts discovery in the
 * current home, so discovery results are acted on only while discovery runs. In the built-in
 * firmware flow (IS_IN_UPDATE false), the first matching OLD_NEED_UPDATE result after onResume
 * sends one update request and arms a runnable that repeats it every two minutes until the device
 * reports OLD_IN_UPDATE or finish runs. Devices are matched by the MD5 in
 * GlobalVars.editDiscDevInfo, and each match replaces that global.
 */
package com.sylarex.smartPartner.sylarexDevice.firmwareUpdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.UpdateHintFlag;
import com.yiyun.tz.R;

/**
 * 固件升级等待页面
 */
public class UpdatingActivity extends BaseActivity {
    private ImageView devImgv;
    private TextView progressTv;

    /**
     * Stays true until onResume starts discovery, and is set back to true wherever discovery is
     * stopped; while true, discovery broadcasts are ignored.
     */
    private boolean isStop = true;
    private static final String TAG = "UpdatingActivity";
    /**
     * Icons are picked by fixed index in initView (0 thinker, 1 the plug types, 2 mini, 3 bulb, 4
     * pro), so the order of this array must not change.
     */
    private int[] imgs = {R.drawable.room_thinker, R.drawable.room_wifichazuo_new, R.drawable.icon_thinker_mini, R.drawable.icon_color_bulb, R.drawable.icon_thinker_pro};
    /**
     * Taken from the IS_IN_UPDATE extra; it chooses which flow onResume and the OLD_NEED_UPDATE
     * and OLD_IN_UPDATE branches follow.
     */
    private boolean isInUpdate = false;

    // 内置固件更新时，发现设备后需发送一次更新请求
    private boolean isNeedDownloadUpdate = false;
    /**
     * 2 * 60 * 1000 = 120000 ms, the delay between repeated update requests posted by runnable.
     */
    private static final long REDOWMLOAD_TIME = 2 * 60 * 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updating);

        // Only these two actions are handled in onMyReceive; other deliveries fall through its
        // switch.
        IntentFilter getFilter = new IntentFilter();
        getFilter.addAction("onDeviceUpdateResponse");
        getFilter.addAction("deviceDiscoverNewResp");
        setBroadcastRegister(getFilter);

        // A missing extra gives false, which selects the built-in firmware flow.
        isInUpdate = getIntent().getBooleanExtra("IS_IN_UPDATE", false);
        initView();
    }

    @Override
    public void initView() {
        progressTv = (TextView) findViewById(R.id.progressTv);
        devImgv = (ImageView) findViewById(R.id.icon_thinker);

        // 设置提示和图标
        if (GlobalVars.editDiscDevInfo.mMainType == DeviceMainType.SYLAREX) {
            switch (DeviceUtils.glDevType(GlobalVars.editDiscDevInfo.mType)) {
                case THINKER:
                    devImgv.setImageResource(imgs[0]);
                    break;
                case THINKER_MINI:
                    devImgv.setImageResource(imgs[2]);
                    break;
                case THINKER_PRO:
                    devImgv.setImageResource(imgs[4]);
                    break;
                case PLUG:
                case PLUG_FOUR:
                case PLUG_POWER:
                    devImgv.setImageResource(imgs[1]);
                    break;
                case RGBW_BULB:
                    devImgv.setImageResource(imgs[3]);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "deviceDiscoverNewResp":
                // Drops results that arrive before onResume starts discovery or after a branch
                // below has stopped it, so a late broadcast cannot open a second dialog or
                // activity.
                if (isStop) {
                    return;
                }
                Log.e(TAG, "onMyReceive: deviceDiscoverNewResp");
                Bundle bundle = intent.getExtras();
                int mainType = bundle.getInt("mMainType");
                String mMd5 = bundle.getString("mMd5");
                int mType = bundle.getInt("mType");
                short mToken = bundle.getShort("mToken");
                String mIp = bundle.getString("mIp");
                String mName = bundle.getString("mName");
                String btMac = bundle.getString("mBtMac");
                // Enums are rebuilt from their ordinals, so the sender and this code must use the
                // same enum order; an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
                DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];

                DiscoverDeviceInfo discoverDeviceInfo = new DiscoverDeviceInfo(
                        mName,
                        DeviceMainType.values()[mainType],
                        mType,
                        mMd5,
                        mIp,
                        mToken,
                        discoverType,
                        btMac
                );

                // Device types not listed below fall out of the switch and are ignored.
                if (DeviceMainType.values()[mainType] == DeviceMainType.SYLAREX) {
                    switch (DeviceUtils.glDevType(mType)) {
                        case THINKER:
                        case PLUG:
                        case PLUG_FOUR:
                        case PLUG_POWER:
                        case THINKER_MINI:
                        case RGBW_BULB:
                        case THINKER_PRO:

                            // 找到升级的设备 更新一下数据
                            if (TextUtils.equals(discoverDeviceInfo.mMD5, GlobalVars.editDiscDevInfo.mMD5)) {
                                Log.e(TAG, "onMyReceive: 找到升级的设备  md5 = " + discoverDeviceInfo.mMD5 + " ; SylarexGlobalData.editDiscDevInfo.mMd5 = " + GlobalVars.editDiscDevInfo.mMD5 + " ; discoverType = " + discoverType);
                                // Later deviceGoUpdate calls, including the runnable's, then send
                                // the fields from this latest discovery result.
                                GlobalVars.editDiscDevInfo = discoverDeviceInfo;
                                switch (discoverType) {
                                    // The device belongs to the current home: discovery stops,
                                    // isStop blocks further results, and confirming the dialog
                                    // closes the screen.
                                    case MY_HOME:
                                        isStop = true;
                                        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                        DialogUtils.showDialog(context, R.string.text_binded_by_my_home, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                                finish();
                                            }
                                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                                        break;
                                    // Same handling as MY_HOME, with a different message.
                                    case OTHER_HOME:
                                        isStop = true;
                                        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                        DialogUtils.showDialog(context, R.string.text_binded_by_others_tips, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                                finish();
                                            }
                                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                                        break;
                                    // In the built-in flow this cancels the repeating request. In
                                    // the remote flow the runnable was never posted, so there is
                                    // nothing to cancel.
                                    case OLD_IN_UPDATE:
                                        Log.e(TAG, "onMyReceive:  OLD_IN_UPDATE: ---------------------->" + "旧架构设备正在更新最新旧架构固件");
                                        progressTv.setText(R.string.text_download_ok_updating);
                                        if (!isInUpdate) {
                                            // 设备已在更新，停止重新请求下载
                                            handler.removeCallbacks(runnable);
                                        }

                                        break;
                                    case OLD_NEED_UPDATE:
                                        Log.e(TAG, "onMyReceive:  OLD_NEED_UPDATE: ---------------------->" + "旧架构需要升级到新架构");
                                        // In the remote flow, this state hands control to
                                        // UpdateGoReadyActivity and closes this screen.
                                        if (isInUpdate) {
                                            Log.e(TAG, "onMyReceive: isInUpdate");
                                            // 用户获取远程升级包更新,退出下载提示页面
                                            isStop = true;
                                            GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                            startActivity(new Intent(context, UpdateGoReadyActivity.class));
                                            finish();
                                        } else if (isNeedDownloadUpdate) {
                                            Log.e(TAG, "onMyReceive: isNeedDownloadUpdate");
                                            isNeedDownloadUpdate = false;
                                            GlobalVars.soLib.guideHandle.deviceGoUpdate(GlobalVars.editDiscDevInfo);
                                            //重新计时
                                            handler.postDelayed(runnable,REDOWMLOAD_TIME);
                                        }

                                        break;
                                    // Ignored, so discovery keeps running and the screen keeps
                                    // waiting.
                                    case OLD_NEED_NETWORK_TO_UPDATE:
                                        break;
                                    // Any other discovery type ends the wait: discovery stops and
                                    // DeviceBindActivity opens in place of this screen.
                                    default:
                                        isStop = true;
                                        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                        startActivity(new Intent(context, DeviceBindActivity.class));
                                        finish();
                                        break;

                                }
                            }
                            break;
                    }
                }
                break;
            // Unlike discovery results, this action is processed even while isStop is true.
            case "onDeviceUpdateResponse":
                // 更新提示信息
                Log.e(TAG, "onMyReceive: onDeviceUpdateResponse" + UpdateHintFlag.values()[intent.getIntExtra("hintFlag", 0)].name());
                switch (intent.getIntExtra("hintFlag", 0)) {

                    case 3://开始下载，可以更新
                        progressTv.setText(R.string.text_download_ok_updating);
                        break;
                    case 2:// 下载固件失败,请重试
                        // Each failure dialog closes the screen on confirm, and finish then also
                        // cancels any pending retry.
                        DialogUtils.showDialog(context, R.string.text_firmware_download_fail, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        break;
                    case 4://去外网升级时提示去连接外网
                        DialogUtils.showDialog(context, R.string.text_download_need_net, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        break;
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both branches start discovery the same way; only the built-in branch sets
        // isNeedDownloadUpdate, which is re-armed on every resume.
        if (isInUpdate) {
            // 用户获取远程固件进行更新
            isStop = false;
            Log.e(TAG, "onResume isInUpdate: startDiscoverDevice");
            GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
        } else {
            // 内置固件进行更新
            isStop = false;
            Log.e(TAG, "onResume ! isInUpdate: startDiscoverDevice");
            GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
            isNeedDownloadUpdate = true;
        }
    }

    /**
     * Reposts itself, so once posted it re-sends the update request every REDOWMLOAD_TIME until
     * removeCallbacks runs in the OLD_IN_UPDATE branch or in finish.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            GlobalVars.soLib.guideHandle.deviceGoUpdate(GlobalVars.editDiscDevInfo);
            handler.postDelayed(runnable, REDOWMLOAD_TIME);
            Log.e(TAG, "run: 重新請求下載固件");
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Closing through finish stops discovery and the retry loop together, including when a
        // dialog's confirm button calls it.
        isStop = true;
        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
        //取消重新請求下載固件
        handler.removeCallbacks(runnable);
    }
}
