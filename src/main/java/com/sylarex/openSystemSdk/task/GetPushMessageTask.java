/*
 * Fetches one page of alert messages for the logged-in user and splits each into a device name, an
 * action and display times for a callback. doInBackground builds a form-style text from the
 * current username, the remote session bytes, the page index and a fixed page size, then sends it
 * with the request built by OkHttpUtil.getTextRequest. onPostExecute parses the "messages" array
 * on the main thread, and any parsing or formatting error yields FAILED with an empty list.
 * GlobalVars.soLib must already be set up with a logged-in user before the task runs.
 */
package com.sylarex.openSystemSdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.R;
import com.sylarex.openSystemSdk.bean.MessageInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.MD5Generator;
import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.gl.StateType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表
 */

public class GetPushMessageTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private GetPushMessageCallback callback;
    private String url = "https://www.alerts-vendor.example/thinker/router/msg/corp/fetch_alert.php";
    private int pageIndex;
    /**
     * Page size sent as "amount"; fixed at 20 per request.
     */
    private int count = 20;

    public GetPushMessageTask(Context context, int page, GetPushMessageCallback callback) {
        this.context = context;
        this.pageIndex = page;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        try {
            StringBuffer sb = new StringBuffer();
            byte[] session = GlobalVars.soLib.userHandle.userGetRemoteSession();
            // The raw session bytes are turned into a string before being placed in the text.
            String sessionStr = MD5Generator.bytes2String(session);

            // Values are appended without URL encoding; page 2 gives
            // "username=u&session=s&corp=\"\"&page=2&amount=20" for user u and session s, where
            // corp is literally two quote characters.
            StringBuffer newSb = sb.append("username")
                    .append("=")
                    .append(GlobalVars.soLib.mApi.getCurUsername())
                    .append("&")
                    .append("session")
                    .append("=")
                    .append(sessionStr)
                    .append("&corp=\"\"")
                    .append("&")
                    .append("page")
                    .append("=")
                    .append(pageIndex)
                    .append("&")
                    .append("amount")
                    .append("=")
                    .append(count);

            Request req = OkHttpUtil.getTextRequest(url, newSb.toString());
            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            result = client.newCall(req).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "Fail";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("GetPushMsgUtil", " result:" + result);
        if (result.equals("Fail")) {
            callback.onGetPushCallback(StateType.FAILED, new ArrayList<MessageInfo>());
        } else {
            try {
                JSONObject jsonObject = null;
                List<MessageInfo> messages = new ArrayList<MessageInfo>();
                jsonObject = new JSONObject(result);
                String messageString = jsonObject.getString("messages");
                JSONArray messageArry = new JSONArray(messageString);
                if (messageArry.length() > 0) {
                    Log.e("HistoryInfo", "arry.length() > 0");
                    for (int i = 0; i < messageArry.length(); i++) {
                        jsonObject = messageArry.getJSONObject(i);
                        // The formatted time must be at least 19 characters long; otherwise
                        // substring throws and the catch below reports FAILED for the whole page.
                        String period = TimeUtils.formatDateStr(jsonObject.getString("time"));
                        String times = context.getString(R.string.text_time_clock);
                        // The first 13 characters get the localized clock suffix to form the
                        // period label, while characters 11 to 18 become the time.
                        String addTime = period.substring(0, 13).concat(times);
                        String time = period.substring(11,19);
                        String msg = jsonObject.getString("msg");
                        // 设备名是 msg 中 "]" 及其之前的部分
                        int locationIndex = msg.indexOf("]");
                        String devName = msg.substring(0, locationIndex + 1);
                        String action = msg.substring(locationIndex + 1, msg.length());
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.devName = devName;
                        messageInfo.time = time;
                        messageInfo.action = action;
                        messageInfo.period = addTime;
                        messages.add(messageInfo);
                    }
                }
                callback.onGetPushCallback(StateType.OK, messages);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onGetPushCallback(StateType.FAILED, new ArrayList<MessageInfo>());
            }
        }
    }
    public interface GetPushMessageCallback {
        void onGetPushCallback(StateType state, List<MessageInfo> list);
    }
}
