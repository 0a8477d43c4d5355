/*
 * Drives the MT air switch's screens under Robolectric. bind() inserts the device into the current
 * home through the room handle and looks it back up by name. Each test then builds the screen the
 * app started from the captured intent and checks what it shows after taps. The tests share static
 * state in GlobalVars and the bound device list, so the @After step clears it, and idle waits let
 * replies land before each assertion.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.thirdDevice.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.smartPartner.thirdDevice.mt.ui.MtAirSwitchPropertyActivity;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.MainActivity;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An MT air switch opens its breaker screen, which shows a breaker's temperature and
 * where a breaker is switched on, and its properties, where it is renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class MtAirSwitchTest {

    @After
    public void unbind() {
        // Runs after every test so devices bound here do not carry into the next test's home,
        // which lives in static globals.
        ControlFlow.unbindAll();
    }

    /**
     * Binds the air switch as the MT bind screen binds it: serial number as md5, MAC as camera UID.
     */
    private static DeviceInfo bind() {
        // The stored id is not known from this constructor call, so the device is read back by the
        // name given here and callers use that copy.
        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT,
                new DeviceInfo(0, "Main breaker", DeviceMainType.MT, "SN7A06", 1, 0, ControlFlow.MT, "", "", 0, 0, false));
        // Lets the insert be applied before the lookup; without the wait find could run before the
        // new device is listed.
        idle(300);
        return ControlFlow.find("Main breaker");
    }

    @Test
    public void breakerSwitchedOnFromItsScreen() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo mt = bind();
        // A null sheet means the tap opened no bottom sheet; the screen shown instead is taken
        // from the next started intent.
        assertNull(ControlFlow.sheet(main, mt));
        Intent started = nextStarted();
        assertEquals(MtAirSwitchMainActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent hands the screen the same extras the app passed, and
        // setup takes it through create, start and resume.
        MtAirSwitchMainActivity screen = Robolectric.buildActivity(MtAirSwitchMainActivity.class, started).setup().get();
        idle(500);
        RecyclerView breakers = screen.findViewById(R.id.recyclerView);
        // Three rows are expected for this switch; row 1 is the breaker used for the rest of the
        // test.
        assertEquals(3, breakers.getAdapter().getItemCount());
        StartFlow.tap(breakers.getChildAt(1));
        // Tapping a row reveals the control panel for that breaker.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.controlPanel).getVisibility());
        // The switch on the stand-in network measures 30 degrees.
        assertEquals(screen.getString(R.string.text_mt_temp, "30.0"), ((TextView) screen.findViewById(R.id.temTv)).getText().toString());
        // The switch asks for confirmation, and the state is only sent once confirm accepts it.
        screen.findViewById(R.id.switchImgV).performClick();
        ControlFlow.confirm();
        idle(500);
        // Row 1 is looked up again after the wait, so the label read is the one the state reply
        // left.
        TextView state = breakers.getChildAt(1).findViewById(R.id.stateTv);
        assertEquals(screen.getString(R.string.text_mt_road_on), state.getText().toString());
    }

    @Test
    public void airSwitchRenamedFromItsProperties() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo mt = bind();
        // The property screen's device is set globally before it starts.
        GlobalVars.editHost = mt;
        // Passing true opens the device's property screen rather than its control screen.
        NewDeviceUtils.startSylarexDevInfoAty(main, mt, true);
        MtAirSwitchPropertyActivity property = Robolectric.buildActivity(MtAirSwitchPropertyActivity.class, nextStarted()).setup().get();
        // The name row opens a dialog with a single edit field, filled on the next line.
        property.findViewById(R.id.rl_dev_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Kitchen breaker");
        ControlFlow.confirm();
        assertEquals("Kitchen breaker", ((TextView) property.findViewById(R.id.dev_name)).getText().toString());
        // The same id under the new name shows the stored device was renamed, not a second one
        // added.
        assertEquals(mt.mDeviceId, ControlFlow.find("Kitchen breaker").mDeviceId);
    }
}
