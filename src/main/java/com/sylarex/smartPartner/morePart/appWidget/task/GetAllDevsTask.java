/*
 * Fetches the device list of a home from the cloud with a signed getDeviceRequest on a background
 * thread. It passes the raw JSON text to the callback on the main thread. The home id is supplied
 * by the caller rather than read from preferences, and no sub device is named.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.smartPartner.morePart.appWidget.params.DeviceParams;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetAllDevsTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetAllDevsTask";
    private Context context;
    private String homeId;
    private GetAllDevsCallback callback;

    public interface GetAllDevsCallback {
        void getQuickDevsResult(String result);
    }

    public GetAllDevsTask(Context context, String homeId, GetAllDevsCallback callback) {
        Log.e(TAG, "GetAllDevsTask: ");
        this.context = context;
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e(TAG, "onPreExecute: ");
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e(TAG, "doInBackground: ");
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            DeviceParams p = new DeviceParams();
            p.method = "getDeviceRequest";
            p.time = String.valueOf(System.currentTimeMillis());
            p.home_id = homeId;
            p.appID = "YOUR_APP_ID";
            p.ramdon = "21344";
            // Request signature: MD5 over app id, app secret, time and nonce
            String raw = "Sylarex@" + p.appID + "YOUR_APP_SECRET"
                    + p.time + p.ramdon + "@OpenSystem";
            p.sign = OkHttpUtil.stringMD5(raw);
            String data = new Gson().toJson(p);
            Call call = okHttpClient.newCall(OkHttpUtil.getPostJsonRequest3(data));
            Response response = call.execute();
            String result = response.body().string();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e(TAG, "onPostExecute: result = " + s);
        // Called on the main thread; the result is the unparsed response body or null.
        callback.getQuickDevsResult(s);
        super.onPostExecute(s);
    }

}
