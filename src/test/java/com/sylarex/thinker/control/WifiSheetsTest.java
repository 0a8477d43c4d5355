/*
 * Drives the control sheets and screens of Wi-Fi devices under Robolectric and checks both the
 * shown widgets and the device state read back through the GlobalVars.soLib handles. Each test
 * makes a device with ControlFlow.wifi, opens its sheet on the main activity with
 * ControlFlow.sheet, acts on a view, and waits with idle before any state is read, so the asserts
 * see the result of the taps. Screens reached by a tap are built from the intent that nextStarted
 * returns, so each build must come after the click that started it. The main activity is fetched
 * fresh before every test and ControlFlow.unbindAll runs after it.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.AirConSubType;
import com.gl.ColorBulbState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerFull;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.smartPartner.sylarexDevice.gas.GasSensorDetailAty;
import com.sylarex.smartPartner.sylarexDevice.slave.CenterAirSlaveCtrAty;
import com.sylarex.smartPartner.sylarexDevice.smartPi.YKBMiniAddTimerActivity;
import com.sylarex.smartPartner.sylarexDevice.smartPi.YKBMiniTimerListActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.PlugCtrHistoryActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.PlugCtrlMainActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.PlugTimeDelayActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.PowerStatisticsAty;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.MainActivity;
import com.sylarex.thinker.timing.SmartPiTimingListActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Wi-Fi devices: power socket records and delay, Wi-Fi curtain,
 * colour bulb, dimmer system, AC manager and its units, gas guard, smart Pi.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSheetsTest {

    /**
     * Main activity that every test opens its sheets on; it is replaced before each test, so no
     * sheet carries over between tests.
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

    /**
     * Sunlight mode must arrive as one whole state: on, sunlight mode, white at 255 and brightness
     * at 100, with the sheet's switch shown as selected to match.
     */
    @Test
    public void bulbSunlightModeIsSentWhole() {
        DeviceInfo bulb = ControlFlow.wifi(GlDevType.RGBW_BULB, ControlFlow.BULB, "Desk bulb");
        View sheet = ControlFlow.sheet(main, bulb).getView();
        sheet.findViewById(R.id.sunlightImgv).performClick();
        idle(500);
        // State is read from singleHandle by the current home's id and this bulb's id, only after
        // the wait, so it reflects the click.
        ColorBulbState state = GlobalVars.soLib.singleHandle.getColorBulbState(GlobalVars.currentHome.mHomeId, bulb.mDeviceId);
        assertTrue(state.mOnOff);
        assertEquals(BulbModeType.SUNLIGHT.getMode(), state.mMode);
        assertEquals(255, state.mWhite);
        assertEquals(100, state.mBrightness);
        assertTrue(sheet.findViewById(R.id.switchImgV).isSelected());
    }

    @Test
    public void bulbBrightnessDraggedToZeroSendsOne() {
        DeviceInfo bulb = ControlFlow.wifi(GlDevType.RGBW_BULB, ControlFlow.BULB, "Desk bulb");
        SeekBar bar = ControlFlow.sheet(main, bulb).getView().findViewById(R.id.brightnessBar);
        long now = SystemClock.uptimeMillis();
        // A press and release at x = 0, half way down the bar, put the thumb at the far left,
        // which would be progress 0; the test expects 1 both on the bar and in the stored
        // brightness, so a zero brightness is never sent.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, bar.getHeight() / 2f, 0));
        idle(500);
        assertEquals(1, bar.getProgress());
        assertEquals(1, GlobalVars.soLib.singleHandle.getColorBulbState(GlobalVars.currentHome.mHomeId, bulb.mDeviceId).mBrightness);
    }

    @Test
    public void dimmerSystemRoadSwitchesOn() {
        DeviceInfo dimmer = ControlFlow.wifi(GlDevType.COLOR_TEMP, ControlFlow.DIMMER, "Hall lights");
        View sheet = ControlFlow.sheet(main, dimmer).getView();
        RecyclerView roads = sheet.findViewById(R.id.recyclerView);
        // The dimmer made here lists two roads; tapping the first row picks road 0 before the
        // switch is pressed.
        assertEquals(2, roads.getAdapter().getItemCount());
        StartFlow.tap(roads.getChildAt(0));
        sheet.findViewById(R.id.switchImgv).performClick();
        idle(500);
        // Integer.valueOf boxes the expected 1 so it is compared with equals against the Integer
        // held at index 0 of mPowerList.
        assertEquals(Integer.valueOf(1), GlobalVars.soLib.singleHandle.getColorTempState(GlobalVars.currentHome.mHomeId,
                dimmer.mDeviceId).mPowerList.get(0));
        assertTrue(sheet.findViewById(R.id.switchImgv).isSelected());
    }

    @Test
    public void centralAirUnitSwitchedOnFromTheAcManager() {
        DeviceInfo ac = ControlFlow.wifi(GlDevType.AC_MANAGE, ControlFlow.AC_MANAGE, "Central air");
        ControlFlow.sheet(main, ac).getView().findViewById(R.id.ctrlAirConditionBtn).performClick();
        // The AC manager's button starts the unit screen, which is built from that same intent so
        // it gets the extras the sheet put in.
        CenterAirSlaveCtrAty screen = Robolectric.buildActivity(CenterAirSlaveCtrAty.class, nextStarted()).setup().get();
        idle(300);
        RecyclerView list = screen.findViewById(R.id.air_list);
        StartFlow.tap(list.getChildAt(0));
        // The first unit is picked, then switch_icon and real_ctr_icon1 are clicked in that order;
        // the row must then read the status label, one space, and the open label.
        screen.findViewById(R.id.switch_icon).performClick();
        screen.findViewById(R.id.real_ctr_icon1).performClick();
        idle(500);
        assertEquals(main.getString(R.string.text_slave_status) + " " + main.getString(R.string.text_open),
                ((TextView) list.getChildAt(0).findViewById(R.id.power_state)).getText().toString());
        // Every AIR_CON device in the home is checked: only those whose subtype ordinal equals
        // AirConSubType.AC must be powered, and every other subtype must stay off.
        for (DeviceInfo unit : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            if (unit.mMainType == DeviceMainType.AIR_CON) {
                assertEquals(unit.mSubType == AirConSubType.AC.ordinal(),
                        GlobalVars.soLib.airConHandle.getState(GlobalVars.currentHome.mHomeId, unit.mDeviceId).mPower);
            }
        }
    }

    @Test
    public void smartPiSheetOpensItsTimers() {
        DeviceInfo pi = ControlFlow.wifi(GlDevType.SMART_PI, ControlFlow.SMART_PI, "Living Pi");
        ControlFlow.sheet(main, pi).getView().findViewById(R.id.addTimingBtn).performClick();
        // Only the class of the started intent is checked; no timer screen is built here.
        assertEquals(SmartPiTimingListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void smartPiTimerEditedFromTheListDeletesThatTimer() {
        // The Pi goes into GlobalVars.editHost, and the list activity below is built with no
        // intent, so that field is the only place the test names the host.
        GlobalVars.editHost = ControlFlow.wifi(GlDevType.SMART_PI, ControlFlow.SMART_PI, "Living Pi");
        // Morning is inserted before Evening, each with the same values except its name, so their
        // order in the list follows insertion order.
        for (String name : new String[]{"Morning", "Evening"}) {
            GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                    SingleTimerActionType.INSERT, new SmartPiTimerFull(0, name, 480, 0, true, new ArrayList<>()));
        }
        // The list screen is built only for its effect on GlobalVars.piTimerList, where index 1
        // then holds Evening.
        Robolectric.buildActivity(YKBMiniTimerListActivity.class).setup();
        idle(500);
        // The list opens the editor with the timer's id, as its edit menu entry does.
        Intent edit = new Intent().putExtra("isAdd", false).putExtra("timerId", GlobalVars.piTimerList.get(1).mTimerId);
        YKBMiniAddTimerActivity editor = Robolectric.buildActivity(YKBMiniAddTimerActivity.class, edit).setup().get();
        idle(500);
        editor.findViewById(R.id.del_btn).performClick();
        ControlFlow.confirm();
        // Deleting from the editor and confirming must remove only the edited timer: one is left,
        // and it is Morning, the first inserted.
        assertEquals(1, GlobalVars.piTimerList.size());
        assertEquals("Morning", GlobalVars.piTimerList.get(0).mName);
    }

    /**
     * Casts the view found under root to TextView, so the id must name one, and returns its text
     * as a String.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the power socket and opens its control screen, as the rooms tab does. */
    private PlugCtrlMainActivity powerSocket() {
        // The sheet's return value is not used; what matters is the intent it starts, which
        // nextStarted hands to the build below.
        ControlFlow.sheet(main, ControlFlow.wifi(GlDevType.PLUG_POWER, ControlFlow.PLUG, "Desk plug"));
        return Robolectric.buildActivity(PlugCtrlMainActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void socketHistoryNamesTheUserWhoSwitchedIt() {
        PlugCtrlMainActivity control = powerSocket();
        // Switching the socket once gives the history list a record to show before the history
        // screen is opened.
        control.findViewById(R.id.plug_switch_one).performClick();
        idle(500);
        control.findViewById(R.id.plug_history).performClick();
        PlugCtrHistoryActivity history = Robolectric.buildActivity(PlugCtrHistoryActivity.class, nextStarted()).setup().get();
        idle(500);
        View row = ((RecyclerView) history.findViewById(R.id.history_list)).getChildAt(0);
        assertEquals(main.getString(R.string.action_on), text(row, R.id.tv_power_state));
        // The first row must show the on label and the username of the signed-in account from
        // mApi, not a device name.
        assertEquals(GlobalVars.soLib.mApi.getCurUsername(), text(row, R.id.text_ctr_who));
    }

    @Test
    public void zeroSecondOnDelayShowsTheSocketOnInTheHomeList() {
        powerSocket().findViewById(R.id.plug_delay).performClick();
        PlugTimeDelayActivity delay = Robolectric.buildActivity(PlugTimeDelayActivity.class, nextStarted()).setup().get();
        idle(300);
        delay.findViewById(R.id.add_delay_btn).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheels stay at 0 h 0 min 0 s; the socket is to be on when the delay ends.
        ControlFlow.withText(picker, main.getString(R.string.text_turn_on)).performClick();
        // No wait follows Start: with a zero delay the row for Desk plug must already read the
        // literal On on the main window.
        ControlFlow.clickText(picker, main.getString(R.string.text_start));
        View row = ControlFlow.row(main.getWindow().getDecorView(), "Desk plug");
        assertEquals("On", text(row, R.id.stateTv));
    }

    @Test
    public void powerStatisticsShowTheSocketVoltage() {
        powerSocket().findViewById(R.id.plug_power).performClick();
        PowerStatisticsAty stats = Robolectric.buildActivity(PowerStatisticsAty.class, nextStarted()).setup().get();
        idle(500);
        // Figures are compared as strings with one decimal place, 220.0 volts and 0.0 power, so a
        // change of format fails the test.
        assertEquals("220.0", text(stats.getWindow().getDecorView(), R.id.voltage_rate));
        assertEquals("0.0", text(stats.getWindow().getDecorView(), R.id.power_rate));
    }

    @Test
    public void wifiCurtainClosesStopsTakesADraggedPositionAndOpens() {
        DeviceInfo curtain = ControlFlow.wifi(GlDevType.WIFI_CURTAIN, ControlFlow.CURTAIN, "Window");
        View sheet = ControlFlow.sheet(main, curtain).getView();
        sheet.findViewById(R.id.curtain_close_img).performClick();
        sheet.findViewById(R.id.curtain_stop_img).performClick();
        idle(500);
        // Position is stored from 0 to 100 and shown the same way in progress_tv: close then stop
        // leaves 100 and a trailing percent sign, open leaves 0.
        assertEquals(100, GlobalVars.soLib.singleHandle.getWifiCurtainState(GlobalVars.currentHome.mHomeId, curtain.mDeviceId));
        assertEquals("100%", text(sheet, R.id.progress_tv));
        SeekBar bar = sheet.findViewById(R.id.seekBar);
        StartFlow.touch(bar);
        // StartFlow.touch must leave the bar strictly between the ends, and the stored position
        // must equal the bar's progress exactly.
        int middle = bar.getProgress();
        assertTrue(middle > 0 && middle < 100);
        assertEquals(middle, GlobalVars.soLib.singleHandle.getWifiCurtainState(GlobalVars.currentHome.mHomeId, curtain.mDeviceId));
        sheet.findViewById(R.id.curtain_open_img).performClick();
        idle(500);
        assertEquals(0, GlobalVars.soLib.singleHandle.getWifiCurtainState(GlobalVars.currentHome.mHomeId, curtain.mDeviceId));
        assertEquals("0%", text(sheet, R.id.progress_tv));
    }

    @Test
    public void gasValveShutFromTheSheet() {
        DeviceInfo gas = ControlFlow.wifi(GlDevType.GAS_GUARD, ControlFlow.GAS, "Kitchen gas");
        View sheet = ControlFlow.sheet(main, gas).getView();
        // Before the touch the sheet must show the valve on and the alarm level normal, the start
        // state the touch changes.
        assertEquals(main.getString(R.string.text_gas_switch_on), text(sheet, R.id.switch_tv));
        assertEquals(main.getString(R.string.text_alarm_level_normal), text(sheet, R.id.value_warn));
        View slider = sheet.findViewById(R.id.btn_switch);
        long now = SystemClock.uptimeMillis();
        // Press and release at (1, 1), the slider's top-left corner; afterwards mHandOn is false,
        // the label reads off and the slider is disabled.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(500);
        assertFalse(GlobalVars.soLib.singleHandle.getGasGuardState(GlobalVars.currentHome.mHomeId, gas.mDeviceId).mHandOn);
        assertEquals(main.getString(R.string.text_gas_switch_off), text(sheet, R.id.switch_tv));
        assertFalse(slider.isEnabled());
    }

    @Test
    public void gasGuardRenamedFromItsSettings() {
        DeviceInfo gas = ControlFlow.wifi(GlDevType.GAS_GUARD, ControlFlow.GAS, "Kitchen gas");
        ControlFlow.sheet(main, gas).getView().findViewById(R.id.detailBtn).performClick();
        GasSensorDetailAty detail = Robolectric.buildActivity(GasSensorDetailAty.class, nextStarted()).setup().get();
        // The detail screen must show the connected status as soon as it is set up, before any
        // wait.
        assertEquals(main.getString(R.string.connstus_connected), text(detail.getWindow().getDecorView(), R.id.text_curtain_state));
        detail.findViewById(R.id.rl_dev_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Boiler gas");
        ControlFlow.confirm();
        // Renaming through the dialog's edit field and confirming must keep the same device:
        // finding by the new name gives the original id.
        assertEquals(gas.mDeviceId, ControlFlow.find("Boiler gas").mDeviceId);
    }
}
