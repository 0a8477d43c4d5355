/*
 * Passes each newly discovered device from the SO library on to the app as a deviceDiscoverNewResp
 * local broadcast, copying the device's fields into a Bundle that is attached as the intent's
 * extras.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.DiscoverDeviceInfo;
import com.gl.GuideHandleObserver;

public class GuideHandleImp extends GuideHandleObserver {
    private static final String TAG = "GuideHandleImp";
    private Context context;

    public GuideHandleImp(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void deviceDiscoverNewResp(DiscoverDeviceInfo info) {
        Log.e(TAG, "deviceDiscoverNewResp: ");
        Intent intent = new Intent("deviceDiscoverNewResp");
        Bundle bundle = new Bundle();
        // The enums are sent as ordinals and the token as a short, so receivers must read them
        // with getInt and getShort. mMd5 holds the mMD5 field and mBtMac comes from getBtMac().
        bundle.putInt("mMainType", info.mMainType.ordinal());
        bundle.putShort("mToken",info.mToken);
        bundle.putString("mIp", info.mIp);
        bundle.putString("mMd5", info.mMD5);
        bundle.putInt("mType", info.mType);
        bundle.putInt("discoverType", info.mDiscoverEnum.ordinal());
        bundle.putString("mName", info.mName);
        bundle.putString("mBtMac", info.getBtMac());

        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
