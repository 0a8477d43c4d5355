/*
 * Runs the scene behind a tapped scene-widget cell. Each start shows a requesting toast, takes the
 * cell position from the intent, looks that position up in the stored scene list for the current
 * home, and sends it with SceneCtrlTask. The reply decides between a success and a failure toast,
 * after which the service stops itself.
 */
package com.sylarex.smartPartner.morePart.appWidget.service;

import android.content.Intent;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.morePart.appWidget.service.base.BaseWidgetService;
import com.sylarex.smartPartner.morePart.appWidget.task.SceneCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.yiyun.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 场景执行
 *
 */
public class SceneExecuteService extends BaseWidgetService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ToastUtils.show(this, R.string.text_requesting);
        // Without the extra, position 0 is used, so the first scene in the list runs.
        int position = intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0);
        executeMacro(position);
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 执行宏场景
     *
     * @param position
     */
    private void executeMacro(int position) {
        // The scene list is reloaded from storage for the current home. An out-of-range position
        // shows the failure toast and stops the service.
        List<CloundSceneInfo> sceneList = WidgetUtil.getCtrlSceneList(this, SharePrefUtil.getString(this, "CHOOSE_HOME_ID", ""));
        if (position < 0 || position >= sceneList.size()) {
            ToastUtils.show(this, R.string.text_macro_executed_fail);
            stopSelf();
            return;
        }
        CloundSceneInfo sceneInfo = sceneList.get(position);
        // The service keeps running until this callback calls stopSelf.
        new SceneCtrlTask(this, sceneInfo,
                new SceneCtrlTask.SceneCtrlCallback() {
                    @Override
                    public void onCtrlCallback(String result) {
                        // Success needs a JSON object whose "ack" is present, non-null and exactly
                        // "ok": {"ack":"ok"} succeeds, while {"ack":"OK"}, {}, a null result or
                        // unparsable text all lead to the failure toast.
                        boolean success = false;
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (!jsonObject.isNull("ack")) {
                                    success = jsonObject.getString("ack").equals("ok");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (success) {
                            ToastUtils.show(SceneExecuteService.this, R.string.text_macro_executed_success);
                        } else {
                            ToastUtils.show(SceneExecuteService.this, R.string.text_macro_executed_fail);
                        }
                        // Reached on success and on failure alike, so every completed request
                        // stops the service.
                        stopSelf();
                    }
                }).execute("");
    }
}
