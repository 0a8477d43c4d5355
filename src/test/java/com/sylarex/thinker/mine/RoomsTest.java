/*
 * Robolectric tests of room management in a home. Each test makes a new admin and home, sometimes
 * inserts rooms straight through roomHandle.roomSet, and drives the room screens and authority
 * pickers. It then checks the room list the engine returns for GlobalVars.editHome. When a screen
 * starts another one for a result, the test connects them by hand: it opens the started intent,
 * acts on the child, then passes the child's result code and intent back with receiveResult. Rooms
 * are looked up by name, and null means the room is gone.
 */
package com.sylarex.thinker.mine;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.touch;
import static com.sylarex.thinker.mine.MineFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.ChooseRoomImgActivity;
import com.sylarex.smartPartner.activity.RoomInfoActivity;
import com.sylarex.smartPartner.activity.RoomsManageActivity;
import com.sylarex.smartPartner.authority.AuthorityRoomChooseActivity;
import com.sylarex.smartPartner.authority.AuthorityUserChooseActivity;
import com.sylarex.thinker.room.RoomSettingActivity;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The rooms of a home are added with a picture and a name, limited to the admin and
 * deleted; a member may not change them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    private static RoomInfo room(String name) {
        // Returns the first room with that exact name, or null, which the delete tests assert.
        for (RoomInfo room : GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.editHome.mHomeId)) {
            if (room.mName.equals(name)) {
                return room;
            }
        }
        return null;
    }

    private static void makeRoom(String name) {
        // The third RoomInfo argument is the picture id (a room inserted with 4 later reads mPicId
        // 4), and the fourth is the members string, left empty here.
        GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.mHomeId, ActionFullType.INSERT, new RoomInfo(0, name, 1, "", 1));
    }

    @Test
    public void addsARoomWithAPictureAndAName() throws Exception {
        MineFlow.adminWithHome("Rooms");
        RoomsManageActivity rooms = MineFlow.open(RoomsManageActivity.class);
        ((RecyclerView) rooms.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        idle(300);
        // The first tile of the room list starts a screen, and the intent it started is opened
        // here as RoomInfoActivity.
        RoomInfoActivity info = MineFlow.open(RoomInfoActivity.class, MineFlow.lastStarted());
        MineFlow.click(info, R.id.rl_room_photo);
        // The pick intent is kept so that the chooser's result can be delivered to info against
        // the same request.
        Intent pick = MineFlow.lastStarted();
        ChooseRoomImgActivity pictures = MineFlow.open(ChooseRoomImgActivity.class, pick);
        RecyclerView tiles = pictures.findViewById(R.id.room_list);
        // The tile at index 3 must show its picture before it is touched. The final assertion
        // expects that tile to be saved as mPicId 4.
        assertTrue(MineFlow.pictured((ImageView) tiles.getChildAt(3).findViewById(R.id.room_background)));
        touch(tiles.getChildAt(3));
        shadowOf(info).receiveResult(pick, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        // The name is typed into the dialog's edit field and confirmed, and toolbarRight then
        // saves the room.
        MineFlow.click(info, R.id.rl_name_manager);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Music room");
        MineFlow.confirm();
        StartFlow.toolbarRight(info);
        assertEquals(4, room("Music room").mPicId);
    }

    @Test
    public void renamingARoomKeepsItsPicture() throws Exception {
        MineFlow.adminWithHome("Renamed");
        // The room is inserted with picture 4 directly. The screen is opened with isAdd false so
        // it edits GlobalVars.editRoom, and renaming must leave that picture as it is.
        GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.mHomeId, ActionFullType.INSERT, new RoomInfo(0, "Loft", 4, "", 1));
        GlobalVars.editRoom = room("Loft");
        RoomInfoActivity info = MineFlow.open(RoomInfoActivity.class, new Intent().putExtra("isAdd", false)
                .setClass(RuntimeEnvironment.getApplication(), RoomInfoActivity.class));
        MineFlow.click(info, R.id.rl_name_manager);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Studio");
        MineFlow.confirm();
        StartFlow.toolbarRight(info);
        assertEquals(4, room("Studio").mPicId);
    }

    @Test
    public void limitsARoomToTheAdmin() throws Exception {
        MineFlow.adminWithHome("Private");
        makeRoom("Study");
        GlobalVars.editRoom = room("Study");
        RoomInfoActivity info = MineFlow.open(RoomInfoActivity.class, new Intent().putExtra("isAdd", false)
                .setClass(RuntimeEnvironment.getApplication(), RoomInfoActivity.class));
        MineFlow.click(info, R.id.rl_room_authority);
        // The authority row starts the user chooser, and its intent is kept so the result can be
        // returned to info.
        Intent choose = MineFlow.lastStarted();
        AuthorityUserChooseActivity users = MineFlow.open(AuthorityUserChooseActivity.class, choose);
        // The admin entry is chosen, and clicking the first child of the title view ends the
        // choice and sets the result that is passed back.
        MineFlow.click(users, R.id.admin_item);
        ((ViewGroup) users.findViewById(R.id.title)).getChildAt(0).performClick();
        shadowOf(info).receiveResult(choose, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        StartFlow.toolbarRight(info);
        assertEquals("admin", room("Study").mMembers);
    }

    @Test
    public void takingTheOnlyMembersRoomAwayLeavesItToTheAdmin() throws Exception {
        String admin = MineFlow.adminWithHome("Revoked");
        String guest = MineFlow.joinedMember();
        // The admin signs back in because joinedMember left the guest signed in. The room's
        // members are the guest's account followed by a comma.
        MineFlow.signIn(admin);
        GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.mHomeId, ActionFullType.INSERT, new RoomInfo(0, "Nursery", 1, guest + ",", 1));
        // The chooser receives the account through the "mAcount" extra. Touching "Nursery" takes
        // the room from that account, and with nobody left the members become "admin".
        AuthorityRoomChooseActivity rooms = MineFlow.open(AuthorityRoomChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthorityRoomChooseActivity.class).putExtra("mAcount", guest));
        touch(MineFlow.find(rooms.findViewById(R.id.recyclerView), "Nursery"));
        assertEquals("admin", room("Nursery").mMembers);
    }

    @Test
    public void limitsARoomToAMemberChosenInItsSettings() throws Exception {
        String phone = MineFlow.adminWithHome("Chosen");
        makeRoom("Den");
        GlobalVars.editRoom = room("Den");
        RoomSettingActivity setting = MineFlow.open(RoomSettingActivity.class, new Intent().putExtra("isAdd", false)
                .setClass(RuntimeEnvironment.getApplication(), RoomSettingActivity.class));
        RecyclerView members = setting.findViewById(R.id.recyclerView);
        // The first row of the member list is expected to be the signed-in admin. Saving stores
        // the account with a trailing comma, for example "13345678901,".
        touch(members.getChildAt(0));
        // The member's row, name and account, shows as chosen.
        assertTrue(members.getChildAt(0).findViewById(R.id.name).isSelected());
        StartFlow.toolbarRight(setting);
        assertEquals(phone + ",", room("Den").mMembers);
    }

    @Test
    public void deletesARoomInEditMode() throws Exception {
        MineFlow.adminWithHome("Shrinking");
        makeRoom("Attic");
        RoomsManageActivity rooms = MineFlow.open(RoomsManageActivity.class);
        // toolbarRight puts the room list into edit mode, so the tile click below asks for a
        // confirmation instead of opening the room.
        StartFlow.toolbarRight(rooms);
        ((RecyclerView) rooms.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        idle(300);
        MineFlow.confirm();
        assertNull(room("Attic"));
    }

    @Test
    public void deletesARoomFromItsSettingsBelowTheRoomNames() throws Exception {
        MineFlow.adminWithHome("Settings");
        makeRoom("Cellar");
        GlobalVars.editRoom = room("Cellar");
        RoomSettingActivity setting = MineFlow.open(RoomSettingActivity.class, new Intent().putExtra("isAdd", false)
                .setClass(RuntimeEnvironment.getApplication(), RoomSettingActivity.class));
        // The button is scrolled into view at once, so that the touch lands on its place on the
        // screen.
        View delete = setting.findViewById(R.id.delBtn);
        // A finger scrolls the page to the button before touching it.
        delete.requestRectangleOnScreen(new Rect(0, 0, delete.getWidth(), delete.getHeight()), true);
        touch(delete);
        MineFlow.confirm();
        assertNull(room("Cellar"));
    }

    @Test
    public void aMemberMayNotChangeRooms() throws Exception {
        MineFlow.adminWithHome("Locked rooms");
        makeRoom("Hall");
        // joinedMember leaves the guest signed in, so the room list opens as a plain member.
        MineFlow.joinedMember();
        RoomsManageActivity rooms = MineFlow.open(RoomsManageActivity.class);
        StartFlow.toolbarRight(rooms);
        assertEquals(text(R.string.text_no_authority), MineFlow.toast());
        ((RecyclerView) rooms.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Neither the edit toggle nor the tile may do anything for a member: no screen is started,
        // and the list still holds only "Hall".
        idle(300);
        assertNull(MineFlow.lastStarted());
        List<RoomInfo> left = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.editHome.mHomeId);
        assertTrue(left.size() == 1 && left.get(0).mName.equals("Hall"));
    }
}
