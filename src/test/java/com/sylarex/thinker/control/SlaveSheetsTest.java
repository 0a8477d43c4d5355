/*
 * Opens the sheets and detail screens of sub-devices on one Wi-Fi host and checks that taps change
 * both the stored slave state and what the views show. Before each test a main activity and a
 * THINKER host are set up; open() binds a slave of a given type under that host and returns its
 * sheet's view, while level() reads a device's mCurtainState back by name. State is read through
 * GlobalVars.soLib handles after an idle wait, since replies are applied asynchronously, and
 * detail screens are built from the next started intent. All devices are unbound after each test.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DoorLockAppPassword;
import com.gl.GlDevType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.SlaveHistoryActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.AutoCurtainSetAty;
import com.sylarex.smartPartner.sylarexDevice.slave.GLAutoCurtainDetail;
import com.sylarex.smartPartner.sylarexDevice.slave.GLSlaveDetail;
import com.sylarex.smartPartner.sylarexDevice.slave.HumitureCalibrationAty;
import com.sylarex.smartPartner.sylarexDevice.slave.SetMacroKeyChooseAty;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.MainActivity;
import com.sylarex.thinker.bottomSheetDialog.slave.DoorLockV2PinBottomSheetDialogFragment;
import com.sylarex.thinker.macroPanel.MacroPanelFbActionSetActivity;
import com.sylarex.thinker.macroPanel.MacroPanelFbChooseActivity;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A host's sub-devices: switch, curtain, dimmer switch, AC panel, door lock,
 * sensor, siren, security remote, manipulator and macro panel sheets.
 */
@RunWith(RobolectricTestRunner.class)
public class SlaveSheetsTest {

    /**
     * Recreated before every test; sheets are opened from it.
     */
    private MainActivity main;
    /**
     * The THINKER host that every sub-device in these tests is bound under.
     */
    private DeviceInfo host;

    @Before
    public void hostInHome() throws Exception {
        main = ControlFlow.main();
        host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
    }

    @After
    public void unbind() {
        ControlFlow.unbindAll();
    }

    /**
     * The bound DeviceInfo is not kept, so tests look the device up again by name through
     * ControlFlow.find.
     */
    private View open(SlaveType type, String name) {
        return ControlFlow.sheet(main, ControlFlow.sub(host, DeviceMainType.SLAVE, type.ordinal(), name)).getView();
    }

