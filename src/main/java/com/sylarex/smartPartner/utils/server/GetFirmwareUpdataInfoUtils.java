/*
 * Fetches device firmware upgrade notes from the vendor server off the main thread and delivers
 * them to a callback, split per version. The constructor records the query and maps the app
 * language to a server language number. doInBackground issues a GET and returns the body, or
 * "fail" on an I/O error. onPostExecute parses that text into a list of versions and a map from
 * version to notes. Unlike the app variant, it does not log the URL it requests.
 */
package com.sylarex.smartPartner.utils.server;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.gl.LanguageType;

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

public class GetFirmwareUpdataInfoUtils extends AsyncTask<String, Integer, String> {

    private GetFirmwareUpdataInfoCallBack resultCallBack;
    private int type;
    private String data;
    private String ver;
    /**
     * Set in the constructor to 0 for SIMPLIFIED_CHINESE and to 2 for every other language, so the
     * value 1 never appears, unlike the ordinal the app variant sends.
     */
    private int lang;

    public interface GetFirmwareUpdataInfoCallBack {
        /**
         * result is 0 on success and 1 when the body is "null", "fail" or not valid JSON; on
         * failure ditctInfo is null and vers is empty.
         */
        void onGetResutl(Map<String,String> ditctInfo, List<String> vers, int result);
    }

    public GetFirmwareUpdataInfoUtils(int type, String ver, String data, GetFirmwareUpdataInfoCallBack callBack) {
        this.resultCallBack = callBack;
        this.type = type;
        this.ver = ver;
        this.data = data;
        if(GlobalVars.languageType == LanguageType.SIMPLIFIED_CHINESE){
            this.lang = 0;
        }else {
            this.lang = 2;
        }
    }

    public void setListenner(GetFirmwareUpdataInfoCallBack callBack) {
        this.resultCallBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("https://www.vendor.example/thinker/np/device_upgrade_info.php?")
                .append("type=").append(type)
                .append("&lang=").append(lang);
        // Query shape: type 3 with data "all" gives "...?type=3&lang=2&data=all"; any other data
        // puts the version first, e.g. "...?type=3&lang=2&ver=1.0.4&data=x".
        if(data.equals("all")){
            sbUrl.append("&data=").append(data);
        }else{
            sbUrl.append("&ver=").append(ver)
                    .append("&data=").append(data);
        }

        OkHttpClient client = OkHttpUtil.getOkHttpClient();
        Request request = OkHttpUtil.requestByGet(sbUrl.toString());
        try {
            Response response = client.newCall(request).execute();
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // Lets onPostExecute report an I/O failure the same way as a literal "null" body, with
            // result 1 and a null map.
            result = "fail";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if(resultCallBack == null) return;

        if (result.equals("null") || result.equals("fail")) {
            resultCallBack.onGetResutl(null, new ArrayList<String>(), 1);
        } else {
            Log.e("GetFirmwareUpdataInfo", " result_out:" + result);
            JSONObject object;
            List<String> vers = new ArrayList<>();
            Map<String,String> ditctInfo = new HashMap<>();
            try {
                // For "all", each top-level key is a version whose value is read as text and
                // joined into lines. A JSONException from the object or from getString sends
                // result 1 and discards any entries already collected.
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
                    // In single-version mode the requested ver is the only key. Because
                    // parseUpdataInfo catches its own errors, an unparseable body still reports 0
                    // with an empty string.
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
     * Joins the array elements with "\n" between them, so ["A","B","C"] gives "A\nB\nC" and []
     * gives "". A parse error is logged and the partial text is returned.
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
