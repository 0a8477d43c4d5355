/*
 * Loads a page of the signed-in user's voice charge or consumption records and passes the response
 * text to a callback. The constructor picks the endpoint from type. doInBackground reads the
 * current username and remote session from GlobalVars.soLib, POSTs them as form fields through
 * HttpURLConnection and collects the reply. onPostExecute forwards that reply, or "Fail" after any
 * I/O error.
 */
package com.sylarex.smartPartner.utils.server;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.MD5Generator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetMobilePayRecodeUtil extends AsyncTask<String, Integer, String> {

    private GetMobilePayRecodeResult httpResult;
    private String urlString;
    /**
     * The constructor argument replaces this default and chooses the endpoint: "1" selects the
     * charge URL and any other value selects the consume URL.
     */
    private String type = "1";
    private int page;
    private int size;

    public interface GetMobilePayRecodeResult {
        void getMobilePayRecodeCallback(String result);
    }

    public GetMobilePayRecodeUtil(String type, int page, int size, GetMobilePayRecodeResult httpResult) {
        this.type = type;
        this.page = page;
        this.size = size;
        this.httpResult = httpResult;
        if (type.equals("1")) {  //  1 表示充值记录
            this.urlString = "https://www.vendor.example/thinker/router/voice/fetch_charge.php";
        } else {  //  2 表示消费记录
            this.urlString = "https://www.vendor.example/thinker/router/voice/fetch_consume.php";
        }
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            URL url = new URL(urlString);
            StringBuffer sb = new StringBuffer();
            String str_username = GlobalVars.soLib.mApi.getCurUsername();
            String str_session = MD5Generator.bytes2String(GlobalVars.soLib.userHandle.userGetRemoteSession());
            // The username is appended as it is; values are not URL-encoded.
            sb.append("username").append("=").append(str_username);
            sb.append("&");
            sb.append("session").append("=").append(str_session);
            sb.append("&");
            // With page 0 and size 20 the body reads
            // "username=<name>&session=<session>&page=0&amount=20"; size is sent under the name
            // amount.
            sb.append("page").append("=").append(String.valueOf(page));
            sb.append("&");
            sb.append("amount").append("=").append(String.valueOf(size));
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            // Allows 10 s to connect but only 3 s between reads, so a slow reply surfaces as an
            // IOException and returns "Fail".
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // getBytes() with no argument uses the platform default charset, which is UTF-8 on
            // Android.
            byte[] mydata = sb.toString().getBytes();
            connection.getOutputStream().write(mydata);
            connection.connect();
            // An HTTP error status makes getInputStream throw an IOException, which also ends in
            // "Fail".
            InputStream is = connection.getInputStream();
            StringBuilder resultBuilder = new StringBuilder();
            String line;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            line = reader.readLine();
            // Lines are joined without their line breaks, so a multi-line reply arrives as a
            // single line.
            while (line != null) {
                resultBuilder.append(line);
                line = reader.readLine();
            }
            is.close();
            return resultBuilder.toString();
        } catch (MalformedURLException e) {
            Log.e("MalformedURLException", e.getMessage());
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // No null check here, so the callback given to the constructor must be non-null.
        httpResult.getMobilePayRecodeCallback(result);
        super.onPostExecute(result);
    }

}
