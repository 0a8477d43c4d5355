/*
 * Fetches the cloud state of one device in the background and hands the raw response text to a
 * callback on the UI thread. doInBackground builds a SingleStateParams from the home id stored in
 * shared preferences and the device's md5 and sub_id. It serialises the params with Gson and posts
 * them synchronously through the shared OkHttp client. onPostExecute then passes the body, or
 * "Fail" after an IOException, to DeviceStateCallback.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.SingleStateParams;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetSingleDeviceStateTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private DeviceStateCallback callback;
    private CloudDevInfo ctrlDev;

    public GetSingleDeviceStateTask(Context context, CloudDevInfo ctrlDev, DeviceStateCallback callback) {
        this.context = context;
        this.ctrlDev = ctrlDev;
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
            SingleStateParams params = new SingleStateParams();
            params.method = "getSingleDeviceRequest";
            params.seq = "152846452938145930";
            // The home id is read from preferences each time the task runs, so a home chosen after
            // construction is still used; if the key is unset, the given default is sent.
            params.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            params.md5 = ctrlDev.md5;
            params.sub_id = ctrlDev.sub_id;

            Gson gson = new Gson();
            String gsonStr = gson.toJson(params);
            Request request = OkHttpUtil.getPostJsonRequest3(gsonStr);
            Call call = okHttpClient.newCall(request);
            // execute() blocks, which is acceptable because doInBackground runs on a worker
            // thread; the result reaches the caller only through onPostExecute.
            Response response = call.execute();
            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread, so the callback may update views; only IOException is caught
        // above, so other exceptions never reach this method.
        callback.onCallback(result);
        super.onPostExecute(result);
    }

    public interface DeviceStateCallback {
        void onCallback(String dev);
    }
}
