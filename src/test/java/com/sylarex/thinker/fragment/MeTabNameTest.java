/*
 * Checks that after making an account, a home and signing in, the Me tab shows the account's phone
 * number as the user name. The steps run in order because newAccount gives the phone that signIn,
 * makeHome and signInToMain then use.
 */
package com.sylarex.thinker.fragment;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.MainActivity;
import com.yiyun.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Me tab names the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabNameTest {

    @Test
    public void meTabShowsTheAccountName() throws Exception {
        String phone = StartFlow.newAccount();
        StartFlow.signIn(phone);
        StartFlow.makeHome("Me home");
        MainActivity main = StartFlow.signInToMain(phone);
        main.findViewById(R.id.rb_mine).performClick();
        idle(300);
        // The name field must hold the phone exactly, as the account name.
        assertEquals(phone, ((TextView) main.findViewById(R.id.userNameTv)).getText().toString());
    }
}
