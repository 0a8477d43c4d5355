/*
 * Toggles one channel of a multi-channel switch in the cloud from a widget press, off the main
 * thread. The channel number given to the constructor selects which cached switch state in the
 * device snapshot is read. The request sends the opposite state for that channel with opt "one"
 * and is signed like the other tasks. The response body, or "Fail", reaches the callback on the
 * main thread.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.FbSwitchCtrlParam;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class FbSwitchCtrlTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "FbSwitchCtrlTask";

    private Context context;
    private FbSwitchCtrlCallback callback;
    private CloudDevInfo ctrlDev;
    /**
     * Channel number, read by getSwitchOnOff as 1 to 4 and also sent unchanged as which.
     */
    private int road;

    public interface FbSwitchCtrlCallback {
        void onCtrlCallback(String result);
    }

    public FbSwitchCtrlTask(Context context, CloudDevInfo ctrlDev, int road, FbSwitchCtrlCallback callback) {
        this.context = context;
        this.ctrlDev = ctrlDev;
        this.road = road;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            FbSwitchCtrlParam p = new FbSwitchCtrlParam();
            p.method = "ctrlDeviceRequest";
            p.time = String.valueOf(System.currentTimeMillis());
            p.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            p.sub_id = ctrlDev.sub_id;
            p.md5 = ctrlDev.md5;
            p.appID = "YOUR_APP_ID";
            p.ramdon = "21344";
            // Request signature: MD5 over app id, app secret, time and nonce
            String raw = "Sylarex@" + p.appID + "YOUR_APP_SECRET"
                    + p.time + p.ramdon + "@OpenSystem";
            p.sign = OkHttpUtil.stringMD5(raw);
            p.type = "fb";
            FbSwitchCtrlParam.DataCatetory dC = new FbSwitchCtrlParam.DataCatetory();
            dC.opt = "one";
            dC.which = road;
            // The new state is derived from the snapshot held in ctrlDev, so the toggle is
            // relative to that cached state, not to a fresh read from the device.
            dC.sw = getSwitchOnOff(road, ctrlDev);
            p.data = dC;
            String data = new Gson().toJson(p);
            Call call = okHttpClient.newCall(OkHttpUtil.getPostJsonRequest3(data));
            Response response = call.execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    // Returns the toggled state of the given road's switch
    private int getSwitchOnOff(int road, CloudDevInfo ctrlDev) {
        // Example: road 2 with sw2 equal to 1 returns 0, and any sw value other than 1, including
        // 0, returns 1. A road outside 1 to 3, such as 0 or 5, reads sw4.
        if (road == 1) {
            return (ctrlDev.property.sw1 == 1) ? 0 : 1;
        } else if (road == 2) {
            return (ctrlDev.property.sw2 == 1) ? 0 : 1;
        } else if (road == 3) {
            return (ctrlDev.property.sw3 == 1) ? 0 : 1;
        } else {
            return (ctrlDev.property.sw4 == 1) ? 0 : 1;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }
}
