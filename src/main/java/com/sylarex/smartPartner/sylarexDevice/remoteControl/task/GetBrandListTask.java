/*
 * Loads the brand list for a device type from the cloud IR service and returns the raw response to
 * a callback. The caller gives the device id, a language flag and the callback, then calls
 * execute(). doInBackground builds and sends a GET query off the main thread. onPostExecute
 * forwards the body, or "Fail" on an I/O error, to the callback on the main thread.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl.task;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.smartPartner.data.GlobalData;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetBrandListTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetBrandListTask";
    private int dev_id;
    private GetBrandListCallback callback;
    /**
     * When true, the request asks the service for English text.
     */
    private boolean isEnglish;

    public GetBrandListTask(int dev_id, boolean isEnglish, GetBrandListCallback callback) {
        this.dev_id = dev_id;
        this.isEnglish = isEnglish;
        this.callback = callback;
    }

    public interface GetBrandListCallback {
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
            String header = GlobalData.CLOUD_IR_2019_BASE_URL;
            String url =  header + "getbrandlist.php"
                    + "?mac=" + mac
                    + "&device_id=" + dev_id;
            // The lang parameter is only added for English; otherwise the service's default
            // language applies. For device id 3 with isEnglish set, the query ends
            // "&device_id=3&lang=en".
            if (isEnglish) {
                url += "&lang=en";
            }
            Log.e(TAG, "onPostExecute: url = " + url);

            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // Network or read errors become the literal result "Fail", which callers must test
            // for.
            return "Fail";
        }
    }
    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: result = " + result);
        // The callback is invoked on the main thread with whatever text doInBackground produced.
        callback.onCallback(result);
        super.onPostExecute(result);
    }
}
