/*
 * Runs GatherUtil.translateAppWidgetData2DB for the given home and user on a background thread,
 * with no callback.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.smartPartner.utils.GatherUtil;

public class DataBaseTranslateTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "DataBaseTranslateTask";

    private Context context;
    private String homeId;
    private String userId;

    public DataBaseTranslateTask(Context context, String homeId, String userId) {
        this.context = context;
        this.homeId = homeId;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        GatherUtil.translateAppWidgetData2DB(context, homeId, userId);
        // The result is always "Success" whatever the call did, and onPostExecute does nothing
        // with it, so callers get no completion signal.
        return "Success";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
