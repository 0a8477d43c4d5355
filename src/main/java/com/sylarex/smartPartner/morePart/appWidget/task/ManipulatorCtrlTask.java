/*
 * Sends a toggle command for a manipulator device. The requested onoff is the inverse of the
 * cached sw property, so the outcome depends on how recent ctrlDev is. doInBackground fills
 * ManipulatorCtrlParams with the method name, a millisecond timestamp, the selected home id, the
 * device ids, the app id, a fixed random value and an MD5 sign, then posts them as JSON.
 * onPostExecute forwards the body to ManipulatorCtrlCallback on the UI thread. Any exception is
 * caught and becomes a null result, so callbacks must accept null.
 */
package com.sylarex.smartPartner.morePart.appWidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.openSystemSdk.utils.OkHttpUtil;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.params.ManipulatorCtrlParams;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ManipulatorCtrlTask extends AsyncTask<String,Integer,String> {

    private static final String TAG = "ManipulatorCtrlTask";
    private Context context;
    private ManipulatorCtrlCallback callback;
    private CloudDevInfo ctrlDev;

    public ManipulatorCtrlTask(Context context, CloudDevInfo ctrlDev,ManipulatorCtrlCallback callback) {
        this.context = context;
        this.ctrlDev = ctrlDev;
        this.callback  = callback;
    }


    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: ");
        try{
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            ManipulatorCtrlParams params = new ManipulatorCtrlParams();
            params.method = "ctrlDeviceRequest";
            // The time is taken once and reused in the sign below, so the signed value and the
            // sent value match.
            params.time = String.valueOf(System.currentTimeMillis());
            params.home_id = SharePrefUtil.getString(context,"CHOOSE_HOME_ID","");
            params.sub_id = ctrlDev.sub_id;
            params.md5 = ctrlDev.md5;
            params.appID = "YOUR_APP_ID";
            params.ramdon = "21344";
            // The sign is the MD5 of a fixed prefix, then time, then ramdon, then a fixed suffix,
            // in that order; changing time or ramdon after this line would leave the sign out of
            // step with the payload.
            params.sign = OkHttpUtil.stringMD5("Sylarex@YOUR_APP_IDYOUR_APP_SECRET"+params.time+params.ramdon+"@OpenSystem");
            params.type = "manipulator";
            // request the opposite of the current state
            ManipulatorCtrlParams.DataCatetory dataCatetory = new ManipulatorCtrlParams.DataCatetory();
            // Only sw == 1 maps to 0, and every other value requests 1. Example: cached sw 1 sends
            // onoff 0, while sw 0 sends onoff 1.
            dataCatetory.onoff = (ctrlDev.property.sw == 1? 0:1);
            Log.e(TAG, "dataCatetory.onoff =  "+dataCatetory.onoff );
            params.data = dataCatetory;
            Gson gson = new Gson();
            String gsonStr = gson.toJson(params);
            Request request = OkHttpUtil.getPostJsonRequest3(gsonStr);
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            return response.body().string();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e(TAG, "onPostExecute: " );
        super.onPostExecute(s);
        // Called after super on the main thread; s is null when anything in doInBackground threw.
        callback.onManipulatorCtrlResult(s);
    }

    public interface ManipulatorCtrlCallback{
        void onManipulatorCtrlResult(String result);
    }
}
