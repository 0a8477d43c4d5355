package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.mine.ScenesManageActivity;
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
 * Job 1: a saved scene, listed on the home tab, opened from the scene list, run once and deleted,
 * which takes it off both lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDetailTest {

    private DeviceInfo curtain;

    @Before
    public void savedScene() throws Exception {
        SceneHome.withCenter();
        curtain = SceneHome.sub(DeviceMainType.SLAVE, SlaveType.CURTAIN.ordinal(), "Hall curtain");
        ArrayList<ActionInfo> actions = new ArrayList<>();
        actions.add(new ActionInfo(curtain.mMd5, curtain.mSubId, GlobalVars.soLib.actionHandle.getCurtainValueString((byte) 100),
                0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0));
        GlobalVars.soLib.macroHandle.macroSetReq(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT, new MacroFullInfo(0,
                "Good night", 0, false, false, "", new ArrayList<>(), new ArrayList<>(), actions, 0, SecurityModeType.NONE));
        idle(300);
    }

    @After
    public void freeHost() {
        SceneHome.release();
    }

    @Test
    public void sceneFromTheListRunsAndIsDeleted() {
        SceneHome.shown(SceneHome.main, "Good night");
        Activity list = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), ScenesManageActivity.class));
        StartFlow.touch(SceneHome.shown(list, "Good night"));
        Activity detail = SceneHome.open(nextStarted());
        assertEquals("Good night", ((TextView) detail.findViewById(R.id.sceneNameTv)).getText().toString());

        detail.findViewById(R.id.testBtn).performClick();
        idle(500);
        assertEquals(100, GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, curtain.mDeviceId).mCurtainState);

        detail.findViewById(R.id.delBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle(500);
        assertTrue(detail.isFinishing());
        assertEquals(0, GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId).size());
        // The list below and the home tab leave it at once.
        assertTrue(list.findViewById(R.id.emptyView).isShown());
        assertFalse(SceneHome.main.findViewById(R.id.sceneLayout).isShown());
    }
}
