/*
 * Exercises the home management screens of the mine tab under Robolectric, acting on views and
 * dialogs and then reading saved state back through the GlobalVars.soLib handles rather than from
 * the screens alone. Each test first sets up an admin with one named home through
 * MineFlow.adminWithHome, opens a screen with MineFlow.open and, where that screen launches
 * another, opens the last started intent in turn. MineFlow.home looks a home up by name and gives
 * null once it is gone. Tests that add a host with MineFlow.addHost release it in a finally block,
 * so a failed assertion does not leave the host behind for later tests.
 */
package com.sylarex.thinker.mine;

import static com.sylarex.thinker.StartFlow.touch;
import static com.sylarex.thinker.mine.MineFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.HomeControlSetActivity;
import com.sylarex.smartPartner.activity.HomeInfoActivity;
import com.sylarex.smartPartner.home.HomeDefaultBgAty;
import com.sylarex.smartPartner.sylarexDevice.config.HomeNoThinkerConfigtip;
import com.sylarex.thinker.mine.homeManage.AddHomeActivity;
import com.sylarex.thinker.mine.homeManage.HomeAdminTransferActivity;
import com.sylarex.thinker.mine.homeManage.HomeControlSettingActivity;
import com.sylarex.thinker.mine.homeManage.HomeInfoSettingActivity;
import com.sylarex.thinker.mine.homeManage.HomeManageMainActivity;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Homes are added, renamed, given a background and a control center, handed to another
 * admin and deleted, from the home list of the mine tab; a new home needs a name and a room.
 */
@RunWith(RobolectricTestRunner.class)
public class HomesTest {

