/*
 * Drives the management center and the managers it opens under Robolectric. Each test makes an
 * admin with a home through MineFlow, adds hosts, scenes or sub-devices through GlobalVars.soLib,
 * and idles the looper so the replies are handled. It then opens the screens and checks the lists,
 * the global state or the last started intent. Hosts are released in finally blocks, so the
 * release runs even when a check fails.
 */
package com.sylarex.thinker.mine;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.ConditionInfo;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.account.FirmwareUpdateActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.thinker.room.RoomSettingActivity;
import com.sylarex.thinker.mine.security.SecuritySettingActivity;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The management center opens the managers of the current home; the device and scene
 * lists show what the home holds, scenes are sorted by dragging, a room is added through the room
 * manager, and a multi-control of two switch roads is added to the home's control center.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {

    @Test
    public void theCenterOpensEachManager() throws Exception {
        MineFlow.adminWithHome("Managed");
        ManageCenterActivity2 center = MineFlow.open(ManageCenterActivity2.class);
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so
        // rows[3], the security row, must start SecuritySettingActivity.
        int[] rows = {R.id.deviceManageLayout, R.id.roomManageLayout, R.id.sceneManageLayout,
                R.id.securityLayout, R.id.firmwareUpdateLayout};
        Class<?>[] screens = {DeviceManageActivity.class, RoomsManageActivity.class, ScenesManageActivity.class,
                SecuritySettingActivity.class, FirmwareUpdateActivity.class};
        for (int i = 0; i < rows.length; i++) {
            MineFlow.click(center, rows[i]);
            // Each click is checked before the next, so the last started intent belongs to the row
            // just clicked.
            assertEquals(screens[i].getName(), MineFlow.lastStarted().getComponent().getClassName());
        }
    }

    @Test
    public void listsTheHomesDevicesAndScenes() throws Exception {
        MineFlow.adminWithHome("Listed");
        DeviceInfo host = MineFlow.addHost("Hall host");
        try {
            assertTrue(MineFlow.shows(MineFlow.open(DeviceManageActivity.class), "Hall host"));
            // The scene is inserted with empty condition and action lists. The 300 ms idle lets
            // the insert land before the scene manager loads its list.
            GlobalVars.soLib.macroHandle.macroSetReq(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT,
                    new MacroFullInfo(0, "Movie night", 1, false, false, "", new ArrayList<ConditionInfo>(),
                            new ArrayList<ConditionInfo>(), new ArrayList<ActionInfo>(), 0, null));
            idle(300);
            ScenesManageActivity scenes = MineFlow.open(ScenesManageActivity.class);
            assertTrue(MineFlow.shows(scenes, "Movie night"));
            // Touching the scene starts its detail screen and also sets GlobalVars.macroInfo to
            // that scene.
            touch(((RecyclerView) scenes.findViewById(R.id.recyclerView)).getChildAt(0));
            Intent detail = MineFlow.lastStarted();
            assertEquals(SceneInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("Movie night", GlobalVars.macroInfo.mName);
        } finally {
            MineFlow.releaseHost(host);
        }
    }

    @Test
    public void sortModeDragsAScene() throws Exception {
        MineFlow.adminWithHome("Sorted");
        // Scenes are inserted in the order Dawn, Noon, Dusk; after the drag the saved order must
        // be Noon, Dusk, Dawn.
        for (String name : new String[]{"Dawn", "Noon", "Dusk"}) {
            GlobalVars.soLib.macroHandle.macroSetReq(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT,
                    new MacroFullInfo(0, name, 1, false, false, "", new ArrayList<ConditionInfo>(),
                            new ArrayList<ConditionInfo>(), new ArrayList<ActionInfo>(), 0, null));
        }
        idle(300);
        ScenesManageActivity scenes = MineFlow.open(ScenesManageActivity.class);
        // The sort entry is found by its label. Afterwards the screen must show the finish label,
        // meaning sort mode is on.
        MineFlow.find(scenes.getWindow().getDecorView(), MineFlow.text(R.string.text_sort)).performClick();
        idle(500);
        assertTrue(MineFlow.shows(scenes, MineFlow.text(R.string.text_finish)));
        // Held down, the first scene is picked up; dragged below the third, it goes last.
        RecyclerView grid = scenes.findViewById(R.id.recyclerView);
        View dawn = grid.getChildAt(0);
        float x = dawn.getLeft() + dawn.getWidth() / 2f;
        float y = dawn.getTop() + dawn.getHeight() / 2f;
        // Every event of the gesture shares this down time, as one MotionEvent gesture needs.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The one-second idle keeps the press held past the long-press delay before any move.
        idle(1000);
        for (int i = 1; i <= 3; i++) {
            // Three moves of half an item height each take the touch 1.5 heights below the first
            // item's centre.
            y += dawn.getHeight() / 2f;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            idle(50);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
        List<String> order = new ArrayList<>();
        // The new order is read back from the macro handle, so the test checks what was saved, not
        // only what the grid shows.
        for (MacroInfo macro : GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId)) {
            order.add(macro.mName);
        }
        assertEquals(Arrays.asList("Noon", "Dusk", "Dawn"), order);
    }

    @Test
    public void theRoomManagerAddsARoom() throws Exception {
        MineFlow.adminWithHome("Roomy");
        MineFlow.click(MineFlow.open(ManageCenterActivity2.class), R.id.roomManageLayout);
        RoomsManageActivity rooms = MineFlow.open(RoomsManageActivity.class, MineFlow.lastStarted());
        // The room manager stays open while the room screen adds Studio. Its list must show the
        // new room once that screen finishes.
        MineFlow.click(rooms, R.id.addRoomLayout);
        RoomSettingActivity add = MineFlow.open(RoomSettingActivity.class, MineFlow.lastStarted());
        ((EditText) add.findViewById(R.id.nameEdt)).setText("Studio");
        StartFlow.toolbarRight(add);
        assertTrue(add.isFinishing());
        assertTrue(MineFlow.shows(rooms, "Studio"));
    }

    @Test
    public void addsAMultiControlOfTwoRoads() throws Exception {
        MineFlow.adminWithHome("Linked");
        DeviceInfo host = MineFlow.addHost("Hall host");
        try {
            HomeInfo home = GlobalVars.currentHome;
            // The home is updated with the host's md5 as its control center. The local home still
            // holds the old fields, so the global is reloaded by name after the idle.
            GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE,
                    new HomeInfo(home.mHomeId, home.mName, home.mImgId, home.mAdmin, host.mMd5));
            idle(300);
            GlobalVars.currentHome = MineFlow.home("Linked");
            DeviceUtils.getCurrentHomeControlCenter();
            ArrayList<SubDevInfo> subs = new ArrayList<>();
            // One slave of type FB1_2 named Stair switch is added under the host with the host's
            // md5, and is handled during the next idle.
            subs.add(new SubDevInfo(0, DeviceMainType.SLAVE, SlaveType.FB1_2.ordinal(), host.mDeviceId, 0, null,
                    "Stair switch", new ArrayList<String>(), host.mMd5, 0));
            GlobalVars.soLib.deviceHandle.toDeviceSetDefaultSubDeviceListReq(home.mHomeId, host.mDeviceId, subs, 1);
            idle(300);

            MineFlow.click(MineFlow.open(ManageCenterActivity2.class), R.id.multiControlLayout);
            MultiControlSettingActivity list = MineFlow.open(MultiControlSettingActivity.class, MineFlow.lastStarted());
            // The toolbar's right button on the list starts the add screen, which is opened here
            // from that intent.
            StartFlow.toolbarRight(list);
            MultiControlAddActivity add = MineFlow.open(MultiControlAddActivity.class, MineFlow.lastStarted());
            ((EditText) add.findViewById(R.id.name_edit_text)).setText("Stairs");
            RecyclerView roads = add.findViewById(R.id.recyclerView);
            // Clicking the item containers at positions 1 and 2 picks the two roads. The save must
            // finish the screen, and the list must show the new name.
            roads.getChildAt(1).findViewById(R.id.itemContainer).performClick();
            roads.getChildAt(2).findViewById(R.id.itemContainer).performClick();
            StartFlow.toolbarRight(add);
            assertTrue(add.isFinishing());
            assertTrue(MineFlow.shows(list, "Stairs"));
        } finally {
            MineFlow.releaseHost(host);
        }
    }
}
