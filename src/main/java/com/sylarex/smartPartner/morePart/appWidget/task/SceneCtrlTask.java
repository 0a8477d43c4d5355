/*
 * Triggers a scene by its macro_id through the cloud API and reports the raw response to
 * SceneCtrlCallback. doInBackground signs the request from the current time and a fixed random
 * value, then adds the selected home id and the scene's macro_id. It posts the Gson JSON
 * synchronously and carries no sub_id or md5. An IOException yields the string "Fail" instead of a
 * body.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.SceneCtrlParam;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SceneCtrlTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private SceneCtrlCallback callback;
    private CloundSceneInfo sceneInfo;

    public SceneCtrlTask(Context context, CloundSceneInfo sceneInfo, SceneCtrlCallback callback) {
        this.context = context;
        this.sceneInfo = sceneInfo;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            SceneCtrlParam param = new SceneCtrlParam();
            param.method = "ctrlMacroRequest";
            param.time = String.valueOf(System.currentTimeMillis());
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.appID = "YOUR_APP_ID";
            param.ramdon = "21344";
            // The sign is the MD5 of prefix + time + ramdon + suffix, so time and ramdon must be
            // set before this call.
            param.sign = OkHttpUtil.stringMD5(
                    "Sylarex@YOUR_APP_IDYOUR_APP_SECRET" + param.time + param.ramdon + "@OpenSystem");
            // macro_id is read from sceneInfo when the task runs, not when it is constructed.
            param.macro_id = sceneInfo.macro_id;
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
        // Invoked on the main thread before super; result is either the response body or "Fail".
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

    public interface SceneCtrlCallback {
        void onCtrlCallback(String dev);
    }
}
