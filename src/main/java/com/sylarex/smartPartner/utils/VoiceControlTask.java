/*
 * Posts a voice command's text, home id and language type as a form and hands the reply body, or
 * "Fail" on a network error, to the callback given at construction. The call is enqueued, so the
 * callback runs on an OkHttp worker thread rather than the caller's, and any UI work must be
 * posted back by the receiver.
 */
package com.sylarex.smartPartner.utils;

import android.util.Log;

import com.sylarex.smartPartner.been.VoiceControlOrderBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VoiceControlTask {

    private static final String TAG = "VoiceControlTask";
    private VoiceControlCallback ctrlCallback;

    public VoiceControlTask(VoiceControlCallback ctrlCallback) {
        this.ctrlCallback = ctrlCallback;
    }

    public void sendControlRequest(VoiceControlOrderBean order){

        // A new client with 5-second connect, write and read timeouts is built for each request;
        // exceeding any of them ends in onFailure.
        OkHttpClient mClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();
        String ctrOrderUrl = "https://voice.smarthome.example/slb/voice_ctrl/ctrl_slave.php";

        FormBody.Builder builder = new FormBody.Builder();
        FormBody ctrlBody = builder.add("txt", order.txt).add("home_id", order.home_id).add("language_type", order.language_type).build();
        Log.e(TAG, "order.txt = "+ order.txt+" ; order.home_id = "+order.home_id);
        Log.e(TAG, "ctrUrl = "+ ctrOrderUrl);
        Request request = new Request.Builder().url(ctrOrderUrl).post(ctrlBody).build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
                ctrlCallback.getVoiceControlCallback("Fail");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text whatever the HTTP status, so error replies also reach
                // the callback as content rather than as "Fail".
                String responseContent = response.body().string();
                Log.e(TAG, "onResponse: " + responseContent);
                ctrlCallback.getVoiceControlCallback(responseContent);
            }
        });
    }

    public interface VoiceControlCallback{
        void getVoiceControlCallback(String ctrlResponseContext);
    }
}
