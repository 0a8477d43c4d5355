/*
 * Asks the cloud IR service to identify a remote from a received code and returns the raw response
 * to a callback. The caller passes the device type, the code as a hex string, a language flag and
 * the callback, then calls execute(). The GET request runs in doInBackground off the main thread.
 * onPostExecute hands the body, or "Fail" after an I/O error, to the callback on the main thread.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl.task;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.smartPartner.data.GlobalData;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class IntelligentMatchTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "IntelligentMatchTask";
    /**
     * Sent as the vcode parameter exactly as given, without encoding or validation.
     */
    private String hexCode;
    private int device_id;
    private boolean isEnglish;
    private MatchCallback callback;

    public IntelligentMatchTask(int device_id, String hexCode, boolean isEnglish, MatchCallback callback) {
        this.isEnglish = isEnglish;
        this.device_id = device_id;
        this.hexCode = hexCode;
        this.callback = callback;
    }

    public interface MatchCallback {
        void onCallback(String result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            // This request uses a fixed address rather than GlobalData.CLOUD_IR_2019_BASE_URL, so
            // changing the base URL does not affect it.
            String url = "https://ir.cloud.example/iot/getrid.php?"
                    + "device_id=" + device_id
                    + "&mac=" + mac
                    + "&vcode=" + hexCode;
            // The lang parameter is added only for English.
            if (isEnglish) {
                url += "&lang=en";
            }
            Log.e(TAG, "doInBackground: url=" + url);
            Response response = OkHttpUtil.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure is returned as "Fail" instead of an exception.
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "doInBackground: result=" + result);
        // The callback receives the result on the main thread.
        callback.onCallback(result);
        super.onPostExecute(result);
    }
}
