/*
 * Toggles a socket device by asking the cloud to set outlet 1 to the inverse of the cached sw
 * value, and reports the reply through SocketCtrlCallback. The params carry the home id, sub_id
 * and md5 in the same signed form as the manipulator task. They are sent as Gson JSON by a
 * blocking OkHttp call in doInBackground, and onPostExecute delivers the body on the UI thread.
 * Any exception becomes a null result.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.SocketCtrlParams;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SocketCtrlTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "SocketCtrlTask";
    private Context context;
    private SocketCtrlCallback callback;
    private CloudDevInfo ctrlDev;

    public SocketCtrlTask(Context context, CloudDevInfo ctrlDev, SocketCtrlCallback callback) {
        this.context = context;
        this.ctrlDev = ctrlDev;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: ");
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            SocketCtrlParams params = new SocketCtrlParams();
            params.method = "ctrlDeviceRequest";
            params.time = String.valueOf(System.currentTimeMillis());
            params.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            params.sub_id = ctrlDev.sub_id;
            params.md5 = ctrlDev.md5;
            params.appID = "YOUR_APP_ID";
            params.ramdon = "21344";
            // The sign hashes time and ramdon as set just above, so those lines must stay before
            // this one.
            params.sign = OkHttpUtil.stringMD5(
                    "Sylarex@YOUR_APP_IDYOUR_APP_SECRET" + params.time + params.ramdon + "@OpenSystem");
            params.type = "socket";
            // request the opposite of the current state
            SocketCtrlParams.DataCatetory dataCatetory = new SocketCtrlParams.DataCatetory();
            // which is fixed at 1, so only the first outlet is addressed whichever device is
            // passed in.
            dataCatetory.which = 1;
            // Example: cached sw 1 sends onoff 0, and sw 0 or any other value sends 1. An outdated
            // ctrlDev can therefore re-send the state the socket already has.
            dataCatetory.onoff = (ctrlDev.property.sw == 1 ? 0 : 1);
            Log.e(TAG, "dataCatetory.onoff =  " + dataCatetory.onoff);
            params.data = dataCatetory;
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
        super.onPostExecute(s);
        // Called after super on the main thread; s is null on any failure.
        callback.onSocketCtrlResult(s);
    }

    public interface SocketCtrlCallback {
        void onSocketCtrlResult(String result);
    }
}
