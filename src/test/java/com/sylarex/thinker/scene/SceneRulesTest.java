/*
 * Drives the scene screens under Robolectric and checks what they leave in GlobalVars. Each test
 * opens activities through SceneHome, acts on their views and confirms with
 * StartFlow.toolbarRight. It follows any screen started next through nextStarted, then reads the
 * saved scene from GlobalVars.macroFullInfo or decodes its values with GlobalVars.soLib's handles.
 * The state the tests share is static, so newScene runs before each test to call
 * SceneHome.withCenter and install a fresh empty scene, and freeHost runs after each test to
 * release SceneHome.
 */
package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gl.ColorBulbState;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.thinker.scene.action.ColorBulbActionSetActivity;
import com.sylarex.thinker.scene.condition.ConditionDeviceListActivity;
import com.sylarex.thinker.scene.condition.LocationConMemberSetActivity;
import com.sylarex.thinker.scene.condition.ValidTimeActivity;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The rules the scene jobs rest on: action values encoded and decoded through the SDK's helpers,
 * valid periods across midnight, and a scene name that cannot be emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

    @Before
    public void newScene() throws Exception {
        SceneHome.withCenter();
        // The scene starts named "Evening" with empty trigger, addition and action lists, so
        // mTriggers.get(0) later is the trigger the test's own screens saved, and
        // sceneNameCannotBeEmptied has a known name to expect back.
        GlobalVars.macroFullInfo = new MacroFullInfo(0, "Evening", 0, true, false, "", new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE);
    }

    @After
    public void freeHost() {
        SceneHome.release();
    }

    @Test
    public void colourBulbModeIsEncodedAndDescribed() {
        // addActionDev is set before the bulb action screen is created, so that screen opens on an
        // RGBW Wi-Fi bulb named "Desk bulb".
        GlobalVars.addActionDev = SceneHome.wifi(GlDevType.RGBW_BULB, "Desk bulb");
        Activity bulb = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), ColorBulbActionSetActivity.class));
        SceneHome.click(bulb, bulb.getString(R.string.text_bulb_reading_mode));
        StartFlow.toolbarRight(bulb);

        // The saved value is checked by decoding GlobalVars.tempAction.mValue with the SDK's
        // getColorBulbActionInfo instead of comparing raw numbers, so the test holds for whatever
        // encoding the SDK uses; reading mode must come back switched on with READING's mode
        // number.
        ColorBulbState state = GlobalVars.soLib.actionHandle.getColorBulbActionInfo(GlobalVars.tempAction.mValue);
        assertTrue(state.mOnOff);
        assertEquals(BulbModeType.READING.getMode(), state.mMode);
        // Confirming starts a further screen, and its action line must read the mode name in
        // square brackets followed by the model label.
        Activity confirm = SceneHome.open(nextStarted());
        assertEquals("[" + bulb.getString(R.string.text_bulb_reading_mode) + "]" + bulb.getString(R.string.text_ir_lib_label_model),
                ((TextView) confirm.findViewById(R.id.actionTv)).getText().toString());
    }

    @Test
    public void timeTriggerMustFallInAPeriodAcrossMidnight() {
        // This valid-time addition runs from 22*60 = 1320 to 6*60 = 360 minutes on all seven days
        // (0x7F sets bits 0 to 6); its end is below its start, so the period wraps midnight and
        // covers 22:00 to 06:00.
        GlobalVars.macroFullInfo.mAdditions.add(new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0, 0x7F,
                22 * 60, 6 * 60, 0, 0, SecurityModeType.NONE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidTimeActivity.class)
                .putExtra("trigger", true).putExtra("isFromSceneDetailPage", true);
        Activity time = SceneHome.open(intent);
        ((WheelView) time.findViewById(R.id.hourWheelView)).setSelection(12);
        ((WheelView) time.findViewById(R.id.minWheelView)).setSelection(0);
        // Hour 12 with minute 0 is 720 minutes, outside both 1320 to 1440 and 0 to 360, so
        // confirming must be refused: the screen stays open and no trigger is added.
        StartFlow.toolbarRight(time);
        assertFalse(time.isFinishing());
        assertEquals(0, GlobalVars.macroFullInfo.mTriggers.size());

        ((WheelView) time.findViewById(R.id.hourWheelView)).setSelection(23);
        // Hour 23 is 1380 minutes, inside the late half of the period, so this time the screen
        // closes and the trigger is saved with mTime 1380.
        StartFlow.toolbarRight(time);
        assertTrue(time.isFinishing());
        assertEquals(23 * 60, GlobalVars.macroFullInfo.mTriggers.get(0).mTime);
    }

    @Test
    public void motionTriggerValueIsEncodedThroughTheSdk() {
        // A slave sub-device whose subtype is the motion sensor's ordinal; its mSubId is what the
        // saved trigger must point at.
        DeviceInfo pir = SceneHome.sub(DeviceMainType.SLAVE, SlaveType.MOTION_SENSOR.ordinal(), "Hall motion");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionDeviceListActivity.class)
                .putExtra("trigger", true).putExtra("isFromSceneDetailPage", true);
        Activity devices = SceneHome.open(intent);
        SceneHome.click(devices, "Hall motion");
        // Tapping the device in the trigger list starts its condition screen, which is opened from
        // the intent nextStarted returns.
        Activity set = SceneHome.open(nextStarted());
        set.findViewById(R.id.onBtn).performClick();
        StartFlow.toolbarRight(set);

        ConditionInfo trigger = GlobalVars.macroFullInfo.mTriggers.get(0);
        assertEquals(ConditionType.DEVICE, trigger.mType);
        assertEquals(pir.mSubId, trigger.mSubId);
        // The value is decoded with getDoorMotionState, so pressing onBtn must encode a true
        // motion state in the SDK's own format.
        assertTrue(GlobalVars.soLib.conditionHandle.getDoorMotionState(trigger.mValue));
    }

    @Test
    public void sensorTypeChangedAfterAValueSavesTheValueShown() {
        Activity set = climateConditionScreen();
        WheelView type = set.findViewById(R.id.typeView);
        WheelView value = set.findViewById(R.id.valueView);
        // The value wheel is moved to 12 while type index 2 is chosen, then the type goes back to
        // index 0 (temperature), so the value wheel may no longer show the list it was set on; the
        // saved value must equal whatever the value wheel shows at confirm time, compared through
        // getSelectionItem and the SDK's getTempHumValue.
        type.setSelection(2);
        value.setSelection(12);
        type.setSelection(0);
        StartFlow.toolbarRight(set);

        ConditionInfo trigger = GlobalVars.macroFullInfo.mTriggers.get(0);
        assertEquals(ConditionType.TEMPERATURE, trigger.mType);
        assertEquals(Integer.parseInt((String) value.getSelectionItem()),
                GlobalVars.soLib.conditionHandle.getTempHumValue(trigger.mValue));
    }

    @Test
    public void sceneNameCannotBeEmptied() {
        Activity detail = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), SceneInfoDetailActivity.class));
        detail.findViewById(R.id.sceneNameView).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("");
        // Clearing the name in the rename dialog and pressing its positive button must leave both
        // the scene model and the name label on "Evening", the name set in newScene.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("Evening", GlobalVars.macroFullInfo.mName);
        assertEquals("Evening", ((TextView) detail.findViewById(R.id.sceneNameTv)).getText().toString());
    }

    @Test
    public void lightTriggerIsDescribedAsLight() {
        Activity set = climateConditionScreen();
        ((WheelView) set.findViewById(R.id.typeView)).setSelection(2);
        ((WheelView) set.findViewById(R.id.valueView)).setSelection(12);
        // Type index 2 with value index 12 is saved as a light trigger; the detail page must then
        // describe it with the light-intensity and greater-than strings followed by 1200LUX.
        StartFlow.toolbarRight(set);

        // A new detail page is opened after saving, so its description is built from the trigger
        // now in macroFullInfo.
        Activity detail = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), SceneInfoDetailActivity.class));
        SceneHome.shown(detail, detail.getString(R.string.text_light_intensity) + detail.getString(R.string.text_bigger) + "1200LUX");
    }

    @Test
    public void memberLocationTriggerDeletedLeavesTheOtherConditions() {
        // editHome is pointed at the current home before the member location screen opens in edit
        // mode on trigger 0.
        GlobalVars.editHome = GlobalVars.currentHome;
        GlobalVars.macroFullInfo.mTriggers.add(new ConditionInfo(ConditionType.LOCATION, "", 0, "", 0, 0, 0, 0, 0, 0, SecurityModeType.NONE));
        // The valid-time addition spans 0 to 1439 minutes, the whole day from 00:00 to 23:59, on
        // all days; it shows that deleting the location trigger leaves the additions alone.
        GlobalVars.macroFullInfo.mAdditions.add(new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0, 0x7F, 0, 1439, 0, 0, SecurityModeType.NONE));
        Activity member = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), LocationConMemberSetActivity.class)
                .putExtra("trigger", true).putExtra("isEdit", true).putExtra("editPos", 0));
        member.findViewById(R.id.bnt_del).performClick();
        // The delete press is followed by the confirmation dialog's positive button; afterwards
        // the trigger list must be empty while the one addition stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(GlobalVars.macroFullInfo.mTriggers.isEmpty());
        assertEquals(1, GlobalVars.macroFullInfo.mAdditions.size());
    }

    /** The condition screen of a new temperature, humidity and light sensor, as the scene's trigger list opens it. */
    private static Activity climateConditionScreen() {
        SceneHome.sub(DeviceMainType.SLAVE, SlaveType.THI_SENSOR.ordinal(), "Hall climate");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionDeviceListActivity.class)
                .putExtra("trigger", true).putExtra("isFromSceneDetailPage", true);
        Activity devices = SceneHome.open(intent);
        SceneHome.click(devices, "Hall climate");
        // Returns the condition screen that tapping "Hall climate" in the trigger device list
        // starts.
        return SceneHome.open(nextStarted());
    }
}
