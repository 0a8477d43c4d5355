/*
 * Opens the home list under Robolectric with no invitations made, and checks that touching its
 * invitation entry starts the invitation list.
 */
package com.sylarex.thinker.mine;

import static org.junit.Assert.assertEquals;

import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.mine.homeManage.HomeManageMainActivity;
import com.sylarex.thinker.mine.homeManage.InvitationListActivity;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home list's invitation entry is labelled and opens the invitations, also with none waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationFooterTest {

    @Test
    public void invitationEntryOpensTheInvitationsWithNoneWaiting() throws Exception {
        MineFlow.adminWithHome("Own home");
        HomeManageMainActivity homes = MineFlow.open(HomeManageMainActivity.class);
        // The entry is found by its label text in the window's view tree, so the test also checks
        // the label.
        StartFlow.touch(MineFlow.find(homes.getWindow().getDecorView(), homes.getString(R.string.text_accept_invite)));
        assertEquals(InvitationListActivity.class.getName(), MineFlow.lastStarted().getComponent().getClassName());
    }
}
