/*
 * Activity that guides a THINKER or THINKER_PRO host through power-up, wired or wireless setup and
 * AirKiss configuration, using a seven-page pager whose page positions are the FRG_ constants.
 * onCreate requests location permission, reads the "devType" ordinal and registers for discovery
 * and home-set broadcasts. Unlike SocketConfig, isStop starts false, so discovery responses are
 * handled as soon as they arrive. The first SYLAREX host of a Thinker type stops discovery,
 * cancels the AirKiss timeout runnable and is stored in GlobalVars.editDiscDevInfo; the activity
 * then opens an update or bind screen or simply finishes. A "deviceHomeSetOk" broadcast also ends
 * it.
 */
package com.sylarex.smartPartner.sylarexDevice.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.FragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.AgainConnectFrg;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.AirkissFrg;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.ConnectIsOKFrg;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.GuidePowerFrg;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.HostWifiConfigFrg;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.WiredConnectFrg;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.WiredWirelessChooseFrg;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.DeviceBindActivity;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.UpdateGoReadyActivity;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ThinkerConfig extends BaseActivity {
    private final static String TAG = "ThinkerConfig";
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    public AddDevType devType;
    public CommonViewPager viewPager;


    /**
     * Each FRG_ constant equals the position of its page in mFragments, in the order initView adds
     * them. Reordering the adds means renumbering these constants.
     */
    public static final int FRG_POWER_GUIDE = 0;

    public static final int FRG_WIRED_WIRELESS = 1;

    public static final int FRG_WIRED_GUIDE = 2;

    public static final int FRG_WIRED_VIEW = 3;

    public static final int FRG_WIRELESS = 4;

    public static final int FRG_WIRELESS_AIRKISS = 5;

    public static final int FRG_CONFIGURE_AGAIN = 6;

    public List<Fragment> mFragments = new ArrayList<>();
    private FragmentAdapter mAdapter;
    private AirkissFrg airkissFrg;
    private DiscoverDeviceInfo deviceInfo;
    private String chooseHostMd5;

    /**
     * Set true once a host has been handled or the home was set. finish reads it so that discovery
     * is not stopped a second time.
     */
    private boolean isStop = false;
    private boolean stopAirKiss = false;
    private boolean isDiscoverDevAfterConfigSuccessed = false;
    /**
     * Makes "deviceHomeSetOk" act only once; repeated broadcasts return early.
     */
    private boolean isDeviceHomeSetOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // Both location permissions are asked for in one request under the same code, but
                // the result handler looks only at the first entry.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }

        // When the extra is missing, ordinal 1 is used here, unlike SocketConfig. An out-of-range
        // ordinal throws.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 1)];



        //内容发生变化的接收的通知
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        setBroadcastRegister(filter);
        initView();


    }

    @Override
    public void initView() {

        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // ConnectIsOKFrg is built ahead of the list so that WiredConnectFrg can be given it.
        ConnectIsOKFrg connectIsOkFrg = new ConnectIsOKFrg(viewPager, devType);

        // The timeout runnable defined below is passed to the AirKiss page.
        airkissFrg = new AirkissFrg(viewPager, devType, runnable);

        // Insertion order sets page positions 0 to 6, matching FRG_POWER_GUIDE through
        // FRG_CONFIGURE_AGAIN.
        mFragments.add(new GuidePowerFrg(viewPager, devType));
        mFragments.add(new WiredWirelessChooseFrg(viewPager, devType));
        mFragments.add(new WiredConnectFrg(connectIsOkFrg, viewPager, devType));
        mFragments.add(connectIsOkFrg);
        mFragments.add(new HostWifiConfigFrg(airkissFrg, viewPager));
        mFragments.add(airkissFrg);
        mFragments.add(new AgainConnectFrg(airkissFrg, viewPager));

        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        // Keeping all seven pages offscreen means no fragment is destroyed while the user moves
        // between steps.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setScanScroll(false);

    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceDiscoverNewResp":
                Log.e(TAG, "deviceDiscoverNewResp");
                if (isStop) {
                    return;
                }
                // Responses are only acted on while this flag is false.
                if (!isDiscoverDevAfterConfigSuccessed) {
                    Log.e(TAG, "onMyReceive: operateType == 1");
                    final Bundle bundle = intent.getExtras();
                    int type = bundle.getInt("mType");
                    int mainType = bundle.getInt("mMainType");
                    // Only SYLAREX main types of THINKER or THINKER_PRO are accepted. Other
                    // devices fall through and discovery keeps running.
                    if (DeviceMainType.values()[mainType] == DeviceMainType.SYLAREX) {
                        // DeviceUtils.glDevType converts the raw type. Any result other than the
                        // two Thinker types matches no case and is ignored.
                        switch (DeviceUtils.glDevType(type)) {
                            case THINKER:
                            case THINKER_PRO:
                                short token = bundle.getShort("mToken");
                                String ip = bundle.getString("mIp");
                                String md5 = bundle.getString("mMd5");
                                String name = bundle.getString("mName");
                                String btMac = bundle.getString("mBtMac");
                                DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
                                chooseHostMd5 = md5;
                                Log.e(TAG, "onMyReceive: chooseHostMd5 = " + chooseHostMd5);
                                // The timeout is cancelled and the HUD closed before the device is
                                // stored and discovery stopped. Any timeout still pending on
                                // handler therefore cannot show its error after a host has been
                                // found.
                                stopAirKiss = true;
                                handler.removeCallbacks(runnable);
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                GlobalVars.editDiscDevInfo = deviceInfo = new DiscoverDeviceInfo(name, DeviceMainType.values()[mainType], type, md5, ip, token, discoverType, btMac);
                                isStop = true;
                                GlobalVars.soLib.guideHandle.stopDiscoverDevice();

                                // Unlike SocketConfig, OLD_NEED_NETWORK_TO_UPDATE and
                                // OLD_IN_UPDATE only show a toast and finish here; only
                                // OLD_NEED_UPDATE and the default case start another screen.
                                switch (deviceInfo.mDiscoverEnum) {
                                    case MY_HOME:
                                        if (GlobalVars.isReConfig) {
                                            ToastUtils.show(context, R.string.text_config_success);
                                        } else {
                                            ToastUtils.show(context, R.string.text_binded_by_my_home);
                                        }
                                        finish();
                                        break;
                                    case OLD_NEED_NETWORK_TO_UPDATE:
                                        ToastUtils.show(context, R.string.text_is_need_network_to_update);
                                        finish();
                                        break;
                                    case OTHER_HOME:
                                        ToastUtils.show(context, R.string.text_binded_by_others_tips);
                                        finish();
                                        break;
                                    case OLD_IN_UPDATE:
                                        ToastUtils.show(context, R.string.text_is_fireware_updating);
                                        finish();
                                        break;
                                    case OLD_NEED_UPDATE:
                                        startActivity(new Intent(context, UpdateGoReadyActivity.class));
                                        finish();
                                        break;
                                    default:
                                        startActivity(new Intent(context, DeviceBindActivity.class));
                                        finish();
                                        break;
                                }
                                break;
                        }
                    }
                }


                break;
            case "deviceHomeSetOk":
                // A duplicate broadcast returns here. The first one stops discovery, closes the
                // gate and finishes.
                if (isDeviceHomeSetOk) {
                    return;
                }
                isDeviceHomeSetOk = true;
                GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                isStop = true;
                finish();
                break;
        }

    }

    /**
     * Timeout action handed to AirkissFrg: it shows the network time-out error through SimpleHUD,
     * and only when context is non-null.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(context != null) {
                SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_net_out_time), false);
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        if (!isStop) {
            GlobalVars.soLib.guideHandle.stopDiscoverDevice();
            isStop = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showDialog(context, R.string.text_need_location_perssiom, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);

                        }
                    }, null, false, R.string.guide_known, R.string.text_cancel);
                }
                break;
        }
    }


}