    @Test
    public void addsAHomeWithTheTickedDefaultRooms() throws Exception {
        MineFlow.adminWithHome("First");
        HomeManageMainActivity homes = MineFlow.open(HomeManageMainActivity.class);
        // Child 1 of the admin list, not child 0, is expected to open the add screen, which is
        // then built from the last started intent.
        RecyclerView admin = homes.findViewById(R.id.adminRecyclerView);
        touch(admin.getChildAt(1));
        AddHomeActivity add = MineFlow.open(AddHomeActivity.class, MineFlow.lastStarted());
        ((EditText) add.findViewById(R.id.text_home_name)).setText("Beach house");
        // The assertion below expects rooms with the default names at indices 0, 1, 5 and 2, in
        // that order; the test relies on the screen's preset ticks plus the row touched here
        // giving exactly that list.
        touch(((RecyclerView) add.findViewById(R.id.recyclerView)).getChildAt(3));
        StartFlow.toolbarRight(add);

        HomeInfo home = MineFlow.home("Beach house");
        List<String> rooms = new ArrayList<>();
        // Room names are collected in the order roomHandle returns them, and the list comparison
        // below is order-sensitive.
        for (RoomInfo room : GlobalVars.soLib.roomHandle.getRoomList(home.mHomeId)) {
            rooms.add(room.mName);
        }
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.default_room_name);
        assertEquals(Arrays.asList(names[0], names[1], names[5], names[2]), rooms);
        assertTrue(add.isFinishing());
    }

    @Test
    public void aHomeNeedsANameAndOneRoomAtLeast() throws Exception {
        MineFlow.adminWithHome("Only");
        AddHomeActivity add = MineFlow.open(AddHomeActivity.class);
        RecyclerView rooms = add.findViewById(R.id.recyclerView);
        // Rows 0, 1 and 2 are touched in turn; the toast and row 2 staying selected mean the test
        // expects rows 0 and 1 to start ticked and be cleared, and the last ticked room to refuse
        // being unticked.
        touch(rooms.getChildAt(0));
        touch(rooms.getChildAt(1));
        touch(rooms.getChildAt(2));
        assertEquals(text(R.string.text_must_choose_one_room), MineFlow.toast());
        assertTrue(rooms.getChildAt(2).findViewById(R.id.selected_icon).isSelected());
        ((EditText) add.findViewById(R.id.text_home_name)).setText("  ");
        // A name of only spaces is expected to be refused like an empty one, so the screen must
        // trim before checking.
        StartFlow.toolbarRight(add);
        assertEquals(text(R.string.text_name_no_empty), MineFlow.toast());
        // The count stays at one, the home from adminWithHome, and the screen stays open.
        assertEquals(1, GlobalVars.soLib.homeHandle.getHomeList().size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void renamesTheHome() throws Exception {
        MineFlow.adminWithHome("Old name");
        HomeInfoSettingActivity settings = MineFlow.open(HomeInfoSettingActivity.class);
        MineFlow.click(settings, R.id.rl_home_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("New name");
        MineFlow.confirm();
        // The same mHomeId under the new name shows the home was renamed in place rather than a
        // second one made; GlobalVars.editHome is the home being edited.
        assertEquals(GlobalVars.editHome.mHomeId, MineFlow.home("New name").mHomeId);
        // The settings screen is expected to refresh its own label after the dialog closes.
        assertEquals("New name", ((TextView) settings.findViewById(R.id.text_home_name)).getText().toString());
    }

    @Test
    public void anEmptyHomeNameIsRefusedAsAName() throws Exception {
        MineFlow.adminWithHome("Kept");
        MineFlow.click(MineFlow.open(HomeInfoSettingActivity.class), R.id.rl_home_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("");
        // An empty name in the rename dialog gets the same toast as a blank name on the add
        // screen.
        MineFlow.confirm();
        assertEquals(text(R.string.text_name_no_empty), MineFlow.toast());
    }

    @Test
    public void picksAndSavesABackground() throws Exception {
        MineFlow.adminWithHome("Painted");
        HomeInfoActivity info = MineFlow.open(HomeInfoActivity.class);
        MineFlow.click(info, R.id.rl_background_manager);
        HomeDefaultBgAty picker = MineFlow.open(HomeDefaultBgAty.class, MineFlow.lastStarted());
        RecyclerView pictures = picker.findViewById(R.id.bgList);
        // Row 2 must already show an image before it is picked.
        assertTrue(MineFlow.pictured((ImageView) pictures.getChildAt(2).findViewById(R.id.bgImg)));
        touch(pictures.getChildAt(2));
        // Row 2 is the third picture: the home saves mImgId as 3, one past the row position, while
        // the "defualtPic" result extra carries the position 2 and the result code is 11.
        assertEquals(3, MineFlow.home("Painted").mImgId);
        assertEquals(11, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("defualtPic", -1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void setsTheControlCenter() throws Exception {
        MineFlow.adminWithHome("Centered");
        DeviceInfo host = MineFlow.addHost("Hall host");
        try {
            HomeControlSettingActivity center = MineFlow.open(HomeControlSettingActivity.class);
            // Row 0 of host_list is expected to be the host just added.
            touch(((RecyclerView) center.findViewById(R.id.host_list)).getChildAt(0));
            MineFlow.click(center, R.id.btn_modify);
            // The control center is stored as the host's mMd5, not its name or id.
            assertEquals(host.mMd5, MineFlow.home("Centered").mCtrlCenter);
            assertTrue(center.isFinishing());
        } finally {
            MineFlow.releaseHost(host);
        }
    }

    @Test
    public void controlCenterSavedWithNoHostChosenAsksForOne() throws Exception {
        MineFlow.adminWithHome("Uncentered");
        DeviceInfo host = MineFlow.addHost("Hall host");
        try {
            HomeControlSetActivity center = MineFlow.open(HomeControlSetActivity.class);
            // Saving with no host touched must leave mCtrlCenter as an empty string and keep the
            // screen open.
            StartFlow.toolbarRight(center);
            assertEquals(text(R.string.text_not_set_center_tip), MineFlow.toast());
            assertEquals("", MineFlow.home("Uncentered").mCtrlCenter);
            assertFalse(center.isFinishing());
        } finally {
            MineFlow.releaseHost(host);
        }
    }

    @Test
    public void controlCenterScreenOffersToAddAControlCenter() throws Exception {
        MineFlow.adminWithHome("Unhosted");
        DeviceInfo host = MineFlow.addHost("Hall host");
        try {
            HomeControlSetActivity center = MineFlow.open(HomeControlSetActivity.class);
            // The entry is found by its literal text rather than a resource id, so a change of
            // wording breaks these lines.
            assertTrue(MineFlow.shows(center, "Add control center"));
            touch(MineFlow.find(center.getWindow().getDecorView(), "Add control center"));
            assertEquals(HomeNoThinkerConfigtip.class.getName(), MineFlow.lastStarted().getComponent().getClassName());
        } finally {
            MineFlow.releaseHost(host);
        }
    }

    @Test
    public void handsTheHomeToAMember() throws Exception {
        String admin = MineFlow.adminWithHome("Handed");
        // joinedMember makes another user a member of the home; signIn(admin) then switches back
        // so the transfer is made as the admin.
        String member = MineFlow.joinedMember();
        MineFlow.signIn(admin);
        HomeAdminTransferActivity transfer = MineFlow.open(HomeAdminTransferActivity.class);
        MineFlow.click(transfer, R.id.btn_transfer);
        MineFlow.confirm();
        // The home's mAdmin now holds the member id returned above.
        assertEquals(member, MineFlow.home("Handed").mAdmin);
        // getHomeAdminIsMe is false for the signed-in former admin once the handover is done.
        assertFalse(GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.editHome.mHomeId));
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void deletesTheHome() throws Exception {
        MineFlow.adminWithHome("Doomed");
        HomeInfoSettingActivity settings = MineFlow.open(HomeInfoSettingActivity.class);
        MineFlow.click(settings, R.id.btn_del_home);
        MineFlow.confirm();
        // After confirming the delete, the lookup by name gives null and the screen closes.
        assertNull(MineFlow.home("Doomed"));
        assertTrue(settings.isFinishing());
    }
}
