/*
 * Sends one absolute control command for an air conditioner. It works out the next value from the
 * device's current property state, so the server gets a concrete target rather than a step.
 * keyType picks the attribute: switch toggles, model, dir and speed move through fixed cycles, and
 * temperature moves by one degree with no range check. Signing, Gson serialization, the
 * synchronous OkHttp post and the "Fail" result on IOException match the other control tasks, and
 * the callback interface is this class's own nested type.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.AirConditionCtrlParam;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 空调控制
 */

public class AirConditionCtrlTask2 extends AsyncTask<String, Integer, String> {

    /**
     * Shares its log tag with AirConditionCtrlTask, so logs from both tasks appear under one name.
     */
    private static final String TAG = "AirConditionCtrlTask";
    private Context context;
    private CloudDevInfo ctrlDev;
    /**
     * 1 is switch, 2 model, 3 dir, 4 speed and 5 temperature up; any other value means temperature
     * down.
     */
    private int keyType;
    private AirConditionCtrlCallback callback;

    public AirConditionCtrlTask2(Context context, CloudDevInfo ctrlDev, int keyType, AirConditionCtrlCallback callback) {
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

            AirConditionCtrlParam param = new AirConditionCtrlParam();
            param.method = "ctrlDeviceRequest";
            // time and ramdon both feed the sign below, so they must be set before it.
            param.time = String.valueOf(System.currentTimeMillis());
            // If no home has been chosen, an empty string is sent.
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.type = "aircondition";
            param.appID = "YOUR_APP_ID";
            param.ramdon = "21344";
            param.sign = OkHttpUtil.stringMD5("Sylarex@YOUR_APP_IDYOUR_APP_SECRET" + param.time + param.ramdon + "@OpenSystem");

            // The list always holds exactly one entry, chosen by keyType.
            List<AirConditionCtrlParam.DataCatetory> data = new ArrayList<>();
            if (keyType == 1) {
                AirConditionCtrlParam.DataCatetory subData = new AirConditionCtrlParam.DataCatetory();
                // Only exactly "on" counts as on. Any other current value, "off" included, leads
                // to sending "on".
                if (ctrlDev.property.Switch.equals("on")) {
                    subData.attr = "switch";
                    subData.value = "off";
                } else {
                    subData.attr = "switch";
                    subData.value = "on";
                }
                data.add(subData);
            } else if (keyType == 2) {
                AirConditionCtrlParam.DataCatetory subData = new AirConditionCtrlParam.DataCatetory();
                // Model cycle: auto, cold, dehumidification, airsupply, heat, then back to auto.
                // Both heat and any unknown value lead to auto.
                if (ctrlDev.property.model.equals("auto")) {
                    subData.attr = "model";
                    subData.value = "cold";
                } else if (ctrlDev.property.model.equals("cold")) {
                    subData.attr = "model";
                    subData.value = "dehumidification";
                } else if (ctrlDev.property.model.equals("dehumidification")) {
                    subData.attr = "model";
                    subData.value = "airsupply";
                } else if (ctrlDev.property.model.equals("airsupply")) {
                    subData.attr = "model";
                    subData.value = "heat";
                } else {
                    subData.attr = "model";
                    subData.value = "auto";
                }
                data.add(subData);
            } else if (keyType == 3) {
                AirConditionCtrlParam.DataCatetory subData = new AirConditionCtrlParam.DataCatetory();
                // Vane direction cycles auto, d1, d2, d3, d4 and back to auto; d4 or any unknown
                // value returns to auto.
                if (ctrlDev.property.dir.equals("auto")) {
                    subData.attr = "dir";
                    subData.value = "d1";
                } else if (ctrlDev.property.dir.equals("d1")) {
                    subData.attr = "dir";
                    subData.value = "d2";
                } else if (ctrlDev.property.dir.equals("d2")) {
                    subData.attr = "dir";
                    subData.value = "d3";
                } else if (ctrlDev.property.dir.equals("d3")) {
                    subData.attr = "dir";
                    subData.value = "d4";
                } else {
                    subData.attr = "dir";
                    subData.value = "auto";
                }
                data.add(subData);
            } else if (keyType == 4) {
                AirConditionCtrlParam.DataCatetory subData = new AirConditionCtrlParam.DataCatetory();
                // Fan speed uses the same five-step cycle as dir, with d4 or an unknown value
                // going back to auto.
                if (ctrlDev.property.speed.equals("auto")) {
                    subData.attr = "speed";
                    subData.value = "d1";
                } else if (ctrlDev.property.speed.equals("d1")) {
                    subData.attr = "speed";
                    subData.value = "d2";
                } else if (ctrlDev.property.speed.equals("d2")) {
                    subData.attr = "speed";
                    subData.value = "d3";
                } else if (ctrlDev.property.speed.equals("d3")) {
                    subData.attr = "speed";
                    subData.value = "d4";
                } else {
                    subData.attr = "speed";
                    subData.value = "auto";
                }
                data.add(subData);
            } else if (keyType == 5) {
                AirConditionCtrlParam.DataCatetory subData = new AirConditionCtrlParam.DataCatetory();
                subData.attr = "temp";
                // The target is sent as a decimal string with no bound, e.g. 25.0 + 1.0 gives
                // "26.0".
                subData.value = String.valueOf(ctrlDev.property.temp + 1.0);
                data.add(subData);
            } else {
                AirConditionCtrlParam.DataCatetory subData = new AirConditionCtrlParam.DataCatetory();
                subData.attr = "temp";
                // Every keyType other than 1 to 5 ends up here, e.g. 16.0 - 1.0 sends "15.0".
                subData.value = String.valueOf(ctrlDev.property.temp - 1.0);
                data.add(subData);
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

    public interface AirConditionCtrlCallback {
        void onCtrlCallback(String result);
    }
}
