/*
 * Fetches a channel catalog or a channel list over HTTP on a background thread and passes the
 * parsed ChannelInfo entries to the caller's ChannelHttpResult on the UI thread. The type chosen
 * at construction picks the address in doInBackground and the parsing path in onPostExecute. A
 * transport failure passes between the two as the literal string "Fail".
 */
package com.sylarex.smartPartner.utils.rc;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.ChannelInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVATBChannelUtil extends AsyncTask<String, Integer, String> {

    private String url1 = "https://tvguide.example/channel/ch_fetch_catalog.php";
    private String url2 = "https://tvguide.example/channel/ch_fetch_list.php?n=";
    private ChannelHttpResult httpResult;
    private int getType;
    private Context context;

    /**
     * Only type 2 appends searhIndex to the list address; for example, searhIndex 7 ends the query
     * with n=7. Types other than 1 and 2 use the list address with nothing appended.
     */
    public TVATBChannelUtil(Context context, int type, int searhIndex, ChannelHttpResult httpResult) {
        this.httpResult = httpResult;
        this.getType = type;
        this.context = context;
        if(getType == 2){
            url2 += searhIndex;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String url;
            // Type 1 requests the catalog, and every other type, including 5, requests the list
            // address.
            if(getType == 1){
                url = url1;
            }else{
                url = url2;
            }
            Request request = OkHttpUtil.getPostNullParameter(url);
            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            Response response = client.newCall(request).execute();
            // Any exception, including a null body, is caught and reported as "Fail", so a body
            // that is itself "Fail" cannot be told apart from a failure.
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if(httpResult != null){
            if(result.equals("Fail")){
                ToastUtils.show(context, R.string.text_request_fial);
                httpResult.getChannelCallback(null, getType, 1);
            }else{
                // Type 5 needs only the completion signal, so the body is not parsed.
                if(getType == 5){
                    httpResult.getChannelCallback(null, getType, 0);
                }else{
                    try {
                        JSONArray array;
                        if(getType == 1){
                            // The catalog response is an object whose "catalog" field holds the
                            // array as a string, while list responses are a bare array.
                            JSONObject json1 = new JSONObject(result);
                            array = new JSONArray(json1.getString("catalog"));
                        }else{
                            array = new JSONArray(result);
                        }

                        List<ChannelInfo> list = new ArrayList<>();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                ChannelInfo channel = new ChannelInfo("", "", false);
                                JSONObject object = array.getJSONObject(i);
                                channel.mName = object.getString("name");
                                // Catalog entries carry only a name, but list entries also need a
                                // "ch" field, and a missing field throws JSONException.
                                if(getType != 1){
                                    channel.mChannel = object.getString("ch");
                                }
                                list.add(channel);
                            }
                        }
                        httpResult.getChannelCallback(list, getType, 0);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        ToastUtils.show(context, R.string.text_request_fial);
                        // A parse failure reports a null list with error flag 0, unlike the
                        // network path, which uses 1.
                        httpResult.getChannelCallback(null, getType, 0);
                    }
                }
            }
        }
        super.onPostExecute(result);
    }


    public interface ChannelHttpResult {
        void getChannelCallback(List<ChannelInfo> list, int type, int error);
    }
}
