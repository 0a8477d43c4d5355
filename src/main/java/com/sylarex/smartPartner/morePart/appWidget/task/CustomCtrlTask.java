/*
 * Sends a request that triggers one custom key of a cloud device, on an AsyncTask worker thread.
 * The request is signed the same way as the other control tasks and carries type and key_type
 * "custom" with the key id given to the constructor. The raw response body, or "Fail" on an I/O
 * error, is delivered to the callback on the main thread.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.CustomCtrlParam;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class CustomCtrlTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "CustomCtrlTask";

    private Context context;
    private CustomCtrlCtrlCallback callback;
    private CloudDevInfo ctrlDev;
    /**
     * Identifier of the custom key to fire; it is sent as key_id without any range check.
     */
    private int keyId;

    public interface CustomCtrlCtrlCallback {
        void onCtrlCallback(String result);
    }

    public CustomCtrlTask(Context context, CloudDevInfo ctrlDev, int keyId, CustomCtrlCtrlCallback callback) {
        this.context = context;
        this.keyId = keyId;
        this.ctrlDev = ctrlDev;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e(TAG, "doInBackground: keyId = " + keyId);
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            CustomCtrlParam p = new CustomCtrlParam();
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
            // Must follow the assignments of appID, time and ramdon, which raw concatenates.
            p.sign = OkHttpUtil.stringMD5(raw);
            p.type = "custom";
            CustomCtrlParam.DataCatetory dC = new CustomCtrlParam.DataCatetory();
            // The data block carries only the key type and id; unlike the bulb and switch tasks,
            // no device property is read.
            dC.key_type = "custom";
            dC.key_id = keyId;
            p.data = dC;
            String data = new Gson().toJson(p);
            Call call = okHttpClient.newCall(OkHttpUtil.getPostJsonRequest3(data));
            Response response = call.execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException becomes "Fail"; other exceptions are not caught here.
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }
}
