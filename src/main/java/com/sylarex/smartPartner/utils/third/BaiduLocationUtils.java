/*
 * Gets a single location fix from the Baidu location SDK through one instance shared across the
 * process. Each getBDLocation call replaces the result listener, stops any running client, and
 * starts a new client. That client's callback stops it and passes the fix to whichever listener is
 * current at that moment. unRegisterListener clears that listener, so a fix that arrives later is
 * dropped.
 */
package com.sylarex.smartPartner.utils.third;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocationUtils {

    private static BaiduLocationUtils instance;
    private Context mContext;
    private LocationClient mLocationClient;
    private OnLocationResultListener mOnLocationListener;

    /**
     * The context from the first call is kept, and contexts passed on later calls are ignored.
     */
    public static BaiduLocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduLocationUtils(context);
        }
        return instance;
    }

    private BaiduLocationUtils(Context context) {
        this.mContext = context;
    }

    public void getBDLocation(OnLocationResultListener listener) {
        // The callback reads this field when a fix arrives instead of capturing it, so a later
        // call or unRegisterListener changes who receives the fix.
        this.mOnLocationListener = listener;
        // Each call stops the previous client and builds a new one, and the callback stops its own
        // client after the first fix.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        final LocationClient client = new LocationClient(mContext);
        mLocationClient = client;
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stops the client captured for this request, which may no longer be the one held
                // in mLocationClient.
                client.stop();
                if (mOnLocationListener != null) {
                    mOnLocationListener.onLocationResult(bdLocation);
                }
            }
        });

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A span of 0 asks for one fix instead of periodic updates.
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public void unRegisterListener() {
        mOnLocationListener = null;
    }

    public interface OnLocationResultListener {
        public void onLocationResult(BDLocation bdLocation);
    }

}
