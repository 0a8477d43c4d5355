/*
 * Checks the about screen under Robolectric. The version text must equal what APKUtils reads for
 * the activity, and each of the two entries must start its own screen, as seen in the last intent
 * MineFlow recorded.
 */
package com.sylarex.thinker.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sylarex.openSystemSdk.utils.APKUtils;
import com.sylarex.thinker.activity.PrivacyPolicyActivity;
import com.sylarex.thinker.activity.UserProtocolAmy;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The about screen shows the app's version and opens the user protocol and the privacy
 * policy.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Test
    public void showsTheVersionAndOpensTheTexts() throws Exception {
        MineFlow.adminWithHome("About");
        AboutActivity about = MineFlow.open(AboutActivity.class);
        assertEquals(APKUtils.getVersionName(about), ((TextView) about.findViewById(R.id.app_version_tv)).getText().toString());
        MineFlow.click(about, R.id.user_protocol);
        assertEquals(UserProtocolAmy.class.getName(), MineFlow.lastStarted().getComponent().getClassName());
        // Each click is checked right after it, so this check sees the privacy entry's intent and
        // not the protocol one.
        MineFlow.click(about, R.id.privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), MineFlow.lastStarted().getComponent().getClassName());
    }
}
