/*
 * Downloads the key list for one code file from the cloud IR service and passes the raw response
 * to a callback. The caller supplies the file id and callback, then calls execute().
 * doInBackground pads the id and sends the GET request off the main thread. onPostExecute delivers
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

public class GetKeyListTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetKeyListTask";
    private String kfid;
    private Context context;
    private GetKeyListCallback callback;
    public GetKeyListTask(Context context, String kfID, GetKeyListCallback callback) {
        this.context = context;
        this.kfid = kfID;
        this.callback = callback;
    }

    public interface GetKeyListCallback {
        void onCallback(String result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Left-pads with zeros to six characters, so "7" becomes "000007"; ids already six or
            // longer are sent as given.
            while (kfid.length() < 6) {
                kfid = "0" + kfid;
            }
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            // Unlike getkeylistandevent.php in GetKeyListAndIrDataTask, this returns only the
            // list. Nothing is cached locally.
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "getkeylist.php"
                    + "?mac=" + mac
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
            // I/O errors are converted to the string "Fail" so the callback always gets a value.
            return "Fail";
        }
    }
    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: result = " + result);
        // The callback is invoked on the main thread.
        callback.onCallback(result);
        super.onPostExecute(result);
    }
}
