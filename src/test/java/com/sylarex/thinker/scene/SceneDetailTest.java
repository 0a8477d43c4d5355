/*
 * Checks a saved scene from start to finish on a home built by SceneHome. The setup binds a
 * curtain and a two-gang switch under the control center, encodes one action for each through the
 * SDK's action helpers, and inserts a scene holding both. Each test then goes from the scene list
 * to the detail screen, which a touch opens, and picks up each new screen from the intent the app
 * started. The scene list, the home tab and the SDK all read the same home, so a change made on
 * one is checked on the others. The host is released after every test so the next setup can bind
 * it again.
 */
package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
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
 * A saved scene, listed on the home tab, opened from the scene list, run once and deleted,
 * which takes it off both lists; its actions (the curtain's and a 2-gang switch's) shown whole.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDetailTest {

    /**
     * Kept so the first test can read the curtain's state by its device id after the scene runs.
     */
    private DeviceInfo curtain;
    private DeviceInfo stairs;

    @Before
    public void savedScene() throws Exception {
        SceneHome.withCenter();
        curtain = SceneHome.sub(DeviceMainType.SLAVE, SlaveType.CURTAIN.ordinal(), "Hall curtain");
        ArrayList<ActionInfo> actions = new ArrayList<>();
        // The curtain's action value comes from the SDK's encoder for position 100, the state the
        // first test expects the curtain to report after the scene runs.
        actions.add(new ActionInfo(curtain.mMd5, curtain.mSubId, GlobalVars.soLib.actionHandle.getCurtainValueString((byte) 100),
                0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0));
        stairs = SceneHome.sub(DeviceMainType.SLAVE, SlaveType.FB1_2.ordinal(), "Stairs switch");
        actions.add(new ActionInfo(stairs.mMd5, stairs.mSubId, GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(
                new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false)),
                0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0));
        // The scene is inserted through the SDK under the name Good night, which every lookup
        // below searches for.
        GlobalVars.soLib.macroHandle.macroSetReq(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT, new MacroFullInfo(0,
                "Good night", 0, false, false, "", new ArrayList<>(), new ArrayList<>(), actions, 0, SecurityModeType.NONE));
        // The insert is handled on the looper, so the scene is listed only once this wait has run.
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

        // Running the scene sends its actions, so after the wait the curtain reports the 100
        // encoded in the setup.
        detail.findViewById(R.id.testBtn).performClick();
        idle(500);
        assertEquals(100, GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, curtain.mDeviceId).mCurtainState);

        detail.findViewById(R.id.delBtn).performClick();
        // Delete asks for confirmation in a dialog, and only its positive button removes the
        // scene.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle(500);
        assertTrue(detail.isFinishing());
        assertEquals(0, GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId).size());
        // The list below and the home tab leave it at once.
        assertTrue(list.findViewById(R.id.emptyView).isShown());
        assertFalse(SceneHome.main.findViewById(R.id.sceneLayout).isShown());
    }

    @Test
    public void secondActionShowsWholeAndItsSwitchOffersItsTwoRoads() {
        Activity list = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), ScenesManageActivity.class));
        StartFlow.touch(SceneHome.shown(list, "Good night"));
        Activity detail = SceneHome.open(nextStarted());
        View row = SceneHome.shown(detail, "Stairs switch");
        // Climbs from the label to the row, the RecyclerView's direct child, because the row and
        // not the label is what gets scrolled to and touched.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // A finger scrolls the page to the row.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        idle(300);
        Rect seen = new Rect();
        // The row counts as wholly shown only when its visible part is as tall as the row itself,
        // so a partly clipped row fails.
        assertTrue(row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());

        StartFlow.touch(row);
        Activity action = SceneHome.open(nextStarted());
        SceneHome.shown(action, "Road A");
        SceneHome.shown(action, "Road B");
        // The switch has two gangs, so its action page shows roads A and B while the groups for C
        // and D stay hidden.
        assertFalse(action.findViewById(R.id.fbCRoadGroup).isShown());
        assertFalse(action.findViewById(R.id.fbDRoadGroup).isShown());
    }
}
