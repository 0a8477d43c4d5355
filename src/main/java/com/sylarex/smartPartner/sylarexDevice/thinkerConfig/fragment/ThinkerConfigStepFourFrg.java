/*
 * Final step of the configuration flow. It rebuilds the discovered device from the fragment
 * arguments, shows its name as the hint, and on next asks the SDK to bind that device to the
 * current home and room. The result arrives later as a "deviceHomeSetOk" or "deviceHomeSetFail"
 * broadcast handled in onMyReceive, and success closes the host activity. In reconfiguration mode
 * no bind is sent and next simply closes the activity.
 */
package com.sylarex.smartPartner.sylarexDevice.thinkerConfig.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.yiyun.tz.R;

public class ThinkerConfigStepFourFrg extends BaseFragment {
    private final static String TAG = "ThinkerConfigStepFourF";

    private Button nextBtn;
    private EditText nameEdt;

    /**
     * Built once in initData and reused unchanged for every bind request, including the automatic
     * retry.
     */
    private DiscoverDeviceInfo discoverDeviceInfo;
    private String configDevMD5 = "";
    /**
     * Records whether the single automatic retry after a failure has been used; onClick clears it
     * so each tap of next gets its own retry.
     */
    private boolean bindRetried = false;

    @Override
    public View initView(LayoutInflater i) {
        View view = i.inflate(R.layout.fragment_thinker_config_step_four, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        nextBtn = (Button) view.findViewById(R.id.next);
        nameEdt = (EditText) view.findViewById(R.id.deviceNameEdt);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The argument keys must match those written by the code that creates this fragment; the
        // enum fields arrive as ordinals and are mapped back through values().
        Bundle bundle = getArguments();
        int mainType = bundle.getInt("mMainType");
        int type = bundle.getInt("mType");
        short token = bundle.getShort("mToken");
        String ip = bundle.getString("mIp");
        String md5 = bundle.getString("mMd5");
        String name = bundle.getString("mName");
        String btMac = bundle.getString("mBtMac");
        DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
        discoverDeviceInfo = new DiscoverDeviceInfo(name,
                DeviceMainType.values()[mainType], type, md5, ip, token, discoverType, btMac);
        // The name is only a hint, so the field stays empty unless the user types, and the typed
        // text is not read anywhere in this class.
        nameEdt.setHint(discoverDeviceInfo.mName);

        // Registers for the two outcome broadcasts of the bind request sent from onClick and from
        // the retry.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("deviceHomeSetFail");
        setBroadcastRegister(intentFilter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // In reconfiguration mode no bind request is sent, and the activity closes at
                // once.
                if (GlobalVars.isReConfig) {
                    getActivity().finish();
                } else {
                    bindRetried = false;
                    // The result is not taken from this call; it comes back as one of the
                    // broadcasts registered in initData.
                    GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.currentRoom.mRoomId, discoverDeviceInfo, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "deviceHomeSetOk":
                Log.e(TAG, "onMyReceive: 绑定家庭成功！");
                getActivity().finish();
                break;
            // A failed bind is resent once with the same arguments; a second failure is shown and
            // waits for the user to tap next again.
            case "deviceHomeSetFail":
                Log.e(TAG, "onMyReceive: 绑定家庭失败！");
                if (!bindRetried) {
                    bindRetried = true;
                    GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.currentRoom.mRoomId, discoverDeviceInfo, false);
                } else {
                    ToastUtils.show(mActivity, R.string.text_operate_fail);
                }
                break;
        }
    }

}
