/*
 * Fetches app upgrade notes from the vendor server on a background thread and hands them to a
 * callback on the main thread, split per version. The constructor fixes the query: type, version,
 * data selector and a language number taken from the current app language. doInBackground builds a
 * GET URL and returns the raw body, or "fail" on an I/O error. onPostExecute turns that body into
 * a list of versions and a map from version to note text. As with any AsyncTask, an instance runs
 * only once.
 */
package com.sylarex.smartPartner.utils.server;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppUpdataInfoUtils extends AsyncTask<String, Integer, String> {

    /**
     * Read only in onPostExecute, so setListenner can replace it at any time before the task
     * finishes; when it is null the fetched result is dropped.
     */
    private GetAppUpdataInfoCallBack resultCallBack;
    private int type;
    private String data;
    private String ver;
    /**
     * Ordinal of GlobalVars.languageType, captured at construction, so a later language change
     * does not affect a task already built.
     */
    private int lang;

    public interface GetAppUpdataInfoCallBack {
        /**
         * result is 0 on success and 1 when the body is "null", "fail" or not valid JSON; on
         * failure ditctInfo is null and vers is empty.
         */
        void onGetResutl(Map<String,String> ditctInfo, List<String> vers, int result);
    }

    public GetAppUpdataInfoUtils(int type, String ver, String data, GetAppUpdataInfoCallBack callBack) {
        this.resultCallBack = callBack;
        this.type = type;
        this.ver = ver;
        this.data = data;
        this.lang = GlobalVars.languageType.ordinal();
    }

    public void setListenner(GetAppUpdataInfoCallBack callBack) {
        this.resultCallBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("https://www.vendor.example/thinker/np/app_upgrade_info.php?")
                .append("type=").append(type)
                .append("&lang=").append(lang);
        // With data "all" the ver value is left out. For example, type 1 and lang 0 give
        // "...?type=1&lang=0&data=all", while ver "2.1" with data "x" gives
        // "...?type=1&lang=0&ver=2.1&data=x".
        if(data.equals("all")){
            sbUrl.append("&data=").append(data);
        }else{
            sbUrl.append("&ver=").append(ver)
                    .append("&data=").append(data);
        }

        OkHttpClient client = OkHttpUtil.getOkHttpClient();

        Log.e("GetAppUpdataInfo", "doInBackground:sbUrl.toString() =  "+sbUrl.toString());
        Request request = OkHttpUtil.requestByGet(sbUrl.toString());
        try {
            Response response = client.newCall(request).execute();
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // This literal "fail" is the marker onPostExecute checks to report result 1.
            result = "fail";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if(resultCallBack == null) return;

        if (result.equals("null") || result.equals("fail")){
            resultCallBack.onGetResutl(null, new ArrayList<String>(), 1);
        } else {
            Log.e("GetAppUpdataInfo", " result_out:" + result);
            JSONObject object;
            List<String> vers = new ArrayList<>();
            Map<String,String> ditctInfo = new HashMap<>();
            try {
                // "all" expects a JSON object keyed by version. vers keeps the key order the
                // iterator yields, but the HashMap has no order, so callers should walk vers to
                // list the versions.
                if(data.equals("all")){
                    object = new JSONObject(result);
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        vers.add(key);
                        String resultString = parseUpdataInfo(object.getString(key));
                        ditctInfo.put(key, resultString);
                    }
                }else{
                    // Otherwise the whole body is one array of lines, stored under the requested
                    // ver. parseUpdataInfo swallows its own parse errors, so a malformed body here
                    // yields an empty string with result 0 rather than 1.
                    vers.add(ver);
                    result = parseUpdataInfo(result);
                    ditctInfo.put(ver, result);
                }
                resultCallBack.onGetResutl(ditctInfo, vers, 0);
            } catch (JSONException e) {
                e.printStackTrace();
                resultCallBack.onGetResutl(null, new ArrayList<String>(), 1);
            }
        }
    }

    /**
     * Joins the JSON array's string elements with "\n" and adds no trailing newline, so ["Fix
     * crash","New UI"] becomes "Fix crash\nNew UI". On a parse error it returns whatever was
     * joined so far, usually "".
     */
    private String parseUpdataInfo(String result){
        StringBuilder info = new StringBuilder();
        try {
            JSONArray object = new JSONArray(result);
            for(int i = 0; i < object.length(); i++){
                info.append((String)object.get(i));
                if(i != object.length() - 1){
                    info.append("\n");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
