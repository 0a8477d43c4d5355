/*
 * Robolectric tests that drive the home-membership screens the way a user would. Each test first
 * sets up accounts and homes directly through the GlobalVars.soLib handles, using MineFlow. It
 * then opens a screen, acts on it, and reads the engine's home and member lists back to check the
 * result. The engine keeps its accounts between tests, so every test starts from a fresh account
 * from MineFlow.newAccount. The account signed in at each step decides what the engine returns, so
 * the order of signIn, adminWithHome and joinedMember calls matters.
 */
package com.sylarex.thinker.mine;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.touch;
import static com.sylarex.thinker.mine.MineFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.MemberInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.service.TimingUpdateService;
import com.sylarex.thinker.mine.homeManage.HomeInfoSettingActivity;
import com.sylarex.thinker.mine.homeManage.HomeManageMainActivity;
import com.sylarex.thinker.mine.homeManage.InvitationListActivity;
import com.sylarex.thinker.mine.homeManage.MemberInfoSetActivity;
import com.sylarex.thinker.mine.homeManage.invite.InviteInfoSetActivity;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The admin invites an account, which sees and accepts the invitation (the open home list
 * picks it up by itself); members' notes are edited and members removed. Then the rules: an invite needs a phone number or mail, and a
 * member may not rename the home but may leave it.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    @Test
    public void anInvitedAccountAcceptsAndJoins() throws Exception {
        MineFlow.adminWithHome("Shared");
        // The home id is read now, while the admin is signed in, because it is needed after the
        // test switches to the guest's account.
        String homeId = GlobalVars.editHome.mHomeId;
        String guest = MineFlow.newAccount();
        InviteInfoSetActivity invite = MineFlow.open(InviteInfoSetActivity.class);
        ((EditText) invite.findViewById(R.id.accountEdt)).setText(guest);
        StartFlow.toolbarRight(invite);
        MineFlow.confirm();
        assertEquals(text(R.string.text_invite_successed), MineFlow.toast());
        // The invited account is already on the member list, but with mValid false until it
        // accepts.
        assertFalse(MineFlow.member(homeId, guest).mValid);

        // The test now switches to the guest, whose home list should count exactly one pending
        // invitation in new_invitation_tip.
        MineFlow.signIn(guest);
        HomeManageMainActivity homes = MineFlow.open(HomeManageMainActivity.class);
        assertEquals("1", ((TextView) homes.findViewById(R.id.new_invitation_tip)).getText().toString());
        InvitationListActivity list = MineFlow.open(InvitationListActivity.class);
        RecyclerView rows = list.findViewById(R.id.host_list);
        assertEquals("Shared", ((TextView) rows.getChildAt(0).findViewById(R.id.home_name)).getText().toString());
        // Touching the invitation row brings up a dialog, and the second touch picks the first row
        // of its home_list. After that the guest sees the home, is a valid member, and the
        // invitation screen finishes.
        touch(rows.getChildAt(0));
        touch(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.home_list)).getChildAt(0));
        assertNotNull(MineFlow.home("Shared"));
        assertTrue(MineFlow.member(homeId, guest).mValid);
        assertTrue(list.isFinishing());
    }

    @Test
    public void anInvitationSentMeanwhileShowsOnTheOpenHomeList() throws Exception {
        String guest = MineFlow.newAccount();
        MineFlow.signIn(guest);
        // Opening the home list must start TimingUpdateService. The test checks this by popping
        // the next started service from the activity's shadow.
        HomeManageMainActivity homes = MineFlow.open(HomeManageMainActivity.class);
        assertEquals(TimingUpdateService.class.getName(),
                shadowOf(homes).getNextStartedService().getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is created and given
        // one start command here.
        Robolectric.buildService(TimingUpdateService.class).create().startCommand(0, 1);
        TextView tip = homes.findViewById(R.id.new_invitation_tip);
        assertEquals(View.GONE, tip.getVisibility());

        // This signs in a new admin, so the invite below is sent by that admin rather than by the
        // guest.
        MineFlow.adminWithHome("Later");
        GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.editHome.mHomeId, "invite",
                new MemberInfo(guest, "", "", false, 0, "", ""));
        // Only the account is switched back to the guest, without homeGetReq, so the open screen
        // is left to find the invitation on its own.
        GlobalVars.soLib.userHandle.toSetUserAccountReq(guest);
        // Eleven seconds of looper time give the running screen and service the chance to show the
        // count without any further action.
        idle(11000);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("1", tip.getText().toString());
    }

    @Test
    public void theAdminEditsAndRemovesAMember() throws Exception {
        // The admin's account is kept because joinedMember leaves the guest signed in, and the
        // member is edited from the admin's side.
        String admin = MineFlow.adminWithHome("Family");
        String homeId = GlobalVars.editHome.mHomeId;
        String guest = MineFlow.joinedMember();
        MineFlow.signIn(admin);
        // The edit screen is given its member through GlobalVars.editMember, which must be set
        // before the screen opens.
        GlobalVars.editMember = MineFlow.member(homeId, guest);
        MemberInfoSetActivity edit = MineFlow.open(MemberInfoSetActivity.class);
        ((EditText) edit.findViewById(R.id.remarkEdt)).setText("Grandma");
        // Touching the icon at index 2 is expected to save mIcon 2.
        touch(((RecyclerView) edit.findViewById(R.id.iconListView)).getChildAt(2));
        StartFlow.toolbarRight(edit);
        MemberInfo saved = MineFlow.member(homeId, guest);
        assertEquals("Grandma", saved.mNote);
        assertEquals(2, saved.mIcon);

        // The freshly saved copy is set as the member, so the second screen starts from the edited
        // values.
        GlobalVars.editMember = saved;
        MemberInfoSetActivity remove = MineFlow.open(MemberInfoSetActivity.class);
        MineFlow.click(remove, R.id.btn_del_member);
        MineFlow.confirm();
        // After the removal is confirmed, member returns null and the edit screen finishes.
        assertNull(MineFlow.member(homeId, guest));
        assertTrue(remove.isFinishing());
    }

    @Test
    public void anInviteNeedsAPhoneNumberOrMail() throws Exception {
        MineFlow.adminWithHome("Picky");
        InviteInfoSetActivity invite = MineFlow.open(InviteInfoSetActivity.class);
        ((EditText) invite.findViewById(R.id.accountEdt)).setText("neighbour");
        StartFlow.toolbarRight(invite);
        assertEquals(text(R.string.text_no_phonemail_desc), MineFlow.toast());
        assertEquals(1, GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.editHome.mHomeId).size());
    }

    @Test
    public void aMemberMayNotRenameTheHomeButMayLeaveIt() throws Exception {
        MineFlow.adminWithHome("Strict");
        String homeId = GlobalVars.editHome.mHomeId;
        // joinedMember leaves the guest signed in while editHome still points at "Strict", so the
        // settings screen opens as a plain member.
        String guest = MineFlow.joinedMember();
        HomeInfoSettingActivity settings = MineFlow.open(HomeInfoSettingActivity.class);
        assertFalse(settings.findViewById(R.id.rl_home_name).isEnabled());
        // performClick runs the listener even on a disabled view, which is why a toast is still
        // expected here.
        MineFlow.click(settings, R.id.rl_home_name);
        assertEquals(text(R.string.text_no_authority), MineFlow.toast());
        // For a member, the delete button carries the "exit home" text.
        assertEquals(text(R.string.text_exit_home), ((TextView) settings.findViewById(R.id.btn_del_home)).getText().toString());

        MineFlow.click(settings, R.id.btn_del_home);
        MineFlow.confirm();
        // After leaving, the guest no longer sees the home and is gone from its member list.
        assertNull(MineFlow.home("Strict"));
        assertNull(MineFlow.member(homeId, guest));
    }
}
