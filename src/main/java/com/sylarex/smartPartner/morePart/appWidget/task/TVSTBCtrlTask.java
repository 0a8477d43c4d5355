/*
 * Sends one key press to a device of type "irlib", identified by its sub_id and md5, and reports
 * the reply through TVSTBCtrlCtrlCallback. The key code given at construction goes unchanged into
 * data.ctrl_value, with ctrl_type "key". The rest of the request is the signed set of fields the
 * other control tasks use: method, timestamp, home id, app id, fixed random value and MD5 sign. An
 * IOException gives "Fail", and other exceptions are not caught here.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.TVSTBCtrlParam;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TVSTBCtrlTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "TVSTBCtrlTask";
    private Context context;
    private TVSTBCtrlCtrlCallback callback;
    private CloudDevInfo ctrlDev;
    /**
     * The key code is forwarded as is with no range check; an AsyncTask can run only once, so each
     * key press needs a new task.
     */
    private int keyType;

    public TVSTBCtrlTask(Context context, CloudDevInfo ctrlDev, int keyType, TVSTBCtrlCtrlCallback callback) {
        this.context = context;
        this.keyType = keyType;
        this.ctrlDev = ctrlDev;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: keyType = " + keyType);
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            TVSTBCtrlParam param = new TVSTBCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.time = String.valueOf(System.currentTimeMillis());
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.appID = "YOUR_APP_ID";
            param.ramdon = "21344";
            // Signs time and ramdon as assigned just above; reordering these lines would change
            // the hash.
            param.sign = OkHttpUtil.stringMD5(
                    "Sylarex@YOUR_APP_IDYOUR_APP_SECRET" + param.time + param.ramdon + "@OpenSystem");
            param.type = "irlib";
            TVSTBCtrlParam.DataCatetory dataCatetory = new TVSTBCtrlParam.DataCatetory();
            // Only ctrl_value varies between presses, while ctrl_type stays "key" for every task.
            dataCatetory.ctrl_type = "key";
            dataCatetory.ctrl_value = keyType;
            param.data = dataCatetory;

            Gson gson = new Gson();
            String gsonStr = gson.toJson(param);
            Request request = OkHttpUtil.getPostJsonRequest3(gsonStr);
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread before super; result is the body or "Fail".
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

    public interface TVSTBCtrlCtrlCallback {
        void onCtrlCallback(String dev);
    }
}
