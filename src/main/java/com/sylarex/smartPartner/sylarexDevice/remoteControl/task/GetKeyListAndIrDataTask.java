/*
 * Resolves the IR data for one key of one code file, using a cache before the network. TEST tasks
 * look in the in-memory list GlobalData.dbTestKeyList; CTRL tasks look in shared preferences under
 * a per-file key. On a cache hit, the key's value or NO_THIS_KEY is returned without a request. On
 * a miss, the whole key list for the file is downloaded. It is stored in the cache matching the
 * task type only if it contains the requested key, and the key's value is returned. Every other
 * outcome yields "Fail". The result reaches the callback on the main thread.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl.task;

import android.os.AsyncTask;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.utils.rc.RemoteCtrlUtil;
import com.yiyun.tz.CrashApplication;

import java.io.IOException;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetKeyListAndIrDataTask extends AsyncTask<String, Integer, String> {
    /**
     * Prefix of the shared-preferences key for a cached key list; file "000123" is stored under
     * "DB_IR_2019_FILE_DATA_000123".
     */
    public static final String SaveDataHeader = "DB_IR_2019_FILE_DATA_";
    /**
     * Returned when a cached key list exists for the file but has no entry for the requested key.
     */
    public static final String NoThisKey = "NO_THIS_KEY";
    private int dbType;
    private String fileID;
    private int keyID;
    private TaskType taskType;
    private GetKeyListCallback callback;

    public enum TaskType {
        TEST, CTRL
    }

    public GetKeyListAndIrDataTask(TaskType type, int dbType, int keyID, String fileID, GetKeyListCallback callback) {
        this.taskType = type;
        this.dbType = dbType;
        // Pads with leading zeros to six digits, so "12345" becomes "012345" and "123" becomes
        // "000123". fileID must not be null.
        while(fileID.length() < 6){
            fileID = "0"+fileID;
        }
        this.fileID = fileID;
        this.keyID = keyID;
        this.callback = callback;
    }

    public interface GetKeyListCallback {
        void onCallback(String result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Unlike the other tasks, super runs before the callback; the callback still runs on the main
     * thread.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        callback.onCallback(result);
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Name of the JSON entry to look up, derived from the database type and key id; the
            // same name is used for cache and network lookups.
            String dbCtrlKey = RemoteCtrlUtil.getDbCtrlKeyName(dbType, keyID);

            if (taskType == TaskType.TEST) {
                for (KeyListInfo list :
                        GlobalData.dbTestKeyList) {
                    // Matches file ids case-insensitively. The first matching entry decides the
                    // result, even if later entries for the same id exist.
                    if (list.fileID.equalsIgnoreCase(fileID)) {
                        JSONObject object = new JSONObject(list.keyList);
                        // A cached list without this key returns NO_THIS_KEY immediately and is
                        // not refreshed from the network.
                        if (object.has(dbCtrlKey))
                            return object.getString(dbCtrlKey);
                        else
                            return NoThisKey;
                    }
                }
            } else {
                String fileTag = SaveDataHeader + fileID;

                String saveData = SharePrefUtil.getString(CrashApplication.getInstance().getApplicationContext(),
                        fileTag, "");
                // An empty stored string, the default when nothing was saved, counts as a cache
                // miss and falls through to the download.
                if (!saveData.isEmpty()) {
                    JSONObject object = new JSONObject(saveData);
                    if (object.has(dbCtrlKey))
                        return object.getString(dbCtrlKey);
                    else
                        return NoThisKey;
                }
            }

            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "getkeylistandevent.php"
                    + "?mac=" + mac
                    + "&kfid=" + fileID;

            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            JSONObject object = new JSONObject(Objects.requireNonNull(response.body()).string());
            // A missing or null "keylist", or one without the requested key, skips caching and
            // ends in "Fail" rather than NO_THIS_KEY.
            if (!object.isNull("keylist")) {
                JSONObject keylist = object.getJSONObject("keylist");
                if (keylist.has(dbCtrlKey)) {
                    // The list is cached only when it holds the requested key, so a list lacking
                    // it is downloaded again on each request.
                    if (taskType == TaskType.TEST) {
                        KeyListInfo info = new KeyListInfo();
                        info.fileID = fileID;
                        info.keyList = object.getString("keylist");
                        GlobalData.dbTestKeyList.add(info);
                    } else {
                        String fileTag = SaveDataHeader + fileID;
                        SharePrefUtil.saveString(CrashApplication.getInstance().getApplicationContext(), fileTag,
                                object.getString("keylist"));
                    }
                    return keylist.getString(dbCtrlKey);
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        // Reached after a JSON or I/O error, or when the downloaded list lacks the key.
        return "Fail";
    }

    /**
     * One in-memory cache entry for TEST lookups: the padded file id and the key list as raw JSON
     * text.
     */
    public class KeyListInfo {
        String fileID;
        String keyList;
    }
}
