/*
 * Drives a Wi-Fi curtain and sends the reply to WifiCurtainCtrlCallback. The road value chosen at
 * construction selects between moving to position 0, moving to position 100, or stopping.
 * doInBackground builds the same signed request as the other control tasks, sets type "curtain"
 * and a data block of opt, value and model. It then posts the Gson JSON synchronously, and an
 * IOException returns "Fail".
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.WifiCurtainCtrlParam;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WifiCurtainCtrlTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private WifiCurtainCtrlCallback callback;
    private CloudDevInfo ctrlDev;
    /**
     * Here road picks a command rather than a channel; see the branch below for how each value
     * maps.
     */
    private int road;

    public WifiCurtainCtrlTask(Context context, CloudDevInfo ctrlDev, int road, WifiCurtainCtrlCallback callback) {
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
            WifiCurtainCtrlParam param = new WifiCurtainCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.time = String.valueOf(System.currentTimeMillis());
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.appID = "YOUR_APP_ID";
            param.ramdon = "21344";
            // The sign depends on time and ramdon, so both must be assigned before this call.
            param.sign = OkHttpUtil.stringMD5(
                    "Sylarex@YOUR_APP_IDYOUR_APP_SECRET" + param.time + param.ramdon + "@OpenSystem");
            param.type = "curtain";
            // road 1 and 3 move to position 0 and 100, anything else stops
            WifiCurtainCtrlParam.DataCatetory dataCatetory = new WifiCurtainCtrlParam.DataCatetory();
            // Example: road 1 sends opt "start" with value 0, and road 3 sends "start" with value
            // 100. Road 2, 0 or any other number falls to the else branch and sends "stop".
            if (road == 1) {
                dataCatetory.opt = "start";
                dataCatetory.value = 0;
                // model is "wifi" in all three branches, so only opt and value differ between
                // them.
                dataCatetory.model = "wifi";
            } else if (road == 3) {
                dataCatetory.opt = "start";
                dataCatetory.value = 100;
                dataCatetory.model = "wifi";
            } else {
                dataCatetory.opt = "stop";
                // On stop, value is still set to 100, so this payload differs from the road 3
                // payload only by opt.
                dataCatetory.value = 100;
                dataCatetory.model = "wifi";
            }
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

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread before super; result is the body or "Fail".
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

    public interface WifiCurtainCtrlCallback {
        void onCtrlCallback(String dev);
    }
}
