/*
 * Checks the app-widget jobs against the cloud. Every control task is run with a device, scene or
 * mode that does not exist, and each must get back the matching "no such …" message; the scene
 * list request must return a "macros" field. The second test removes the widget's device from the
 * home, then fires a switch action through the widget service and expects the failure toast.
 * WidgetHome builds a home before each test and releases it after, so the tests share no devices.
 */
package com.sylarex.smartPartner.morePart;

import static com.sylarex.thinker.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetManageActivity;
import com.sylarex.smartPartner.morePart.appWidget.service.DeviceActionExecuteService;
import com.sylarex.smartPartner.morePart.appWidget.task.ACPanelCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.AirConditionCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.AirConditionCtrlTask2;
import com.sylarex.smartPartner.morePart.appWidget.task.ColorBulbCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.CustomCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.FbCurtainCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.FbSwitchCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.GetSceneListTask;
import com.sylarex.smartPartner.morePart.appWidget.task.ManipulatorCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.SceneCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.SetSecurityModeTask;
import com.sylarex.smartPartner.morePart.appWidget.task.SocketCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.TVSTBCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.WifiCurtainCtrlTask;
import com.sylarex.smartPartner.morePart.appWidget.task.WifiSwitchCtrlTask;
import com.yiyun.tz.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The rules the widget jobs rest on: every request is signed as the open API checks, and a
 * control the cloud refuses is shown as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Before
    public void home() throws InterruptedException {
        // Every test needs the home and globals that WidgetHome sets up; free undoes this after
        // each test.
        WidgetHome.withHome();
    }

    @After
    public void free() {
        WidgetHome.release();
    }

    @Test
    public void everyWidgetRequestIsSigned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One device record is shared by all twelve control tasks. Its property fields are filled
        // so each task can build its request, and the test expects the cloud to answer that no
        // such device exists.
        CloudDevInfo gone = new CloudDevInfo();
        gone.md5 = "000000000000";
        gone.property = new CloudDevInfo.PropertyCategory();
        gone.property.Switch = 1.0;
        gone.property.model = 2.0;
        // The chained assignment sets both dir and speed to "auto".
        gone.property.dir = gone.property.speed = "auto";
        for (AsyncTask<String, Integer, String> task : Arrays.asList(new SocketCtrlTask(app, gone, r -> { }),
                new WifiSwitchCtrlTask(app, gone, 1, r -> { }), new WifiCurtainCtrlTask(app, gone, 1, r -> { }),
                new ManipulatorCtrlTask(app, gone, r -> { }), new TVSTBCtrlTask(app, gone, 1, r -> { }),
                new ACPanelCtrlTask(app, gone, 1, r -> { }), new AirConditionCtrlTask(app, gone, 1, r -> { }),
                new AirConditionCtrlTask2(app, gone, 1, r -> { }), new ColorBulbCtrlTask(app, gone, 1, r -> { }),
                new CustomCtrlTask(app, gone, 1, r -> { }), new FbCurtainCtrlTask(app, gone, 1, r -> { }),
                new FbSwitchCtrlTask(app, gone, 1, r -> { }))) {
            // The task's class name is the assertion message, so a failure names the task that got
            // a different reply.
            assertEquals(task.getClass().getSimpleName(), "no such device", answer(task).getString("msg"));
        }
        CloundSceneInfo scene = new CloundSceneInfo();
        // A macro id of -1 must come back as an unknown scene.
        scene.macro_id = -1;
        assertEquals("no such scene", answer(new SceneCtrlTask(app, scene, r -> { })).getString("msg"));
        assertEquals("no such mode", answer(new SetSecurityModeTask(app, "somewhere", r -> { })).getString("msg"));
        // Only this call uses a real id, the current home's, so a successful reply must carry the
        // scene list.
        assertTrue(answer(new GetSceneListTask(app, GlobalVars.currentHome.mHomeId, r -> { })).has("macros"));
    }

    @Test
    public void refusedControlIsShownAsFailed() throws InterruptedException {
        // pickDevice is given a fully set-up manage screen; the device it picks is then read from
        // WidgetHome.plug.
        WidgetHome.pickDevice(Robolectric.buildActivity(WidgetManageActivity.class).setup().get());
        // Removing the picked device from the home is what makes the cloud refuse the later switch
        // command.
        GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, WidgetHome.plug.mDeviceId);
        WidgetHome.plug = null;
        // Lets the removal finish before the service runs.
        StartFlow.idle(300);
        Application app = RuntimeEnvironment.getApplication();
        // This is the switch-one action for the widget entry at position 0, which was the removed
        // device.
        WidgetHome.start(DeviceActionExecuteService.class, new Intent(app, DeviceActionExecuteService.class)
                .setAction("com.sylarex.thinker.ACTION_SWITCH_1").putExtra("position", 0));
        String failed = app.getString(R.string.text_operate_fail);
        // waitFor polls until the toast appears; the assertion after it reports the actual toast
        // if the wait ran out.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs the task with a single empty argument, blocks for at most 10 seconds, and parses the
     * returned string as JSON. A slow reply fails the test with a TimeoutException, and a non-JSON
     * reply fails it with a JSONException.
     */
    private static JSONObject answer(AsyncTask<String, Integer, String> task) throws Exception {
        return new JSONObject(task.execute("").get(10, TimeUnit.SECONDS));
    }
}
