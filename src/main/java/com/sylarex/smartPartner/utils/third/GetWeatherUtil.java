/*
 * Fetches the current weather from the Seniverse now.json API and caches the latest result in
 * shared preferences as a URL-encoded, Java-serialized WeatherInfo. getLocalWeatherInfo reads that
 * cache. On request, it returns the cache only if the entry is under an hour old and was fetched
 * by the method (coordinates or IP) that the stored coordinates now imply. getWeatherInfo queries
 * by the stored coordinates or by IP and delivers the result asynchronously through
 * GetWeatherOkListener. Both methods share locationAvailable.
 */
package com.sylarex.smartPartner.utils.third;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.been.WeatherInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取天气信息
 */

public class GetWeatherUtil {
    private String TAG = GetWeatherUtil.class.getSimpleName();
    private Context context;
    private String weatherUrl;
    private GetWeatherOkListener listener;
    private String method = "ip";
    /**
     * Set to true by either method once positive coordinates are found, and never set back to
     * false on this instance.
     */
    private boolean locationAvailable = false;

    public GetWeatherUtil(Context context, GetWeatherOkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 获取本地天气缓存
     * @param needTimer 是否需要考虑时间和定位
     */
    public WeatherInfo getLocalWeatherInfo(boolean needTimer) {
        // Reads the entry that onResponse writes after a successful parse.
        String data = SharePrefUtil.getString(context, "weather", null);
        float latitude = SharePrefUtil.getFloat(context, "LATITUDE", 0);
        float longitude = SharePrefUtil.getFloat(context, "LONGITUDE", 0);
        // Both values must be greater than zero, and the default of 0 means no stored coordinates.
        if (latitude > 0 && longitude > 0) {
            locationAvailable = true;
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                WeatherInfo info = deSerialization(data);
                // Without the timer check, the cached entry is returned whatever its age or
                // method.
                if (needTimer == false) {
                    return info;
                } else {
                    // Example: an entry tagged "ip" is skipped once coordinates become available,
                    // so the caller fetches again by location.
                    if ((locationAvailable && TextUtils.equals(info.method, "location")) || (!locationAvailable && TextUtils.equals(info.method, "ip"))) {
                        long long1 = System.currentTimeMillis();
                        // The age is in seconds and compared with 3600. An entry from 30 minutes
                        // ago gives 1800 and is returned, while one from 90 minutes ago gives 5400
                        // and falls through to null.
                        long long2 = (long1 - info.getTime) / 1000;
                        Log.e(TAG, " data:" + info.toString() + "  long:" + long2);
                        if (long2 < (1 * 60 * 60)) {
                            Log.e(TAG, "获取缓存::::::::::::::::");
                            return info;
                        }
                    }
                }
            } catch (Exception e) {
                // Failures to decode or deserialize are only printed, and the method goes on to
                // return null.
                e.printStackTrace();
            }
        }
        // Returns null when there is no cache, the entry is too old, the method does not match, or
        // decoding fails.
        return null;
    }

    /**
     * 获取网络天气
     */
    public WeatherInfo getWeatherInfo() {
        float latitude = SharePrefUtil.getFloat(context, "LATITUDE", 0);
        float longitude = SharePrefUtil.getFloat(context, "LONGITUDE", 0);
        if (latitude > 0 && longitude > 0) {
            locationAvailable = true;
        }
        // Coordinates go into the location parameter as "latitude:longitude".
        if (locationAvailable) {
            weatherUrl = "https://api.seniverse.com/v3/weather/now.json?key=YOUR_SENIVERSE_KEY&location="
                    + latitude + ":" + longitude + "&language=zh-Hans&unit=c";
        } else {
            weatherUrl = "https://api.seniverse.com/v3/weather/now.json?key=YOUR_SENIVERSE_KEY&location=ip&language=zh-Hans&unit=c";
        }
        // Masks the key parameter's value before logging the URL.
        Log.e(TAG, "getWeatherInfo: 请求URL = " + weatherUrl.replaceAll("key=[^&]*", "key=***"));
        Call mCall = OkHttpUtil.getOkHttpClient().newCall(OkHttpUtil.requestByGet(weatherUrl));
        // OkHttp runs these callbacks on a background thread, so the listener is not called on the
        // main thread.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Fail++++++++++++++++++++++");
                if (listener != null) {
                    listener.getWeatherFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, " result:" + result);
                // A body without a "results" key is reported to the listener as a failure.
                if (!result.contains("\"results\"")) {
                    if (listener != null) {
                        listener.getWeatherFailed();
                    }
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    WeatherInfo info = new WeatherInfo();
                    info.getTime = System.currentTimeMillis();
                    jsonObject = new JSONObject(result);
                    // Only the first element of results is read, taking the city name from
                    // location and text, code and temperature from now.
                    JSONArray array = new JSONArray(jsonObject.getString("results"));
                    JSONObject jsonObject2 = new JSONObject(array.getJSONObject(0).getString("location"));
                    info.address = jsonObject2.getString("name");

                    JSONObject jsonObject3 = new JSONObject(array.getJSONObject(0).getString("now"));
                    info.weatherState = jsonObject3.getString("text");
                    info.code = jsonObject3.getString("code");
                    info.temperature = jsonObject3.getString("temperature");
                    // The tag matches the check in getLocalWeatherInfo, so a later cache read can
                    // tell whether this entry fits the current location state.
                    info.method = locationAvailable ? "location" : "ip";
                    Log.e(TAG, " data:+++::::" + info.toString());
                    // The cache is updated before the listener hears of success.
                    SharePrefUtil.saveString(context, "weather", serialize(info));
                    if (listener != null) {
                        listener.getWeatherSuccessed(info);
                    }
                } catch (JSONException e) {
                    // A parse error is only printed, and the listener receives neither callback.
                    e.printStackTrace();
                }
            }
        });
        // Always null, because the result arrives only through the listener.
        return null;
    }

    /**
     * 与服务器交互的监听
     */
    public interface GetWeatherOkListener {
        public void getWeatherSuccessed(WeatherInfo info);

        public void getWeatherFailed();
    }

    private String serialize(WeatherInfo info) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(info);
        // ISO-8859-1 maps each byte to one char, so the bytes survive the String round trip, and
        // URL encoding makes the text safe to store as a preference.
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        serStr = URLEncoder.encode(serStr, "UTF-8");
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }

    /**
     * Undoes serialize in reverse order: URL-decode, turn the chars back into bytes through
     * ISO-8859-1, then read the object.
     */
    private WeatherInfo deSerialization(String data) throws IOException, ClassNotFoundException {
        String redStr = URLDecoder.decode(data, "UTF-8");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        WeatherInfo info = (WeatherInfo) objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return info;
    }
}
