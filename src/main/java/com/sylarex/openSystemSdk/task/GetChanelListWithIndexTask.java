/*
 * Fetches one page of the channel list over HTTP on a background thread and hands the parsed
 * entries to a callback on the main thread. doInBackground fills the index into the URL template
 * and returns the raw body, or the marker "Fail" on an I/O error. onPostExecute turns that into
 * either FAILED with an empty list or OK with ChannelInfo entries taken from the "catalog" field.
 * An AsyncTask instance runs only once, so each request needs a new instance.
 */
package com.sylarex.openSystemSdk.task;

import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.gl.ChannelInfo;
import com.gl.StateType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetChanelListWithIndexTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetChanelListWithIndexTask";


    // 频道列表url
    private String url = "https://www.vendor.example/thinker/channel/ch_fetch_list.php?n=%d";

    private int index;
    private GetChanelListCallback callback;


    public GetChanelListWithIndexTask(int index,GetChanelListCallback callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        Request request = null;
        OkHttpClient client = null;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale; an index of 3
            // yields a URL ending in "?n=3".
            requestBuilder.url(String.format(Locale.ENGLISH, url, index));
            request = requestBuilder.build();
            client = OkHttpUtil.getOkHttpClient();
            // The status code is not checked, so an error response's body still goes on to JSON
            // parsing.
            result = client.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // "Fail" is the failure marker read by onPostExecute; a server body that is exactly
            // "Fail" is treated the same way.
            result = "Fail";
        }
        return result;
    }
    @Override
    protected void onPostExecute(String result) {
        if (result.equals("Fail")) {
            callback.onCallback(StateType.FAILED, new ArrayList<ChannelInfo>());
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // getString returns the text of the catalog value, which is then parsed as an
                // array, so this works whether the server sends an array or a JSON-encoded string.
                String str = jsonObject.getString("catalog");
                JSONArray arry = new JSONArray(str);
                List<ChannelInfo> channelInfos = new ArrayList<>();
                if (arry.length() > 0) {
                    for (int i = 0; i < arry.length(); i++) {
                        ChannelInfo devinfo = new ChannelInfo("", "", false);
                        JSONObject temp = arry.getJSONObject(i);
                        devinfo.mName = temp.getString("name");
                        devinfo.mChannel = temp.getString("ch");
                        channelInfos.add(devinfo);
                    }
                }
                callback.onCallback(StateType.OK, channelInfos);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onCallback(StateType.FAILED, new ArrayList<ChannelInfo>());
            }

        }
        super.onPostExecute(result);
    }

    public interface GetChanelListCallback {
        void onCallback(StateType state, List<ChannelInfo> list);
    }

}
