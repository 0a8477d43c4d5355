/*
 * Checks that the phone alarm flag is kept per security mode. It is switched on in the page the
 * settings screen opens on, and must read off in the page of tab 1. The home is built inside the
 * test and freed after it.
 */
package com.sylarex.thinker.scene;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sylarex.thinker.mine.security.SecuritySettingActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each security mode's settings page shows that mode's alarm flags.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityModePagesTest {

    @After
    public void freeHost() {
        SceneHome.release();
    }

    /** The phone alarm switch of the page the tabs show. */
    private static Switch phoneAlarm(Activity settings) {
        // The switch is looked up in the fragment the adapter returns for the pager's current
        // item, so it follows whichever tab is selected.
        ViewPager pager = settings.findViewById(R.id.viewPager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView().findViewById(R.id.phoneAlarmSwitch);
    }

    @Test
    public void phoneAlarmSetForHomeShowsOnlyOnTheHomePage() throws Exception {
        SceneHome.withCenter();
        Activity settings = SceneHome.open(new Intent(RuntimeEnvironment.getApplication(), SecuritySettingActivity.class));
        phoneAlarm(settings).performClick();
        idle(500);
        // The click's effect is read back after the wait, from the page itself.
        assertTrue(phoneAlarm(settings).isChecked());

        ((TabLayout) settings.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle(500);
        // Tab 1 shows another mode, whose flag was never set.
        assertFalse(phoneAlarm(settings).isChecked());
    }
}
