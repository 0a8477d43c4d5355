/*
 * Opens three control surfaces and checks what each shows: the colour bulb's sheet switched to its
 * mode grid, the central air screen's speed panel, and the plug screen reopened after being
 * switched on. A fresh MainActivity is made before each test, each test binds its own Wi-Fi
 * device, and all devices are unbound afterwards. Results are read both from the views and from
 * the device state held by the GlobalVars.soLib handles.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.smartPartner.sylarexDevice.slave.CenterAirSlaveCtrAty;
import com.sylarex.smartPartner.sylarexDevice.socket.PlugCtrlMainActivity;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.MainActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Control panels that show their controls and state: the colour bulb's mode grid, the central air
 * unit's button rows and the plug's outlet.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelLayoutsTest {

    /**
     * Set fresh by home() before every test and used to open sheets and look up strings.
     */
    private MainActivity main;

    @Before
    public void home() throws Exception {
        main = ControlFlow.main();
    }

    @After
    public void unbind() {
        ControlFlow.unbindAll();
    }

    @Test
    public void bulbDinnerModeTouchedInTheModeGridIsSentAndShown() {
        DeviceInfo bulb = ControlFlow.wifi(GlDevType.RGBW_BULB, ControlFlow.BULB, "Desk bulb");
        View sheet = ControlFlow.sheet(main, bulb).getView();
        // Touching the mode icon swaps the colour picker for the mode grid, seen by the picker no
        // longer being shown.
        StartFlow.touch(sheet.findViewById(R.id.modeImgv));
        assertFalse(sheet.findViewById(R.id.colorPickerView).isShown());
        // The mode is picked by its label, so the test follows the grid the user sees rather than
        // a view id.
        StartFlow.touch(ControlFlow.withText(sheet, main.getString(R.string.text_bulb_dinner_mode)));
        // The bulb state in the single handle must now carry DINNER's mode value.
        assertEquals(BulbModeType.DINNER.getMode(),
                GlobalVars.soLib.singleHandle.getColorBulbState(GlobalVars.currentHome.mHomeId, bulb.mDeviceId).mMode);
        // The value text only has to include the mode's name, so any extra wording around it still
        // passes.
        assertTrue(((TextView) sheet.findViewById(R.id.valueTv)).getText().toString().contains(main.getString(R.string.text_bulb_dinner_mode)));
    }

    @Test
    public void centralAirSpeedPanelShowsOnlySpeedButtons() {
        DeviceInfo ac = ControlFlow.wifi(GlDevType.AC_MANAGE, ControlFlow.AC_MANAGE, "Central air");
        // The sheet's button starts the central air screen, built from that intent.
        ControlFlow.sheet(main, ac).getView().findViewById(R.id.ctrlAirConditionBtn).performClick();
        CenterAirSlaveCtrAty screen = Robolectric.buildActivity(CenterAirSlaveCtrAty.class, nextStarted()).setup().get();
        idle(300);
        // Opening the mode panel first and then the speed panel checks that speed replaces the
        // mode buttons instead of adding to them.
        StartFlow.touch(screen.findViewById(R.id.mode_icom));
        StartFlow.touch(screen.findViewById(R.id.speed_icon));
        assertTrue(ControlFlow.withText(screen.getWindow().getDecorView(), main.getString(R.string.text_wind_speed_high)).isShown());
        // A mode-only label must be hidden while the speed panel is up.
        assertFalse(ControlFlow.withText(screen.getWindow().getDecorView(), main.getString(R.string.text_ac_mode_clearwet)).isShown());
    }

    @Test
    public void plugReopenedWhileOnShowsOn() {
        DeviceInfo plug = ControlFlow.wifi(GlDevType.PLUG, ControlFlow.PLUG, "Desk plug");
        // A plug tap starts its control activity, so the returned sheet is not needed.
        ControlFlow.sheet(main, plug);
        PlugCtrlMainActivity first = Robolectric.buildActivity(PlugCtrlMainActivity.class, nextStarted()).setup().get();
        // Switches the outlet on from the first control screen.
        StartFlow.touch(first.findViewById(R.id.plug_switch_one));
        // A second tap with the plug already on gives a new control screen that has to load the
        // state itself.
        ControlFlow.sheet(main, plug);
        View outlet = Robolectric.buildActivity(PlugCtrlMainActivity.class, nextStarted()).setup().get().findViewById(R.id.plug_switch_one);
        // A checkable control shows its checked state; any other shows its selected state.
        assertTrue(outlet instanceof Checkable ? ((Checkable) outlet).isChecked() : outlet.isSelected());
        // The outlet is a text view whose label must name the on state.
        assertEquals(main.getString(R.string.text_open), ((TextView) outlet).getText().toString());
    }
}
