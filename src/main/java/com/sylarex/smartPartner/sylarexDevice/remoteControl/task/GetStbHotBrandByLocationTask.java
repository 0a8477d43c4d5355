/*
 * Requests a location-based brand list for a device type from the cloud IR service and passes the
 * raw response to a callback. Latitude and longitude come from shared preferences, read through
 * the stored Context. The GET request runs in doInBackground, and onPostExecute forwards the body,
 * or "Fail" after an I/O error, on the main thread. The caller constructs the task and calls
 * execute().
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.data.GlobalData;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetStbHotBrandByLocationTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetBrandListByLocatio";
    private int dev_id;
    private GetBrandListCallback callback;
    private boolean isEnglish;
    private Context context;

    public GetStbHotBrandByLocationTask(Context context, int dev_id, boolean isEnglish, GetBrandListCallback callback) {
        this.context = context;
        this.dev_id = dev_id;
        this.isEnglish = isEnglish;
        this.callback = callback;
    }

    public interface GetBrandListCallback {
        void onCallback(String result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            String header = GlobalData.CLOUD_IR_2019_BASE_URL;
            // Both coordinates default to -1 when no value is stored, and that default is sent to
            // the service as is.
            float lat = SharePrefUtil.getFloat(context, "LATITUDE", -1f);
            float lng = SharePrefUtil.getFloat(context, "LONGITUDE", -1f);
            // Floats are appended via their string form, so a latitude of 31.5 appears as
            // "lat=31.5" and the default appears as "-1.0". Longitude precedes latitude in the
            // query.
            String url = header + "getbrandlist_city.php"
                    + "?mac=" + mac
                    + "&device_id=" + dev_id
                    + "&lng=" + lng
                    + "&lat=" + lat;
            // English is requested only when isEnglish is true; otherwise the service default
            // applies.
            if (isEnglish) {
                url += "&lang=en";
            }
            Log.e(TAG, "onPostExecute: url = " + url);

            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error becomes the result "Fail".
            return "Fail";
        }
    }
    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: result = " + result);
        // Runs on the main thread with the result of doInBackground.
        callback.onCallback(result);
        super.onPostExecute(result);
    }
}
