/*
 * Sends recognized voice text for a home to a remote control endpoint and reports the server's
 * reply text through a callback. sendControlRequest builds its own client with 5-second connect,
 * write and read timeouts, posts txt, home_id and language_type as a form, and enqueues the call,
 * so it returns at once. The callback runs on OkHttp's background thread rather than the main
 * thread, so any UI work in it has to be posted back.
 */
package com.sylarex.openSystemSdk.task;

import android.util.Log;

import com.gl.StateType;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 语音控制设备
 */

public class VoiceControlDeviceTask {

    private static final String TAG = "VoiceControlTask";
    private String text;
    private String homeId;
    private String languageType;
    private VoiceControlCallback ctrlCallback;

    public VoiceControlDeviceTask(String text, String homeId, String languageType, VoiceControlCallback ctrlCallback) {
        this.text = text;
        this.homeId = homeId;
        this.languageType = languageType;
        this.ctrlCallback = ctrlCallback;
    }

    public void sendControlRequest() {
        // A new client is built for each request instead of using the shared OkHttpUtil client, so
        // these short timeouts apply only here.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        // OkHttp rejects null form values, so text, homeId and languageType must all be non-null.
        FormBody body = new FormBody.Builder()
                .add("txt", text)
                .add("home_id", homeId)
                .add("language_type", languageType)
                .build();
        Request request = new Request.Builder()
                .url("https://voice.vendor.example/slb/jilian_voice/ctrl_slave.php")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
                // Network failures and timeouts report FAILED with an empty string, never with
                // null.
                ctrlCallback.onControlCallback(StateType.FAILED, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked, so the body of an error response still goes on
                // to JSON parsing.
                String mResult = response.body().string();
                Log.e(TAG, "onResponse: " + mResult);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(mResult);
                    Log.e(TAG, " result:" + mResult);
                    // 反馈的文字
                    String feedBackText = jsonObject.getString("txt");
                    ctrlCallback.onControlCallback(StateType.OK, feedBackText);
                } catch (Exception e) {
                    e.printStackTrace();
                    ctrlCallback.onControlCallback(StateType.FAILED, "");
                }
            }
        });
    }

    public interface VoiceControlCallback {
        void onControlCallback(StateType state, String result);
    }
}