    /**
     * Curtains and dimmers both keep their level in mCurtainState; the values checked here are 0
     * and 100.
     */
    private int level(String name) {
        return GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, ControlFlow.find(name).mDeviceId).mCurtainState;
    }

    @Test
    public void curtainCloseMovesItAllTheWay() {
        View sheet = open(SlaveType.CURTAIN, "Bedroom curtain");
        // Closing drives the curtain all the way, which is stored as 100.
        sheet.findViewById(R.id.curtain_close_img).performClick();
        idle(500);
        assertEquals(100, level("Bedroom curtain"));
        // The progress label shows the stored level with a percent sign.
        assertEquals("100%", ((TextView) sheet.findViewById(R.id.progress_tv)).getText().toString());
    }

    @Test
    public void dimmerButtonsSwitchItFullOnThenOff() {
        View sheet = open(SlaveType.DIMMER_SWITCH, "Hall dimmer");
        // light_on goes straight to the full level rather than stepping up.
        sheet.findViewById(R.id.light_on_img).performClick();
        idle(500);
        assertEquals(100, level("Hall dimmer"));
        // The seek bar follows the stored level, so it reads 100 as well.
        assertEquals(100, ((SeekBar) sheet.findViewById(R.id.seekBar)).getProgress());
        // light_off drops the level and the seek bar back to 0.
        sheet.findViewById(R.id.light_off_img).performClick();
        idle(500);
        assertEquals(0, level("Hall dimmer"));
        assertEquals(0, ((SeekBar) sheet.findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void curtainDirectionReversedFromItsSettings() {
        // Bound directly rather than through open(), since the settings flow starts from the info
        // screen, not the sheet.
        DeviceInfo curtain = ControlFlow.sub(host, DeviceMainType.SLAVE, SlaveType.CURTAIN.ordinal(), "Bedroom curtain");
        GlobalVars.editHost = curtain;
        NewDeviceUtils.startSylarexDevInfoAty(main, curtain, true);
        // The curtain detail's right button opens its settings screen.
        Robolectric.buildActivity(GLAutoCurtainDetail.class, nextStarted()).setup().get().rightClick();
        AutoCurtainSetAty set = Robolectric.buildActivity(AutoCurtainSetAty.class, nextStarted()).setup().get();
        set.findViewById(R.id.curtain_change_dir).performClick();
        // Reversing asks for confirmation, and the success toast only follows confirm.
        ControlFlow.confirm();
        assertEquals(main.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchRoadBTurnsOnAlone() {
        View sheet = open(SlaveType.FB1_2, "Hall switch");
        // Only road B is pressed; road A has to stay off, so the roads switch separately.
        sheet.findViewById(R.id.fb_b).performClick();
        idle(500);
        SlaveStateInfo state = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, ControlFlow.find("Hall switch").mDeviceId);
        assertTrue(state.mSwitchB);
        assertFalse(state.mSwitchA);
        // A road that is on shows its card in tab_text_color_sel.
        assertEquals(main.getResources().getColor(R.color.tab_text_color_sel),
                ((CardView) sheet.findViewById(R.id.fb_b)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void acPanelSwitchesOnThenLowersTemperature() {
        View sheet = open(SlaveType.AIR_CON_PANEL, "Study AC");
        sheet.findViewById(R.id.switch_img).performClick();
        idle(500);
        // The dashboard is shown only once the panel is switched on.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.dashboard).getVisibility());
        // A press on the lower half of the temperature key lowers it by one degree.
        View key = sheet.findViewById(R.id.set_tem_hum_img);
        // A down event at y = height - 1 lands on the key's lower half and is sent before the
        // click, since performClick alone carries no position.
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, key.getHeight() - 1, 0));
        // Going from the checked result, the set point was 26 after switching on and one
        // lower-half press takes it to 25.
        key.performClick();
        idle(500);
        assertEquals("25", ((TextView) sheet.findViewById(R.id.set_tem_tv)).getText().toString());
        // The stored panel state must agree with the label: power on and 25 degrees.
        com.gl.AcPanelStateInfo state = GlobalVars.soLib.slaveHandle.getAcPanelState(GlobalVars.currentHome.mHomeId,
                ControlFlow.find("Study AC").mDeviceId);
        assertTrue(state.mPower);
        assertEquals(25, state.mTemperature);
    }

    @Test
    public void thiSensorShowsTheHostReadings() {
        View sheet = open(SlaveType.THI_SENSOR, "Hall sensor");
        // The sensor sheet shows the humidity taken from the host, 35 here.
        assertEquals("35", ((TextView) sheet.findViewById(R.id.curHumilityTv)).getText().toString());
        // The light line fills text_cur_light_intensity with the dark label.
        assertEquals(main.getString(R.string.text_cur_light_intensity, main.getString(R.string.text_dark)),
                ((TextView) sheet.findViewById(R.id.curLightIntensityStatusTv)).getText().toString());
    }

    @Test
    public void securityRemoteSwitchedToSafeModeShowsItsDefendKeys() {
        View sheet = open(SlaveType.SECURITY_RC, "Key fob");
        // Changing the remote's mode asks for confirmation before it is sent.
        sheet.findViewById(R.id.securityModeSwitch).performClick();
        ControlFlow.confirm();
        idle(500);
        // Safe mode is stored on the slave state, not only on the switch view.
        assertTrue(GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, ControlFlow.find("Key fob").mDeviceId).mSafeRCMode);
        assertEquals(main.getString(R.string.text_set_defend), ((TextView) sheet.findViewById(R.id.fbATv)).getText().toString());
        // In safe mode road A shows the set-defend label and its button is disabled.
        assertFalse(sheet.findViewById(R.id.fbA).isEnabled());
    }

    @Test
    public void thiSensorHumidityIsCalibratedFromItsDetail() {
        // The sheet's detail button starts the slave detail screen, built next.
        open(SlaveType.THI_SENSOR, "Hall sensor").findViewById(R.id.detailBtn).performClick();
        GLSlaveDetail detail = Robolectric.buildActivity(GLSlaveDetail.class, nextStarted()).setup().get();
        idle(500);
        // hostHum opens calibration for humidity, which starts from the stored 35 shown as 35.0
        // with a % unit.
        detail.findViewById(R.id.hostHum).performClick();
        HumitureCalibrationAty calibration = Robolectric.buildActivity(HumitureCalibrationAty.class, nextStarted()).setup().get();
        assertEquals("35.0", ((TextView) calibration.findViewById(R.id.value)).getText().toString());
        assertEquals("%", ((TextView) calibration.findViewById(R.id.unit)).getText().toString());

        // The first release shows the adjust panel, the second sends the offset.
        StartFlow.touch(calibration.findViewById(R.id.cbtn));
        // Each add raises the offset by one, so two presses turn 35 into 37 once sent.
        calibration.findViewById(R.id.add).performClick();
        calibration.findViewById(R.id.add).performClick();
        StartFlow.touch(calibration.findViewById(R.id.cbtn));
        idle(500);
        assertEquals(main.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        // The calibrated humidity is read from the device being edited, which the flow left in
        // editHost.
        assertEquals(37, GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId).mRelayHumidity);
    }

    @Test
    public void doorSensorShowsItsStateSinceWhen() {
        View sheet = open(SlaveType.DOOR_SENSOR, "Front door");
        // A door sensor just bound reads closed, followed by the just-now text in brackets, e.g.
        // closed(just now).
        assertEquals(main.getString(R.string.text_curtain_close) + "(" + main.getString(R.string.text_just_now) + ")",
                ((TextView) sheet.findViewById(R.id.durationTv)).getText().toString());
    }

    @Test
    public void sirenShowsItsDoorbellSong() {
        DeviceInfo siren = ControlFlow.sub(host, DeviceMainType.SLAVE, SlaveType.SIREN.ordinal(), "Siren");
        // Sets the doorbell song through the handle before the sheet opens, so the sheet reads it
        // from stored state.
        GlobalVars.soLib.slaveHandle.thinkerSirenSetReq(GlobalVars.currentHome.mHomeId, siren.mDeviceId,
                new SirenInfo(SirenSetType.DOORBELL, 2, 6));
        // The setting reply has to be applied before the sheet is built, or it would show the old
        // song.
        idle(300);
        View sheet = ControlFlow.sheet(main, siren).getView();
        // Song 2 is shown as index 1 of the song array, so song numbers count from one.
        assertEquals(main.getResources().getStringArray(R.array.text_slave_bell_song)[1],
                ((TextView) sheet.findViewById(R.id.doorbellSongTv)).getText().toString());
    }

    @Test
    public void detailsShowOnlyTheRowsTheirDeviceHas() {
        // A siren's detail must hide the door lock status row.
        open(SlaveType.SIREN, "Siren").findViewById(R.id.detailBtn).performClick();
        GLSlaveDetail detail = Robolectric.buildActivity(GLSlaveDetail.class, nextStarted()).setup().get();
        idle(500);
        assertFalse(detail.findViewById(R.id.rl_doorlock_status).isShown());

        // The same detail for a one-road switch shows only road A.
        open(SlaveType.FB1_1, "Porch switch").findViewById(R.id.detailBtn).performClick();
        detail = Robolectric.buildActivity(GLSlaveDetail.class, nextStarted()).setup().get();
        idle(500);
        assertTrue(detail.findViewById(R.id.fb_a_name).isShown());
        // Road B to D names and their durations must all be hidden for a one-road switch.
        for (int road : new int[]{R.id.fb_b_name, R.id.fb_c_name, R.id.fb_d_name, R.id.b_duration, R.id.c_duration, R.id.d_duration}) {
            assertFalse(detail.findViewById(road).isShown());
        }
    }

    @Test
    public void manipulatorTapOpensIt() {
        View sheet = open(SlaveType.MANIPULATOR, "Gas valve");
        // A plain tap on the manipulator's switch view opens it, with no confirmation.
        sheet.findViewById(R.id.switch_view).performClick();
        idle(500);
        assertTrue(GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, ControlFlow.find("Gas valve").mDeviceId).mManipulatorState);
        // An open manipulator is labelled with the curtain-open text.
        assertEquals(main.getString(R.string.text_curtain_open), ((TextView) sheet.findViewById(R.id.devStateTv)).getText().toString());
    }

    @Test
    public void firstDoorLockOpensOnATap() {
        // The older DOORLOCK type opens on a plain tap, with no pad to type a code on.
        open(SlaveType.DOORLOCK, "Back door").findViewById(R.id.switch_view).performClick();
        idle(500);
        // Its state is read from the same mDoorLockV2State field the newer lock uses.
        assertEquals(1, GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, ControlFlow.find("Back door").mDeviceId).mDoorLockV2State);
    }

    @Test
    public void openedDoorLockShowsUnlockedInItsHistory() {
        View sheet = open(SlaveType.DOORLOCK, "Back door");
        sheet.findViewById(R.id.switch_view).performClick();
        idle(500);
        sheet.findViewById(R.id.detailBtn).performClick();
        // From the lock's detail, the history row opens its history screen.
        Robolectric.buildActivity(GLSlaveDetail.class, nextStarted()).setup().get().findViewById(R.id.rl_history).performClick();
        SlaveHistoryActivity history = Robolectric.buildActivity(SlaveHistoryActivity.class, nextStarted()).setup().get();
        idle(500);
        RecyclerView list = history.findViewById(R.id.history_list);
        // Exactly one entry is listed, for the opening just made.
        assertEquals(1, list.getChildCount());
        assertEquals(main.getString(R.string.text_no_locked_up), ((TextView) list.getChildAt(0).findViewById(R.id.action)).getText().toString());
    }

    @Test
    public void doorLockOpensWithTheAppPasswordOnItsPad() {
        DeviceInfo lock = ControlFlow.sub(host, DeviceMainType.SLAVE, SlaveType.DOORLOCK_V2.ordinal(), "Front lock");
        // Stores an app password under the current user before the sheet opens, as the pad below
        // is checked against it.
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalVars.currentHome.mHomeId, lock.mDeviceId, ActionFullType.INSERT,
                new DoorLockAppPassword(0, GlobalVars.soLib.mApi.getCurUsername(), "2580"));
        idle(300);
        View sheet = ControlFlow.sheet(main, lock).getView();
        // The operate button shows the pin pad as a separate bottom sheet fragment rather than a
        // new activity.
        sheet.findViewById(R.id.btn_operate_door).performClick();
        idle(300);
        View pad = null;
        // Scans all of main's fragments for the pin sheet; if there are several, the last one
        // found wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            pad = f instanceof DoorLockV2PinBottomSheetDialogFragment ? f.getView() : pad;
        }
        // Types the stored password one key at a time, then confirms.
        for (int key : new int[]{R.id.num2, R.id.num5, R.id.num8, R.id.num0, R.id.btn_confirm}) {
            pad.findViewById(key).performClick();
        }
        idle(500);
        assertEquals(1, GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, lock.mDeviceId).mDoorLockV2State);
        // The sheet's door label turns to the open text once the lock reports opened.
        assertEquals(main.getString(R.string.text_new_door_open), ((TextView) sheet.findViewById(R.id.text_door_state)).getText().toString());
    }

    @Test
    public void macroKeyBoundToASwitchRoad() {
        // The switch is bound before the panel so it is already listed when a target is chosen.
        DeviceInfo fb = ControlFlow.sub(host, DeviceMainType.SLAVE, SlaveType.FB1_2.ordinal(), "Hall switch");
        View sheet = open(SlaveType.MACRO_KEY_4, "Scene panel");
        // Pressing a key on the panel's sheet starts the chooser for what that key does.
        sheet.findViewById(R.id.fbA).performClick();
        Intent choose = nextStarted();
        assertEquals(SetMacroKeyChooseAty.class.getName(), choose.getComponent().getClassName());
        SetMacroKeyChooseAty keyAty = Robolectric.buildActivity(SetMacroKeyChooseAty.class, choose).setup().get();
        idle(300);
        // Chooser rows are matched by their visible text.
        StartFlow.tap(ControlFlow.row(keyAty.getWindow().getDecorView(), "Control a switch"));
        Intent fbChoose = nextStarted();
        assertEquals(MacroPanelFbChooseActivity.class.getName(), fbChoose.getComponent().getClassName());
        MacroPanelFbChooseActivity fbAty = Robolectric.buildActivity(MacroPanelFbChooseActivity.class, fbChoose).setup().get();
        idle(300);
        // Picking the switch by name opens its action settings for the key.
        StartFlow.touch(ControlFlow.withText(fbAty.getWindow().getDecorView(), "Hall switch"));
        MacroPanelFbActionSetActivity action = Robolectric.buildActivity(MacroPanelFbActionSetActivity.class, nextStarted()).setup().get();
        idle(300);
        // Saving closes the action screen, which counts as the binding having been sent.
        ControlFlow.clickText(action.getWindow().getDecorView(), main.getString(R.string.text_save));
        assertTrue(action.isFinishing());
        // Asks the host for its panel keys again so panelInfoList holds what was saved.
        GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        idle(300);
        MacroPanelInfo key = GlobalVars.panelInfoList.get(0);
        // The first key must now drive one feedback switch, stored with that switch's sub id.
        assertEquals(MacroPanelType.ONE_FBS, key.mAction);
        assertEquals(fb.mSubId, key.mSubId);
    }

    @Test
    public void acPanelUnboundFromItsDetailWithoutATimeout() {
        DeviceInfo ac = ControlFlow.sub(host, DeviceMainType.SLAVE, SlaveType.AIR_CON_PANEL.ordinal(), "Study AC");
        // Bound to an air conditioner's code file, as the bind flow leaves it.
        GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, ac.mDeviceId, ActionFullType.UPDATE,
                new SubDevInfo(ac.mSubId, DeviceMainType.SLAVE, ac.mSubType, 0, 7, CarrierType.CARRIER_38, "Study AC", new ArrayList<String>(), ac.mMd5, 0));
        // Lets the bind update be applied before the detail reads the bind state.
        idle(300);
        GlobalVars.editHost = ac;
        NewDeviceUtils.startSylarexDevInfoAty(main, ac, true);
        GLSlaveDetail detail = Robolectric.buildActivity(GLSlaveDetail.class, nextStarted()).setup().get();
        idle(500);
        TextView bound = detail.findViewById(R.id.bind_state_tv);
        // The detail shows the panel as bound before the unbind is tried.
        assertEquals(main.getString(R.string.text_bound), bound.getText().toString());
        detail.findViewById(R.id.rl_ac_bind).performClick();
        idle(300);
        // The bind row opens a dialog whose unbind entry is picked by its text.
        StartFlow.tap(ControlFlow.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.text_unbind_ac)));
        ControlFlow.confirm();
        // The label changes to unbound right after confirm, without waiting for a reply.
        assertEquals(main.getString(R.string.text_unbound), bound.getText().toString());
        // Four seconds pass so that any timeout dialog would be up by now.
        idle(4000);
        Dialog last = ShadowDialog.getLatestDialog();
        // withText finds no view with the timeout text in the latest dialog, so the unbind raised
        // no timeout.
        assertNull(ControlFlow.withText(last.getWindow().getDecorView(), main.getString(R.string.text_net_out_time)));
    }

    @Test
    public void sceneSwitchDetailShowsARoadSwitchedSinceItOpened() {
        View sheet = open(SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_2, "Hall scene switch");
        sheet.findViewById(R.id.detailBtn).performClick();
        GLSlaveDetail detail = Robolectric.buildActivity(GLSlaveDetail.class, nextStarted()).setup().get();
        idle(500);
        TextView roadA = detail.findViewById(R.id.a_duration);
        // Road A starts off, so its duration line begins with the closed text.
        assertTrue(roadA.getText().toString().startsWith(main.getString(R.string.text_curtain_close)));
        // Switched from the sheet while the detail stays built; the detail only shows it after the
        // rename below.
        sheet.findViewById(R.id.fb_a).performClick();
        idle(500);
        // Renaming road A asks the device for its state again.
        detail.findViewById(R.id.ll_a_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Lamp");
        ControlFlow.confirm();
        // The new name shows on the detail at once.
        assertEquals("Lamp", ((TextView) detail.findViewById(R.id.fb_a_name)).getText().toString());
        // After the rename the duration line starts with the open text, showing the fresh state
        // was fetched.
        assertTrue(roadA.getText().toString().startsWith(main.getString(R.string.text_curtain_open)));
    }
}
