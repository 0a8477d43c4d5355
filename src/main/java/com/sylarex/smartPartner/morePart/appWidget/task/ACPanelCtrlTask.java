/*
 * Sends one control command for a thermostat device and passes the raw server reply to a callback
 * on the main thread. doInBackground builds a signed ctrlDeviceRequest and copies the device's
 * current switch, model, speed and temperature into integer codes. It then changes only the field
 * chosen by keyType, so the request always carries the full target state. The request is
 * serialized with Gson and posted synchronously through OkHttpUtil; on IOException the result is
 * the string "Fail".
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.ACPanelCtrlParam;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 空调控制
 */
public class ACPanelCtrlTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "ACPanelCtrlTask";
    private Context context;
    private CloudDevInfo ctrlDev;
    /**
     * 1 toggles power, 2 toggles heat mode, 3 steps fan speed, 4 raises temperature, and any other
     * value lowers it.
     */
    private int keyType;
    private ACPanelCtrlCallback callback;

    public ACPanelCtrlTask(Context context, CloudDevInfo ctrlDev, int keyType, ACPanelCtrlCallback callback) {
        this.context = context;
        this.keyType = keyType;
        this.ctrlDev = ctrlDev;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: keyType = " + keyType);
        try {
            final OkHttpClient client = OkHttpUtil.getOkHttpClient();

            ACPanelCtrlParam param = new ACPanelCtrlParam();
            param.method = "ctrlDeviceRequest";
            // The sign is an MD5 over a fixed prefix followed by time and ramdon, so both must be
            // set before sign is computed.
            param.time = String.valueOf(System.currentTimeMillis());
            // If no home has been chosen, an empty string is sent.
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.type = "thermostats";
            param.appID = "YOUR_APP_ID";
            param.ramdon = "21344";
            param.sign = OkHttpUtil.stringMD5("Sylarex@YOUR_APP_IDYOUR_APP_SECRET" + param.time + param.ramdon + "@OpenSystem");

            ACPanelCtrlParam.DataCatetory data = new ACPanelCtrlParam.DataCatetory();
            // Baseline codes from the current state: sw is 1 for "on", else 0; model is 1 for
            // "heat", else 0; speed is low 1, mid 2, anything else 3. temp is truncated, so 22.8
            // becomes 22.
            if (ctrlDev.property.Switch.equals("on")) {
                data.sw = 1;
            } else {
                data.sw = 0;
            }
            if (ctrlDev.property.model.equals("heat")) {
                data.model = 1;
            } else {
                data.model = 0;
            }
            if (ctrlDev.property.speed.equals("low")) {
                data.speed = 1;
            } else if (ctrlDev.property.speed.equals("mid")) {
                data.speed = 2;
            } else {
                data.speed = 3;
            }
            data.temp = (int) ctrlDev.property.temp;

            if (keyType == 1) {
                if (ctrlDev.property.Switch.equals("on")) {
                    data.sw = 0;
                } else {
                    data.sw = 1;
                }
            } else if (keyType == 2) {
                if (ctrlDev.property.model.equals("heat")) {
                    data.model = 0;
                } else {
                    data.model = 1;
                }
            } else if (keyType == 3) {
                // Speed cycles 1 to 2 to 3 and back to 1.
                if (ctrlDev.property.speed.equals("low")) {
                    data.speed = 2;
                } else if (ctrlDev.property.speed.equals("mid")) {
                    data.speed = 3;
                } else {
                    data.speed = 1;
                }
            } else if (keyType == 4) {
                // Raises by one only below 30, e.g. 29.5 gives (int)29.5 + 1 = 30. At 30 or above,
                // the truncated current value is sent unchanged.
                if (ctrlDev.property.temp < 30) {
                    data.temp = (int) ctrlDev.property.temp + 1;
                }
            } else {
                // Every keyType other than 1 to 4, including 0, ends up here. It lowers by one
                // only above 16, e.g. 20.7 gives 19.
                if (ctrlDev.property.temp > 16) {
                    data.temp = (int) ctrlDev.property.temp - 1;
                }
            }

            param.data = data;
            String content = new Gson().toJson(param);
            Request request = OkHttpUtil.getPostJsonRequest3(content);
            Response response = client.newCall(request).execute();
            // A non-success HTTP status still returns its body; only an IOException produces
            // "Fail".
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread with either the body or "Fail".
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

    public interface ACPanelCtrlCallback {
        void onCtrlCallback(String result);
    }
}
