/*
 * Fetches the model list for one brand of one device type from the cloud IR service and passes the
 * raw response to a callback. The caller supplies the device id, brand id and callback, then calls
 * execute(). The GET request runs in doInBackground, off the main thread. onPostExecute delivers
 * the body, or "Fail" after an I/O error, on the main thread.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.smartPartner.data.GlobalData;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetBrandModeListTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetBrandModeListTask";
    private int dev_id;
    private String brand_id;
    private Context context;
    private GetModeListCallback callback;

    /**
     * The Context is stored but not read by any method of this task.
     */
    public GetBrandModeListTask(Context context, int dev_id, String brand_id, GetModeListCallback callback) {
        this.context = context;
        this.dev_id = dev_id;
        this.callback = callback;
        this.brand_id = brand_id;
    }

    public interface GetModeListCallback {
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
            // brand_id is appended exactly as given, with no padding or encoding, unlike the
            // six-digit file ids used by other tasks.
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "getmodellist.php"
                    + "?mac=" + mac
                    + "&device_id=" + dev_id
                    + "&brand_id=" + brand_id;
            Log.e(TAG, "onPostExecute: url = " + url);

            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure is reported as the string "Fail" instead of propagating.
            return "Fail";
        }
    }
    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: result = " + result);
        // Runs on the main thread, so the callback can update views directly.
        callback.onCallback(result);
        super.onPostExecute(result);
    }
}
