/*
 * Asks for the security mode of the home stored in shared preferences by posting a signed
 * getSecurityModeRequest on a background thread. It then passes the raw response body to the
 * callback on the main thread. Unlike most tasks here, it has no onPreExecute override and reports
 * any failure as null.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.params.SecurityParams;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetSecurityModeTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "GetSecurityModeTask";

    private Context context;
    private GetSecurityModeCallback callback;

    public interface GetSecurityModeCallback {
        void getSecurityModeResult(String result);
    }

    public GetSecurityModeTask(Context context, GetSecurityModeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            SecurityParams p = new SecurityParams();
            p.method = "getSecurityModeRequest";
            p.time = String.valueOf(System.currentTimeMillis());
            // No home id is passed in; it always comes from the CHOOSE_HOME_ID preference.
            p.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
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
        // Invoked on the main thread, before the superclass hook.
        callback.getSecurityModeResult(s);
        super.onPostExecute(s);
    }
}
