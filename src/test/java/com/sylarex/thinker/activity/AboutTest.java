/*
 * Opens the user protocol and privacy policy screens once the SDK is ready, and checks that each
 * shows some text. The protocol screen is read from its one text view by id. The policy screen is
 * checked by gathering the text of every shown text view in its window, since no single view is
 * picked there.
 */
package com.sylarex.thinker.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy policy and the user protocol open and show their text.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void userProtocolShowsItsText() throws Exception {
        StartFlow.waitForSdk();
        UserProtocolAmy protocol = Robolectric.buildActivity(UserProtocolAmy.class).setup().get();
        TextView text = protocol.findViewById(R.id.text_protoco);
        assertTrue(text.getText().length() > 0);
    }

    @Test
    public void privacyPolicyShowsItsText() throws Exception {
        StartFlow.waitForSdk();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertTrue(visibleText(policy.getWindow().getDecorView()).length() > 0);
    }

    private static String visibleText(android.view.View view) {
        StringBuilder text = new StringBuilder();
        // isShown also needs every ancestor to be visible, so text in a hidden branch adds
        // nothing. Groups are still walked, so shown text anywhere below them is found.
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(visibleText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }
}
