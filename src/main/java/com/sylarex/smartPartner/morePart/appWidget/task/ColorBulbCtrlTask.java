/*
 * Sends one colour-bulb control request to the cloud from a widget key press, off the main thread.
 * The constructor stores the device snapshot and the key code. doInBackground reads the home id
 * from shared preferences, signs the request and builds the data block from the snapshot's current
 * property. It then overrides that block according to the key, posts it as JSON and returns the
 * response body. onPostExecute hands that body, or "Fail" on an I/O error, to the callback on the
 * main thread.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.data.BulbColor;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.ColorBulbCtrlParam;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ColorBulbCtrlTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "ColorBulbCtrlTask";

    private Context context;
    private ColorBulbCtrlCallback callback;
    private CloudDevInfo ctrlDev;
    /**
     * Key code compared against the BulbModeType modes; for preset keys it is also sent unchanged
     * as the model value.
     */
    private int keyType;

    public interface ColorBulbCtrlCallback {
        void onCtrlCallback(String result);
    }

    public ColorBulbCtrlTask(Context context, CloudDevInfo ctrlDev, int keyType, ColorBulbCtrlCallback callback) {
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
    protected String doInBackground(String... params) {
        Log.e(TAG, "doInBackground: keyType = " + keyType);
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            ColorBulbCtrlParam p = new ColorBulbCtrlParam();
            p.method = "ctrlDeviceRequest";
            // Millisecond timestamp that is both sent and mixed into the signature, so it has to
            // be set before raw is built.
            p.time = String.valueOf(System.currentTimeMillis());
            // The home id comes from shared preferences under CHOOSE_HOME_ID, not from the device
            // object.
            p.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            p.sub_id = ctrlDev.sub_id;
            p.md5 = ctrlDev.md5;
            p.appID = "YOUR_APP_ID";
            p.ramdon = "21344";
            // Request signature: MD5 over app id, app secret, time and nonce
            String raw = "Sylarex@" + p.appID + "YOUR_APP_SECRET"
                    + p.time + p.ramdon + "@OpenSystem";
            // Computed after appID, time and ramdon are assigned because raw reads all three;
            // changing any of them afterwards would send a sign that no longer matches the fields.
            p.sign = OkHttpUtil.stringMD5(raw);
            p.type = "Color_Bulb";
            ColorBulbCtrlParam.DataCatetory dC = new ColorBulbCtrlParam.DataCatetory();
            Log.e(TAG, "doInBackground: ctrlDev.property.Switch = " + ctrlDev.property.Switch.toString());
            // Switch is turned into text and parsed as a double, so a value such as 1.0 becomes
            // "1.0", then 1, and sw becomes 1; any non-zero value maps to 1. Text that does not
            // parse throws NumberFormatException, which the IOException catch does not handle.
            if (Double.valueOf(String.valueOf(ctrlDev.property.Switch)).intValue() == 0) {
                dC.sw = 0;
            } else {
                dC.sw = 1;
            }
            Log.e(TAG, "doInBackground: ctrlDev.property.model = " + ctrlDev.property.model.toString());
            // Parsed the same way as Switch, so a stored 3.0 yields model 3.
            dC.model = Double.valueOf(String.valueOf(ctrlDev.property.model)).intValue();
            // Colour channels and brightness start as the device's current values, so the SWITCH
            // key below sends the existing colour with only the on/off state changed.
            dC.white = ctrlDev.property.white;
            dC.red = ctrlDev.property.red;
            dC.green = ctrlDev.property.green;
            dC.blue = ctrlDev.property.blue;
            dC.bightness = ctrlDev.property.brightness;
            if (keyType == BulbModeType.SWITCH.getMode()) {
                // Toggle: a bulb reported on (sw 1) is sent 0, and anything else is sent 1.
                int bulbstate = (dC.sw == 1 ? 0 : 1);
                dC.sw = bulbstate;
            } else if (keyType == BulbModeType.SUNLIGHT.getMode()) {
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.SUNLIGHT[0];
                dC.red = BulbColor.SUNLIGHT[1];
                dC.green = BulbColor.SUNLIGHT[2];
                dC.blue = BulbColor.SUNLIGHT[3];
                dC.bightness = 100;
            } else if (keyType == BulbModeType.DINNER.getMode()) {
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.DINNER[0];
                dC.red = BulbColor.DINNER[1];
                dC.green = BulbColor.DINNER[2];
                dC.blue = BulbColor.DINNER[3];
                dC.bightness = 100;
            } else if (keyType == BulbModeType.READING.getMode()) {
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.READING[0];
                dC.red = BulbColor.READING[1];
                dC.green = BulbColor.READING[2];
                dC.blue = BulbColor.READING[3];
                dC.bightness = 100;
            } else if (keyType == BulbModeType.MOVIE.getMode()) {
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.MOVIE[0];
                dC.red = BulbColor.MOVIE[1];
                dC.green = BulbColor.MOVIE[2];
                dC.blue = BulbColor.MOVIE[3];
                dC.bightness = 100;
            } else if (keyType == BulbModeType.SLEEP.getMode()) {
                // SLEEP differs from the other presets only in its brightness of 50.
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.SLEEP[0];
                dC.red = BulbColor.SLEEP[1];
                dC.green = BulbColor.SLEEP[2];
                dC.blue = BulbColor.SLEEP[3];
                dC.bightness = 50;
            } else if (keyType == BulbModeType.THREE_CHANGE.getMode()) {
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.THREE_CHANGE[0];
                dC.red = BulbColor.THREE_CHANGE[1];
                dC.green = BulbColor.THREE_CHANGE[2];
                dC.blue = BulbColor.THREE_CHANGE[3];
                dC.bightness = 100;
            } else if (keyType == BulbModeType.THREE_FLASH.getMode()) {
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.THREE_FLASH[0];
                dC.red = BulbColor.THREE_FLASH[1];
                dC.green = BulbColor.THREE_FLASH[2];
                dC.blue = BulbColor.THREE_FLASH[3];
                dC.bightness = 100;
            } else if (keyType == BulbModeType.SEVEN_CHANGE.getMode()) {
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.SEVEN_CHANGE[0];
                dC.red = BulbColor.SEVEN_CHANGE[1];
                dC.green = BulbColor.SEVEN_CHANGE[2];
                dC.blue = BulbColor.SEVEN_CHANGE[3];
                dC.bightness = 100;
            } else if (keyType == BulbModeType.SEVEN_FLASH.getMode()) {
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.SEVEN_FLASH[0];
                dC.red = BulbColor.SEVEN_FLASH[1];
                dC.green = BulbColor.SEVEN_FLASH[2];
                dC.blue = BulbColor.SEVEN_FLASH[3];
                dC.bightness = 100;
            } else {
                // Any key that matched no mode above, including unknown codes, falls back to the
                // SEVEN_GRADIENT colours at brightness 50, and its raw code is still sent as
                // model.
                dC.sw = 1;
                dC.model = keyType;
                dC.white = BulbColor.SEVEN_GRADIENT[0];
                dC.red = BulbColor.SEVEN_GRADIENT[1];
                dC.green = BulbColor.SEVEN_GRADIENT[2];
                dC.blue = BulbColor.SEVEN_GRADIENT[3];
                dC.bightness = 50;
            }
            p.data = dC;
            String data = new Gson().toJson(p);
            Call call = okHttpClient.newCall(OkHttpUtil.getPostJsonRequest3(data));
            // execute blocks until the response arrives, which is acceptable here because
            // doInBackground runs on a worker thread.
            Response response = call.execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // Network or body-read failures reach the callback as the literal "Fail" instead of a
            // response body.
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread after doInBackground; the callback gets the raw response text
        // without any parsing.
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }
}
