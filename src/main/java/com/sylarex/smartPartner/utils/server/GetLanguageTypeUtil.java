/*
 * Requests the push language setting from the vendor server with a parameterless request built by
 * OkHttpUtil. It hands the raw body, or "Fail" on any I/O error, to a LanguageTypeHttpResult on
 * the main thread.
 */
package com.sylarex.smartPartner.utils.server;

import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;

import java.io.IOException;
import java.net.MalformedURLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetLanguageTypeUtil extends AsyncTask<String, Integer, String> {
    private String url1 = "https://www.vendor.example/thinker/getPushLanguage.php";
    /**
     * Called in onPostExecute without a null check, so the constructor argument must not be null.
     */
    private LanguageTypeHttpResult httpresult;

    public interface LanguageTypeHttpResult {
        void getLanguageTypeCallback(String result);
    }

    public GetLanguageTypeUtil(LanguageTypeHttpResult httpresult) {
        this.httpresult = httpresult;
    }

    @Override
    protected String doInBackground(String... params) {
        String result;
        OkHttpClient client = OkHttpUtil.getOkHttpClient();
        Request request;
        request = OkHttpUtil.getPostNullParameter(url1);
        try {
            Response response = client.newCall(request).execute();
            result = response.body().string();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // The failure marker here is "Fail" with a capital F, unlike the "fail" that the
            // update and IP tasks return. MalformedURLException is itself an IOException, so both
            // branches give the same result.
            result = "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            result = "Fail";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        httpresult.getLanguageTypeCallback(result);
        super.onPostExecute(result);
    }


}
