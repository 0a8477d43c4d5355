/*
 * Runs the same server-IP request as the CN lookup but against the HK host. On a background thread
 * it sends the corp, type and sys tags with the device UUID and app version, and returns the body
 * or "fail". onPostExecute then hands that text to the listener on the main thread with source
 * code 1.
 */
package com.sylarex.smartPartner.utils.server;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.listener.GetIpHttpResultListener;
import com.sylarex.smartPartner.utils.LoginAndRegistUtils;
import com.sylarex.smartPartner.utils.android.DeviceUuidFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetHKServiceIpUtils extends AsyncTask<String, Integer, String> {

    private GetIpHttpResultListener resultCallBack;
    /**
     * Read only in doInBackground, to build the UUID and version fields.
     */
    private Context context;

    public GetHKServiceIpUtils(Context context, GetIpHttpResultListener callBack) {
        this.resultCallBack = callBack;
        this.context = context;
    }

    public void setListener(GetIpHttpResultListener callBack) {
        this.resultCallBack = callBack;
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = "https://www.vendor-hk.example/thinker/router/getNPServerIP.php";
        HashMap<String, String> map = new HashMap<>();
        map.put("corp", "sylarex");
        map.put("type", "1");
        String Uuid = new DeviceUuidFactory(context).getUuid();
        map.put("code", Uuid);
        map.put("version", LoginAndRegistUtils.getAppVersion(context));
        map.put("sys", "1");
        String result;
        OkHttpClient client = OkHttpUtil.getOkHttpClientForGetIP();
        Request request = OkHttpUtil.getKeyMapRequest2(url, map);
        try {
            Response response = client.newCall(request).execute();
            result = Objects.requireNonNull(response.body()).string();
        } catch (IOException e) {
            e.printStackTrace();
            // The listener receives this "fail" text as an ordinary result string; it is not
            // turned into a separate error code.
            result = "fail";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        if (resultCallBack != null) {
            // Code 1 tells a shared listener that this reply came from the HK host; the CN lookup
            // passes 0.
            resultCallBack.getIpCallback(s, 1);
        }
        super.onPostExecute(s);
    }
}
