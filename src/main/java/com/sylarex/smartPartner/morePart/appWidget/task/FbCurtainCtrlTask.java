/*
 * Sends a curtain control command for one cloud device from a widget button, on a background
 * thread. The road value chosen by the caller is mapped to an opt and value pair and placed in a
 * request signed like the other tasks. The request is posted as JSON, and the response body or
 * "Fail" goes to the callback on the main thread.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.FbCurtainCtrlParam;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class FbCurtainCtrlTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private FbCurtainCtrlCallback callback;
    private CloudDevInfo ctrlDev;
    /**
     * Button code that selects the command; only 1 and 3 are distinguished, and every other value
     * means stop.
     */
    private int road;

    public interface FbCurtainCtrlCallback {
        void onCtrlCallback(String result);
    }

    public FbCurtainCtrlTask(Context context, CloudDevInfo ctrlDev, int road, FbCurtainCtrlCallback callback) {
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
            FbCurtainCtrlParam p = new FbCurtainCtrlParam();
            p.method = "ctrlDeviceRequest";
            p.time = String.valueOf(System.currentTimeMillis());
            p.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            // Only sub_id and md5 from the device snapshot identify the target; no cached property
            // is read for a curtain.
            p.sub_id = ctrlDev.sub_id;
            p.md5 = ctrlDev.md5;
            p.appID = "YOUR_APP_ID";
            p.ramdon = "21344";
            // Request signature: MD5 over app id, app secret, time and nonce
            String raw = "Sylarex@" + p.appID + "YOUR_APP_SECRET"
                    + p.time + p.ramdon + "@OpenSystem";
            p.sign = OkHttpUtil.stringMD5(raw);
            p.type = "curtain";
            FbCurtainCtrlParam.DataCatetory dC = new FbCurtainCtrlParam.DataCatetory();
            // Mapping: road 1 sends start with value 0 and road 3 sends start with value 100,
            // while any other road, for example 2, sends stop with value 100.
            if (road == 1) {
                dC.opt = "start";
                dC.value = 0;
            } else if (road == 3) {
                dC.opt = "start";
                dC.value = 100;
            } else {
                dC.opt = "stop";
                dC.value = 100;
            }
            p.data = dC;
            String data = new Gson().toJson(p);
            Call call = okHttpClient.newCall(OkHttpUtil.getPostJsonRequest3(data));
            Response response = call.execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from the call or from reading the body is reported as "Fail"; other
            // exceptions propagate.
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }
}
