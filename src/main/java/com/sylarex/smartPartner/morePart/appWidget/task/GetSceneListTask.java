/*
 * Posts a signed getMacroRequest for the home stored in shared preferences on a background thread.
 * It returns the raw response body, or "Fail" on an I/O error, to the callback on the main thread.
 * No device fields are sent, only the method, time, home id, app id, nonce and signature.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.params.GetSceneParam;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetSceneListTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "GetSceneListTask";

    private Context context;
    private GetSceneListCallback callback;
    private String homeId;

    public interface GetSceneListCallback {
        void onCtrlCallback(String result);
    }

    public GetSceneListTask(Context context, String homeId, GetSceneListCallback callback) {
        this.context = context;
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            GetSceneParam p = new GetSceneParam();
            p.method = "getMacroRequest";
            p.time = String.valueOf(System.currentTimeMillis());
            // The home id sent is the one stored under CHOOSE_HOME_ID in shared preferences.
            p.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            p.appID = "YOUR_APP_ID";
            p.ramdon = "21344";
            // Request signature: MD5 over app id, app secret, time and nonce
            String raw = "Sylarex@" + p.appID + "YOUR_APP_SECRET"
                    + p.time + p.ramdon + "@OpenSystem";
            // Signed like every task in this package, so raw must be built after time, appID and
            // ramdon are set.
            p.sign = OkHttpUtil.stringMD5(raw);
            String data = new Gson().toJson(p);
            Call call = okHttpClient.newCall(OkHttpUtil.getPostJsonRequest3(data));
            Response response = call.execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The callback method is named onCtrlCallback although this task only reads data; it
        // receives the response text unchanged.
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }
}
