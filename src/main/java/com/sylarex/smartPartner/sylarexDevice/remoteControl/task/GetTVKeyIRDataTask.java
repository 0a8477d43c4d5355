/*
 * Fetches IR data for a single key of one code file from the cloud IR service and passes the raw
 * response to a callback. The caller gives the key id, file id and callback, then calls execute().
 * doInBackground pads the file id and performs the GET request off the main thread. onPostExecute
 * delivers the body, or "Fail", on the main thread.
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

public class GetTVKeyIRDataTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetKeyListTask";
    /**
     * Padded to six digits in doInBackground, so this field changes once the task runs.
     */
    private String kfID;
    private int keyID;
    private GetIRDataCallback callback;

    public GetTVKeyIRDataTask(int keyID, String kfID, GetIRDataCallback callback) {
        this.keyID = keyID;
        this.kfID = kfID;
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
            // Zero-pads to six characters: key file "1024" is sent as "001024". Longer ids are
            // unchanged, and a null id would throw before any request.
            while (kfID.length() < 6) {
                kfID = "0" + kfID;
            }
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            // keyid is sent as a decimal integer, and kfid follows it in the query.
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "tvkeyevent.php"
                    + "?mac=" + mac
                    + "&keyid=" + keyID
                    + "&kfid=" + kfID;
            Log.e(TAG, "onPostExecute: url = " + url);

            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // I/O failures are reported as the string "Fail".
            return "Fail";
        }
    }
    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: result = " + result);
        // The callback runs on the main thread.
        callback.onCallback(result);
        super.onPostExecute(result);
    }
}
