/*
 * Checks the recommended scenes: the air-conditioner valid-period step, and the away-home scene
 * reached from AddSceneMainActivity. Before each test a home with a control center and two FB1_1
 * slave lights, "Hall light" and "Night light", is built, and after each test the host is
 * released. The first test fills GlobalVars.macroFullInfo by hand and reads back its mAdditions;
 * one away-home test saves the scene and reads the stored detail, the other reads
 * GlobalVars.macroFullInfo straight after the away screen, before any save.
 */
package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gl.ActionInfo;
import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.KeyType;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.scene.recommend.ac.AcValidTimePriodActivity;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended away-home scene, which turns off the switches left ticked and arms the
 * away mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedSceneTest {

    /**
     * Only the hall light is kept, since it alone is expected among the saved actions.
     */
    private DeviceInfo hall;

    @Before
    public void twoLights() throws Exception {
        SceneHome.withCenter();
        hall = SceneHome.sub(DeviceMainType.SLAVE, SlaveType.FB1_1.ordinal(), "Hall light");
        SceneHome.sub(DeviceMainType.SLAVE, SlaveType.FB1_1.ordinal(), "Night light");
    }

    @After
    public void freeHost() {
        SceneHome.release();
    }

    @Test
    public void airConditionerPeriodPickedAgainAfterGoingBackIsKeptOnce() {
        // A fresh macro with empty lists, so the count of mAdditions below is only what the period
        // screen adds.
        GlobalVars.macroFullInfo = new MacroFullInfo(0, "Cool down", 0, true, false, "", new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE);
        Activity period = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), AcValidTimePriodActivity.class));
        ((WheelView) period.findViewById(R.id.endHourWheelView)).setSelection(8);
        ((WheelView) period.findViewById(R.id.endMinWheelView)).setSelection(0);
        // The first press adds the period and starts the next screen, whose cancelled result is
        // delivered below.
        StartFlow.toolbarRight(period);
        // Back from the device list, then on again.
        shadowOf(period).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        // Pressing again after coming back must replace the earlier period, not append it: one
        // addition, ending at 8 * 60 = 480 minutes.
        StartFlow.toolbarRight(period);

        assertEquals(1, GlobalVars.macroFullInfo.mAdditions.size());
        assertEquals(8 * 60, GlobalVars.macroFullInfo.mAdditions.get(0).mEnd);
    }

    @Test
    public void awayHomeSceneTurnsOffTheTickedLights() {
        Activity add = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), AddSceneMainActivity.class));
        add.findViewById(R.id.awayHomeScene).performClick();
        Activity away = SceneHome.open(nextStarted());
        // Clicking unticks the night light, so the test expects both lights to start ticked and
        // only the hall light to remain.
        SceneHome.click(away, "Night light");
        StartFlow.toolbarRight(away);
        Activity detail = SceneHome.open(nextStarted());
        StartFlow.toolbarRight(detail);
        idle(500);

        List<MacroInfo> scenes = GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId);
        // The scene is saved under the text_away_home_scene string.
        assertEquals(add.getString(R.string.text_away_home_scene), scenes.get(0).mName);
        GlobalVars.soLib.macroHandle.macroDetailReq(GlobalVars.currentHome.mHomeId, scenes.get(0).mMacroId);
        idle(300);
        MacroFullInfo saved = GlobalVars.macroFullInfo;
        assertEquals(SecurityModeType.LEAVE, saved.mSecurityType);
        assertEquals(1, saved.mActions.size());
        assertEquals(hall.mSubId, saved.mActions.get(0).mSubId);
        // The action value is decoded by actionHandle: mACtrl true with mAOn false means the light
        // is controlled and switched off.
        SwitchCtrlInfo road = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionInfo(saved.mActions.get(0).mValue);
        assertTrue(road.mACtrl);
        assertFalse(road.mAOn);
    }

    @Test
    public void awayHomeSceneTurnsOffALearnedLight() {
        DeviceInfo lamp = SceneHome.sub(DeviceMainType.CUSTOM, CustomType.RC_LIGHT.ordinal(), "Remote lamp");
        Activity add = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), AddSceneMainActivity.class));
        add.findViewById(R.id.awayHomeScene).performClick();
        Activity away = SceneHome.open(nextStarted());
        // The lamp is only checked to be on screen, not clicked, so it stays in the scene.
        SceneHome.shown(away, "Remote lamp");
        StartFlow.toolbarRight(away);

        ActionInfo off = null;
        for (ActionInfo action : GlobalVars.macroFullInfo.mActions) {
            // The last action whose mSubId matches the lamp is kept.
            off = action.mSubId == lamp.mSubId ? action : off;
        }
        assertNotNull("no action for the lamp", off);
        // The stored key is CTL_LIGHT_OFF.ordinal() + 1, one past the enum's ordinal.
        assertEquals(KeyType.CTL_LIGHT_OFF.ordinal() + 1, GlobalVars.soLib.actionHandle.getRCKey(off.mValue));
    }
}
