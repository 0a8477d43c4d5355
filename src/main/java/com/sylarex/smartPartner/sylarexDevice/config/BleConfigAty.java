/*
 * Drives adding a device over Bluetooth through a three-page pager the user cannot swipe: scan,
 * configuration, and the page shown after a part is found. Progress comes from broadcasts handled
 * in onMyReceive. "getMD5CallBack" stores the device md5, "BlueToothConfigOk" starts discovery, a
 * "deviceDiscoverNewResp" with a matching md5 triggers one deviceHomeSetReq, and "deviceHomeSetOk"
 * closes the screen. The md5 must arrive before the matching discovery response, because responses
 * that come while devMd5 is null are ignored. A separate receiver restarts the scan when Bluetooth
 * turns on.
 */
package com.sylarex.smartPartner.sylarexDevice.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.FragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.DevBleConfigFrg;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.DevBleScanFrg;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.PartScaneOkFrg;
import com.sylarex.smartPartner.utils.Md5Util;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.addDevice.location.LocationHostBindActivity;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class BleConfigAty extends BaseActivity {
    private static final String TAG = "BleConfigAty";

    /**
     * Page order is fixed: index 0 is scan, 1 is config and 2 is the found-part page. onMyReceive
     * casts index 2 directly, so this order must not change.
     */
    public List<Fragment> mFragments;
    private FragmentAdapter mAdapter;
    public CommonViewPager viewPager;
    private DevBleScanFrg devBleScanFrg;
    private DevBleConfigFrg devBleConfigFrg;
    private PartScaneOkFrg partScaneOkFrg;
    //蓝牙相关变量
    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothLeService bluetoothLeService;
    public BluetoothDevice bluetoothDevice;

    public  int devType;
    /**
     * Lower-case hex form of the md5 from "getMD5CallBack"; discovery responses are matched
     * against it by exact string equality.
     */
    public String devMd5;
    /**
     * One-shot guard so that only the first matching discovery response sends a home-set request;
     * nothing here sets it back to true.
     */
    private boolean canBind = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("BlueToothConfigOk");
        myIntentFilter.addAction("getMD5CallBack");
        myIntentFilter.addAction("deviceHomeSetOk");
        myIntentFilter.addAction("userAccessorySetOk");
        myIntentFilter.addAction("getFirmwareVersionOk");
        myIntentFilter.addAction("deviceDiscoverNewResp");
        myIntentFilter.addAction("userAccessorySetFail");
        myIntentFilter.addAction("fromServerPhoneSetDeviceHome");
        setBroadcastRegister(myIntentFilter);

        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered with plain registerReceiver, unlike the app broadcasts above, so onDestroy
        // must unregister it.
        registerReceiver(globalReceiver, myFilter);
        initView();
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        devType = getIntent().getIntExtra("devType", 0);
        Log.e(TAG, "initConditionView: devType = " + devType);
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        devBleConfigFrg = new DevBleConfigFrg();
        // The scan page is constructed with the config page instance, so devBleConfigFrg has to be
        // created first.
        devBleScanFrg = new DevBleScanFrg(devBleConfigFrg);
        partScaneOkFrg = new PartScaneOkFrg();
        mFragments = new ArrayList<>();
        mFragments.add(devBleScanFrg);
        mFragments.add(devBleConfigFrg);
        mFragments.add(partScaneOkFrg);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps all three pages alive, so page 2 stays
        // instantiated for the casts in onMyReceive.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case "BlueToothConfigOk":
                //检查，寻找配置后自动入网的设备
                GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
                break;
            case "deviceDiscoverNewResp":
                Bundle deviceInfo = intent.getExtras();
                String discoverMd5 = deviceInfo.getString("mMd5");
                Log.e(TAG, " discoverMd5:" + discoverMd5);
                // The flag is cleared before any request is sent, so duplicate responses for the
                // same device that arrive before discovery stops are ignored.
                if (canBind && devMd5 != null && discoverMd5.equals(devMd5)) {
                    canBind = false;
                    int mMainType = deviceInfo.getInt("mMainType");
                    short mToken = deviceInfo.getShort("mToken");
                    String mIp = deviceInfo.getString("mIp");
                    String mName = deviceInfo.getString("mName");
                    int mType = deviceInfo.getInt("mType");
                    String mBtMac = deviceInfo.getString("mBtMac");
                    // Both enum fields travel as ordinals and are turned back with values()[n], so
                    // the sender and this code must agree on enum order.
                    DiscoverType discoverType = DiscoverType.values()[deviceInfo.getInt("discoverType")];
                    DiscoverDeviceInfo mDeviceInfo = new DiscoverDeviceInfo(mName,
                            DeviceMainType.values()[mMainType],
                            mType,
                            discoverMd5,
                            mIp,
                            mToken,
                            discoverType,
                            mBtMac);
                    // The device is placed in the currently selected room, and discovery is then
                    // stopped because its target has been found.
                    GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId,
                            GlobalVars.currentRoom.mRoomId, mDeviceInfo, false);
                    GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                }
                break;
            case "deviceHomeSetOk":
                SimpleHUD.dismiss();
                // In hotel mode the md5 and name from the result are forwarded to
                // LocationHostBindActivity before this screen closes.
                if (GlobalVars.isHotelSystem) {
                    String mMd5 = intent.getExtras().getString("mMd5");
                    String mName = intent.getExtras().getString("mName");
                    Intent intent2 = new Intent(context, LocationHostBindActivity.class);
                    intent2.putExtra("mMd5", mMd5);
                    intent2.putExtra("mName", mName);
                    startActivity(intent2);
                }
                finish();
                break;
            case "getMD5CallBack":
                byte[] md5 = intent.getExtras().getByteArray("devmd5");
                // Lower-cased because the discovery case compares with equals, which is
                // case-sensitive.
                devMd5 = Md5Util.bytes2String(md5).toLowerCase();
                Log.e(TAG, " partMd5:" + devMd5);
                break;
            case "getFirmwareVersionOk":
                viewPager.setCurrentItem(2);
                break;
            case "fromServerPhoneSetDeviceHome":
                // A missing state extra reads as 0 and so takes the success branch, which binds
                // the part; any non-zero value only hides the page's dialog.
                int state = intent.getIntExtra("state", 0);
                if(state==0) {
                    ((PartScaneOkFrg) mFragments.get(2)).addPartToDatabaseAndBind();
                }
                else {
                    ((PartScaneOkFrg) mFragments.get(2)).hideDialog();
                }
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver globalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Only a change to STATE_ON restarts the scan; every other state change is
                // ignored.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                    devBleScanFrg.scanLeDevice(true);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(globalReceiver);
    }
}
