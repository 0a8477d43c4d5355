/*
 * Activity that runs Wi-Fi pairing for sockets, bulbs, light strips and similar devices. onCreate
 * picks the device kind from the "devType" intent ordinal, registers for the discovery and
 * "EspConfigDone" broadcasts, and builds a two-page pager: a guide page, then an AirkissFrg page.
 * Discovery responses are ignored while isStop is true, which is its starting value; an
 * "EspConfigDone" broadcast or the delayed discoverRunnable clears it. onMyReceive then locks on
 * the first responder's IP, stores the device in GlobalVars.editDiscDevInfo and, depending on
 * device kind and discovery state, opens an update or bind screen or just finishes. finish stops
 * discovery and drops any pending restart.
 */
package com.sylarex.smartPartner.sylarexDevice.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.FragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.AirkissFrg;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.BoxAndSocketGuideFrg;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.DeviceBindActivity;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.UpdateGoReadyActivity;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.UpdatingActivity;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SocketConfig extends BaseActivity {
    private final static String TAG = "SocketConfig";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * the value only has to be the same in both places.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    /**
     * Set from the "devType" intent extra in onCreate; onMyReceive uses it to choose between full
     * discovery-state handling and the delayed direct bind.
     */
    public AddDevType addDevType;
    public CommonViewPager viewPager;

    private boolean isFromReset;
    private FragmentAdapter mAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private DiscoverDeviceInfo deviceInfo;
    private GlDevType realType;
    private boolean isDeviceHomeSetOk = false;
    /**
     * Gate for discovery broadcasts: while true, onMyReceive drops every "deviceDiscoverNewResp".
     * It starts true, so nothing is handled until "EspConfigDone" arrives or discoverRunnable
     * runs. Every branch that stops discovery sets it back to true, and so does finish.
     */
    private boolean isStop = true;
    private AirkissFrg mAirKissFrg;
    /**
     * Reopens the gate and restarts discovery for the current home. It is posted only from the
     * OLD_NEED_NETWORK_TO_UPDATE branch, 15000 ms after that response, and finish removes it if it
     * is still pending.
     */
    private Runnable discoverRunnable = new Runnable() {
        @Override
        public void run() {
            isStop = false;
            Log.e(TAG, "run: startDiscoverDevice");
            GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
        }
    };
    private String chooseHostMd5;
    private boolean hasSearchDevice = false;
    /**
     * Keeps discoverRunnable to a single post per activity, even when OLD_NEED_NETWORK_TO_UPDATE
     * responses keep arriving.
     */
    private boolean isHasDiscoverDelay = false;
    /**
     * IP of the first device that answered after the gate opened. Responses from any other IP are
     * then dropped, so one session follows one device.
     */
    private String ipAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        // Runtime permission requests exist only from API 23 on. Below that, the manifest grant is
        // used and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        // A missing extra gives ordinal 0. An ordinal beyond AddDevType's range throws
        // ArrayIndexOutOfBoundsException.
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        isFromReset = getIntent().getBooleanExtra("isFromReset", false);
        // maps AddDevType ordinals to the real device type
        switch (addDevType.ordinal()) {
            case 0:
                realType = GlDevType.THINKER_MINI;
                break;
            case 5:
                realType = GlDevType.SMART_PI;
                break;
            case 12:
                realType = GlDevType.PM25;
                break;
            case 13:
                realType = GlDevType.GAS_GUARD;
                break;
            case 14:
                realType = GlDevType.AC_MANAGE;
                break;
            case 15:
                realType = GlDevType.RGBW_BULB;
                break;
            case 16:
                realType = GlDevType.WIFI_CURTAIN;
                break;
            case 17:
                realType = GlDevType.FEEDBACK_SWITCH_1;
                break;
            case 19:
                realType = GlDevType.RGBW_LIGHT_STRIP;
                break;
            // Ordinals not listed above leave realType null.
            default:
                break;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("EspConfigDone");
        // The base class delivers these two actions to onMyReceive.
        setBroadcastRegister(filter);
        initView();
    }


    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);

        // The AirkissFrg is built first so that the guide page can be handed a reference to it.
        mAirKissFrg = new AirkissFrg(viewPager, addDevType);
        fragmentList.add(new BoxAndSocketGuideFrg(mAirKissFrg));
        fragmentList.add(mAirKissFrg);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
        // An offscreen limit equal to the page count keeps both fragments alive whichever page is
        // showing.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The reset flow opens straight on the AirKiss page at index 1, skipping the guide.
        if (isFromReset) {
            viewPager.setCurrentItem(1);

        } else {
            viewPager.setCurrentItem(0);
        }
        viewPager.setScanScroll(false);
    }


    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceDiscoverNewResp":
                if (isStop) {
                    return;
                }
                final Bundle bundle = intent.getExtras();
                final int type = bundle.getInt("mType");
                final String md5 = bundle.getString("mMd5");
                final String ip = bundle.getString("mIp");

                // The first response fixes ipAddress. For example, if device A answers first, a
                // later answer from device B fails the next check and returns, while further
                // answers from A pass.
                if (TextUtils.isEmpty(ipAddress)) {
                    ipAddress = ip;
                }

                if (!TextUtils.equals(ip, ipAddress)) {
                    return;
                }

                Log.e(TAG, "deviceDiscoverNewResp:--------------------------------> ");


                // AddDevType values in neither group match no case. Their responses are ignored
                // and discovery keeps running.
                switch (addDevType) {
                    case ThinkerMini:
                    case WiFiSocket:
                    case EUWiFiSocket:
                    case USWiFiSocket:
                    case RelayWiFiSocket:
                    case WallWiFiSocket:
                    case ColorBulb:
                    case LightStrip:
                        final int mainType = bundle.getInt("mMainType");
                        final short token = bundle.getShort("mToken");
                        final String name = bundle.getString("mName");
                        final String btMac = bundle.getString("mBtMac");
                        // The int is used as an index into DiscoverType.values(); a value outside
                        // that range throws.
                        final DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];

                        chooseHostMd5 = md5;
                        hasSearchDevice = true;
                        // The field and GlobalVars.editDiscDevInfo point at the same object, and
                        // the screens started below get the device through the global.
                        GlobalVars.editDiscDevInfo = deviceInfo = new DiscoverDeviceInfo(name, DeviceMainType.values()[mainType], type, md5, ip, token, discoverType, btMac);
                        Log.e(TAG, "onMyReceive: deviceInfo.mDiscover Enum = " + deviceInfo.mDiscoverEnum.name());


                        // mDiscoverEnum decides the next step. Every case except
                        // OLD_NEED_NETWORK_TO_UPDATE closes the gate, stops discovery and ends
                        // this activity.
                        switch (deviceInfo.mDiscoverEnum) {
                            case OLD_NEED_NETWORK_TO_UPDATE:
                                // This branch neither stops discovery nor closes the gate. Further
                                // responses from the same IP run through this switch again, and
                                // only the first schedules the restart.
                                if (!isHasDiscoverDelay) {
                                    Log.e(TAG, "onMyReceive: HasDiscoverDelay");
                                    handler.postDelayed(discoverRunnable, 15000);
                                    isHasDiscoverDelay = true;
                                }
                                break;
                            case OLD_IN_UPDATE:
                                // The HUD's dismiss listener is set to null before
                                // SimpleHUD.dismiss is called; the same steps repeat in each
                                // terminal branch below.
                                isStop = true;
                                GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                Intent intent1 = new Intent(context, UpdatingActivity.class);
                                intent1.putExtra("IS_IN_UPDATE", true);
                                startActivity(intent1);
                                finish();
                                break;
                            case OLD_NEED_UPDATE:
                                isStop = true;
                                GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                startActivity(new Intent(context, UpdateGoReadyActivity.class));
                                finish();
                                break;
                            case OTHER_HOME:
                                isStop = true;
                                GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                ToastUtils.show(context, R.string.text_binded_by_others_tips);
                                finish();
                                break;
                            case MY_HOME:
                                isStop = true;
                                GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                // GlobalVars.isReConfig only chooses between the two toasts; both
                                // paths finish.
                                if (GlobalVars.isReConfig) {
                                    ToastUtils.show(context, R.string.text_config_success);
                                } else {
                                    ToastUtils.show(context, R.string.text_binded_by_my_home);
                                }
                                finish();
                                break;
                            default:
                                isStop = true;
                                GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                startActivity(new Intent(context, DeviceBindActivity.class));
                                finish();
                                break;
                        }
                        break;
                    case GasGuard:
                    case SmartPI:
                    case AcManage:
                    case WiFiCurtain:
                    case WiFiSwitch:
                        // For this group, discovery stops at once so that later responses are
                        // dropped. setDev runs 3000 ms later and reads the bundle captured here.
                        // finish does not cancel this posted runnable.
                        isStop = true;
                        hasSearchDevice = true;
                        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                        Log.e(TAG, "找到配对的设备: ip = " + ip);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setDev(bundle, type);
                            }
                        }, 3000);
                        break;
                }
                break;
            case "EspConfigDone":
                // Configuration finished, so discovery responses are handled from now on.
                isStop = false;
                break;
        }

    }





    /**
     * Builds a DiscoverDeviceInfo from the bundle in the same way as the first group, but ignores
     * mDiscoverEnum and always opens DeviceBindActivity. The deviceInfo field is left unchanged.
     */
    private void setDev(final Bundle bundle, int type) {
        int mainType = bundle.getInt("mMainType");
        short token = bundle.getShort("mToken");
        final String ip = bundle.getString("mIp");
        final String md5 = bundle.getString("mMd5");
        final String name = bundle.getString("mName");
        final String btMac = bundle.getString("mBtMac");
        final DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];

        GlobalVars.editDiscDevInfo = new DiscoverDeviceInfo(name, DeviceMainType.values()[mainType], type, md5, ip, token, discoverType, btMac);
        startActivity(new Intent(context, DeviceBindActivity.class));
        finish();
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

    @Override
    public void finish() {
        super.finish();
        isStop = true;
        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
        handler.removeCallbacks(discoverRunnable);
    }


}
