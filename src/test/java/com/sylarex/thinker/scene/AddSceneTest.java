/*
 * Walks the scene-adding screens one activity at a time: each step clicks a view, then opens the
 * next started intent through the start helper. Before each test a home with a control center and
 * one curtain sub-device is built, and after each test the host is released. Saved scenes are
 * checked by loading the home's macro list, requesting the first macro's detail and reading it
 * from GlobalVars.macroFullInfo, which happens only after idling. The last test checks just that
 * no dialog is still showing once a long wait has passed after a panel scan starts.
 */
package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.AddSceneBoardAty;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Adding a scene from the home screen's "add scene" entry, saved to the control center.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSceneTest {

    /**
     * Kept so the saved action's mSubId can be matched against the curtain's.
     */
    private DeviceInfo curtain;

    @Before
    public void home() throws Exception {
        SceneHome.withCenter();
        // The subtype is passed as the number SlaveType.CURTAIN.ordinal().
        curtain = SceneHome.sub(DeviceMainType.SLAVE, SlaveType.CURTAIN.ordinal(), "Hall curtain");
    }

    @After
    public void freeHost() {
        // @After runs even when a test fails, so the host never carries over into the next test.
        SceneHome.release();
    }

    @Test
    public void manualSceneClosingTheCurtainIsSaved() {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), AddSceneMainActivity.class));
        main.findViewById(R.id.addCustomScene).performClick();
        Activity type = start(nextStarted());
        type.findViewById(R.id.addMannulScene).performClick();
        Activity devices = start(nextStarted());
        SceneHome.click(devices, "Hall curtain");
        Activity action = start(nextStarted());
        // The assertion at the end expects getCurtainState to give 100 for the action this button
        // chooses.
        action.findViewById(R.id.curtainColseImgv).performClick();
        StartFlow.toolbarRight(action);
        Activity detail = start(nextStarted());
        StartFlow.toolbarRight(detail);
        // Waits before loading the macro list so the save the detail screen started has finished.
        idle(500);

        List<MacroInfo> scenes = GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId);
        // Exactly one scene is expected, so a second save on confirm would fail here.
        assertEquals(1, scenes.size());
        // The detail request does not return the macro; GlobalVars.macroFullInfo is read only
        // after the idle that follows.
        GlobalVars.soLib.macroHandle.macroDetailReq(GlobalVars.currentHome.mHomeId, scenes.get(0).mMacroId);
        idle(300);
        MacroFullInfo saved = GlobalVars.macroFullInfo;
        assertEquals(1, saved.mActions.size());
        assertEquals(curtain.mSubId, saved.mActions.get(0).mSubId);
        assertEquals(100, GlobalVars.soLib.actionHandle.getCurtainState(saved.mActions.get(0).mValue));
    }

    @Test
    public void actionListOffersTheHomesWifiPlug() {
        // The Wi-Fi plug is added before the flow starts; the test's only check is SceneHome.shown
        // on the device list.
        SceneHome.wifi(GlDevType.PLUG, "Desk plug");
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), AddSceneMainActivity.class));
        main.findViewById(R.id.addCustomScene).performClick();
        Activity type = start(nextStarted());
        type.findViewById(R.id.addMannulScene).performClick();
        Activity devices = start(nextStarted());
        SceneHome.shown(devices, "Desk plug");
    }

    @Test
    public void automaticSceneAtATimeArmsTheHomeMode() {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), AddSceneMainActivity.class));
        main.findViewById(R.id.addCustomScene).performClick();
        Activity type = start(nextStarted());
        type.findViewById(R.id.addAutoScene).performClick();
        Activity trigger = start(nextStarted());
        trigger.findViewById(R.id.validTimeLayout).performClick();
        Activity time = start(nextStarted());
        ((WheelView) time.findViewById(R.id.hourWheelView)).setSelection(7);
        ((WheelView) time.findViewById(R.id.minWheelView)).setSelection(30);
        // The assertion below treats the wheel selection indexes as the hour and minute
        // themselves: 7 * 60 + 30 = 450 minutes.
        StartFlow.toolbarRight(time);
        Activity detail = start(nextStarted());
        detail.findViewById(R.id.securittModeView).performClick();
        idle(300);
        // The at-home alarm entry is found by its text in the latest dialog and touched; the saved
        // security type is then expected to be HOME.
        StartFlow.touch(SceneHome.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                detail.getString(R.string.text_at_home_alarm)));
        StartFlow.toolbarRight(detail);

        // get(0) relies on this being the only scene in the home.
        MacroInfo scene = GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId).get(0);
        GlobalVars.soLib.macroHandle.macroDetailReq(GlobalVars.currentHome.mHomeId, scene.mMacroId);
        idle(300);
        MacroFullInfo saved = GlobalVars.macroFullInfo;
        assertTrue(saved.mAutoOn);
        assertEquals(ConditionType.TIMER, saved.mTriggers.get(0).mType);
        assertEquals(7 * 60 + 30, saved.mTriggers.get(0).mTime);
        assertEquals(SecurityModeType.HOME, saved.mSecurityType);
    }

    @Test
    public void scenePanelScanLeavesNoLoadingShownWhenItEnds() {
        // The host and the home's first room are set in GlobalVars before the board screen starts.
        GlobalVars.addSlaveHost = SceneHome.host;
        GlobalVars.currentRoom = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId).get(0);
        // The panel type travels as the ordinal of AddDevType.MacroPanel_1 in the "devType" extra.
        Activity board = start(new Intent(RuntimeEnvironment.getApplication(), AddSceneBoardAty.class)
                .putExtra("devType", AddDevType.MacroPanel_1.ordinal()));
        board.findViewById(R.id.board_scanf_btn).performClick();
        // Seven seconds of idling lets the scan period run out.
        idle(7000);
        // Every dialog shown during the test, not just the latest, must be closed by now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private static Activity start(Intent intent) {
        return SceneHome.open(intent);
    }
}
