/*
 * Toggles one numbered channel, the road, of a switch of type "fb". It reads that channel's cached
 * state from ctrlDev, requests the opposite, and returns the reply through WifiSwitchCtrlCallback.
 * The request has the same signed form as the other control tasks, with data opt "one", which set
 * to the road and sw from getSwitchOnOff. doInBackground posts it as Gson JSON, and an IOException
 * returns "Fail".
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
import okhttp3.Request;
import okhttp3.Response;

public class WifiSwitchCtrlTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "FbSwitchCtrlTask";
    private Context context;
    private WifiSwitchCtrlCallback callback;
    private CloudDevInfo ctrlDev;
    // 指定路数
    private int road;

    public WifiSwitchCtrlTask(Context context, CloudDevInfo ctrlDev, int road, WifiSwitchCtrlCallback callback) {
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
    protected String doInBackground(String... strings) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            FbSwitchCtrlParam param = new FbSwitchCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.time = String.valueOf(System.currentTimeMillis());
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.appID = "YOUR_APP_ID";
            param.ramdon = "21344";
            param.sign = OkHttpUtil.stringMD5(
                    "Sylarex@YOUR_APP_IDYOUR_APP_SECRET" + param.time + param.ramdon + "@OpenSystem");
            param.type = "fb";
            FbSwitchCtrlParam.DataCatetory dataCatetory = new FbSwitchCtrlParam.DataCatetory();
            dataCatetory.opt = "one";
            // which carries road unchanged, even for values that getSwitchOnOff maps to the sw4
            // fallback.
            dataCatetory.which = road;
            // The new state comes from the values captured in ctrlDev, so an outdated object can
            // re-send the current state instead of toggling it.
            dataCatetory.sw = getSwitchOnOff(road, ctrlDev);
            param.data = dataCatetory;

            Gson gson = new Gson();
            String gsonStr = gson.toJson(param);
            Request request = OkHttpUtil.getPostJsonRequest3(gsonStr);
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }

    }

    // returns the opposite of the given road's current state
    private int getSwitchOnOff(int road, CloudDevInfo ctrlDev) {
        // Roads 1 to 3 read sw1 to sw3, and any other road, including 0 or 5, reads sw4. Example:
        // road 2 with sw2 equal to 1 returns 0, and road 7 with sw4 equal to 0 returns 1.
        if(road == 1){
            return ((ctrlDev.property.sw1 == 1)? 0:1);
        }else if(road == 2){
            return ((ctrlDev.property.sw2 == 1)? 0:1);
        }else if(road == 3){
            return ((ctrlDev.property.sw3 == 1)? 0:1);
        }else{
            return ((ctrlDev.property.sw4 == 1)? 0:1);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread before super; result is the body or "Fail".
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

    public interface WifiSwitchCtrlCallback {
        void onCtrlCallback(String dev);
    }
}
