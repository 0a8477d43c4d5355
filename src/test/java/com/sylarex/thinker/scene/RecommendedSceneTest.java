package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 3: the recommended away-home scene, which turns off the switches left ticked and arms the
 * away mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedSceneTest {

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
    public void awayHomeSceneTurnsOffTheTickedLights() {
        Activity add = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), AddSceneMainActivity.class));
        add.findViewById(R.id.awayHomeScene).performClick();
        Activity away = SceneHome.open(nextStarted());
        SceneHome.click(away, "Night light");
        StartFlow.toolbarRight(away);
        Activity detail = SceneHome.open(nextStarted());
        StartFlow.toolbarRight(detail);
        idle(500);

        List<MacroInfo> scenes = GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId);
        assertEquals(add.getString(R.string.text_away_home_scene), scenes.get(0).mName);
        GlobalVars.soLib.macroHandle.macroDetailReq(GlobalVars.currentHome.mHomeId, scenes.get(0).mMacroId);
        idle(300);
        MacroFullInfo saved = GlobalVars.macroFullInfo;
        assertEquals(SecurityModeType.LEAVE, saved.mSecurityType);
        assertEquals(1, saved.mActions.size());
        assertEquals(hall.mSubId, saved.mActions.get(0).mSubId);
        SwitchCtrlInfo road = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionInfo(saved.mActions.get(0).mValue);
        assertTrue(road.mACtrl);
        assertFalse(road.mAOn);
    }
}
