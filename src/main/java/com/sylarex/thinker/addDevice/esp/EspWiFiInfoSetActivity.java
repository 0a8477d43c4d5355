package com.sylarex.thinker.addDevice.esp;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.FragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.config.fragment.AirkissFrg;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.DeviceBindActivity;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.UpdateGoReadyActivity;
import com.sylarex.smartPartner.sylarexDevice.firmwareUpdate.UpdatingActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi step of adding a device over ESP-Touch: the AirkissFrg form sends the phone's network and
 * password to the device, and the device that then answers discovery is bound, updated or
 * reported as already bound. RESULT_OK tells the guide before it that the device was found.
 */
public class EspWiFiInfoSetActivity extends BaseActivity {

    private AddDevType addDevType;
    private AirkissFrg airkissFrg;
    /**
     * Discovery answers count only after ESP-Touch has reached the device ("EspConfigDone"), and
     * only the first one.
     */
    private boolean isConfigDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        addDevType = (AddDevType) getIntent().getSerializableExtra("devType");
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("EspConfigDone");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonViewPager viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        airkissFrg = new AirkissFrg(viewPager, addDevType);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(airkissFrg);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setScanScroll(false);
        // The form shows the phone's current network as soon as its view exists.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v,
                                              @Nullable Bundle savedInstanceState) {
                if (f == airkissFrg) {
                    airkissFrg.getWifi();
                }
            }
        }, false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("EspConfigDone".equals(intent.getAction())) {
            isConfigDone = true;
            return;
        }
        if (!isConfigDone) {
            return;
        }
        Bundle b = intent.getExtras();
        DiscoverDeviceInfo info = new DiscoverDeviceInfo(b.getString("mName"), DeviceMainType.values()[b.getInt("mMainType")],
                b.getInt("mType"), b.getString("mMd5"), b.getString("mIp"), b.getShort("mToken"),
                DiscoverType.values()[b.getInt("discoverType")], b.getString("mBtMac"));
        Intent next = null;
        switch (info.mDiscoverEnum) {
            case OLD_NEED_NETWORK_TO_UPDATE:
                // The device answers again once it is online to update.
                return;
            case OLD_IN_UPDATE:
                next = new Intent(context, UpdatingActivity.class).putExtra("IS_IN_UPDATE", true);
                break;
            case OLD_NEED_UPDATE:
                next = new Intent(context, UpdateGoReadyActivity.class);
                break;
            case OTHER_HOME:
                ToastUtils.show(context, R.string.text_binded_by_others_tips);
                break;
            case MY_HOME:
                ToastUtils.show(context, GlobalVars.isReConfig ? R.string.text_config_success : R.string.text_binded_by_my_home);
                break;
            default:
                next = new Intent(context, DeviceBindActivity.class);
                break;
        }
        isConfigDone = false;
        GlobalVars.editDiscDevInfo = info;
        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
        // The listener is cleared first so dismissing does not run AirkissFrg's cancel callback.
        SimpleHUD.dialogDismissListener = null;
        SimpleHUD.dismiss();
        if (next != null) {
            startActivity(next);
        }
        setResult(RESULT_OK);
        finish();
    }
}
