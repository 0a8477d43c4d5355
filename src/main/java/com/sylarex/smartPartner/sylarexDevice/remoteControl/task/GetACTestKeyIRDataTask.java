/*
 * Requests key-event IR data for one file id from the cloud IR service, always with the same fixed
 * parameter string, and delivers the raw body to a callback. The caller constructs the task with
 * the id and calls execute(). doInBackground pads the id and sends the GET request off the main
 * thread. onPostExecute hands the result, or "Fail", to the callback on the main thread.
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

public class GetACTestKeyIRDataTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetKeyListTask";
    private String kfid;
    private Context context;
    private GetIRDataCallback callback;
    public GetACTestKeyIRDataTask(Context context, String kfid, GetIRDataCallback callback) {
        this.context = context;
        this.kfid = kfid;
        this.callback = callback;
    }

    public interface GetIRDataCallback {
        void onCallback(String result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Zero-pads the id to six characters: "88" becomes "000088". Longer ids pass through
            // unchanged.
            while (kfid.length() < 6) {
                kfid = "0" + kfid;
            }
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "keyevent.php"
                    + "?mac=" + mac
                    + "&par=" + "0-1-10-2-0-1"
                    + "&kfid=" + kfid;
            Log.e(TAG, "onPostExecute: url = " + url);

            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // I/O errors are turned into the string "Fail" rather than an exception, so the
            // callback always receives a string.
            return "Fail";
        }
    }
    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: result = " + result);
        // Called on the main thread after doInBackground returns.
        callback.onCallback(result);
        super.onPostExecute(result);
    }
}
