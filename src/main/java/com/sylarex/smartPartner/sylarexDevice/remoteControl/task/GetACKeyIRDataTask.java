/*
 * Fetches key-event IR data from the cloud IR service on a background thread and hands the raw
 * response text to a callback. The caller passes a parameter string and a file id, then calls
 * execute(). doInBackground pads the id, sends a GET request and returns the body, or "Fail" on an
 * I/O error. onPostExecute then passes that string to the callback on the main thread.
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

public class GetACKeyIRDataTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetKeyListTask";
    private String kfid;
    private String par;
    private Context context;
    private GetIRDataCallback callback;

    public GetACKeyIRDataTask(Context context, String par, String kfid, GetIRDataCallback callback) {
        this.context = context;
        this.par = par;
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
            // Pads with leading zeros to six characters, so "4512" becomes "004512"; ids of six or
            // more characters are left unchanged. kfid must not be null.
            while (kfid.length() < 6) {
                kfid = "0" + kfid;
            }
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            // par and kfid are appended without URL encoding, so they must already be valid in a
            // query string.
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "keyevent.php"
                    + "?mac=" + mac
                    + "&par=" + par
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
            // An I/O failure reaches the callback as the literal text "Fail", so callers must
            // check for it before parsing.
            return "Fail";
        }
    }
    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: result = " + result);
        // AsyncTask runs onPostExecute on the main thread, so the callback may update UI directly.
        callback.onCallback(result);
        super.onPostExecute(result);
    }
}
