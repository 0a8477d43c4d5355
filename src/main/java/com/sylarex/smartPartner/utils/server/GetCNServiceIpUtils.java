/*
 * Asks the mainland server route for a server IP on a background thread and passes the raw reply
 * to a GetIpHttpResultListener on the main thread. doInBackground sends the corp, type and sys
 * tags with the device UUID and app version, and returns the body, or "fail" on an I/O error.
 * onPostExecute forwards that text unchanged, with source code 0.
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

public class GetCNServiceIpUtils extends AsyncTask<String, Integer, String> {

    private GetIpHttpResultListener resultCallBack;
    /**
     * Used on the background thread to read the device UUID and app version, so it must stay valid
     * until the task runs.
     */
    private Context context;

    public GetCNServiceIpUtils(Context context, GetIpHttpResultListener callBack) {
        this.resultCallBack = callBack;
        this.context = context;
    }

    public void setListener(GetIpHttpResultListener callBack) {
        this.resultCallBack = callBack;
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = "https://www.vendor.example/thinker/router/getNPServerIP.php";
        HashMap<String, String> map = new HashMap<>();
        map.put("corp", "sylarex");
        map.put("type", "1");
        map.put("code",  new DeviceUuidFactory(context).getUuid());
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
            result = "fail";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        if (resultCallBack != null) {
            // The code 0 marks this reply; the HK variant passes 1 to the same listener method.
            resultCallBack.getIpCallback(s, 0);
        }
        super.onPostExecute(s);
    }
}
