/*
 * Sets the home's security mode to the string given at construction and returns the server's reply
 * through SetSecurityModeCallback. The request carries the method name, a timestamp, the selected
 * home id, the app id, a fixed random value, an MD5 sign over time and ramdon, and the mode. It is
 * serialised with Gson and posted synchronously. Every exception is caught, not only I/O failures,
 * so the callback receives null when anything goes wrong.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.params.CtrlSecurityParams;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SetSecurityModeTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetSecurityModeTask";
    private Context context;
    /**
     * Sent unchanged as params.mode; this task does not check its value.
     */
    private String mode;
    private SetSecurityModeCallback callback;

    public SetSecurityModeTask(Context context, String mode, SetSecurityModeCallback callback) {
        this.context = context;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e(TAG, "onPreExecute: ");
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: ");
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            CtrlSecurityParams params = new CtrlSecurityParams();
            params.method = "ctrlSecurityModeRequest";
            params.time = String.valueOf(System.currentTimeMillis());
            params.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            params.appID = "YOUR_APP_ID";
            params.ramdon = "21344";
            // The sign must be computed after time and ramdon are assigned, because it hashes
            // those two values.
            params.sign = OkHttpUtil.stringMD5(
                    "Sylarex@YOUR_APP_IDYOUR_APP_SECRET" + params.time + params.ramdon + "@OpenSystem");
            params.mode = mode;
            Gson gson = new Gson();
            String gsonStr = gson.toJson(params);
            Request request = OkHttpUtil.getPostJsonRequest3(gsonStr);
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e(TAG, "onPostExecute: ");
        // Runs on the main thread before super; s is null if the request threw.
        callback.setSecurityModeResult(s);
        super.onPostExecute(s);
    }

    public interface SetSecurityModeCallback {
        void setSecurityModeResult(String result);
    }
}
