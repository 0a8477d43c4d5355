/*
 * Exercises the security-mode widget on its own. Creating a SecurityWidgetProvider widget and
 * running the SecurityService it starts draws the mode panel. A click on the night row is
 * delivered to the provider as a broadcast. After the mode changes, the provider starts
 * SecurityService again, and the test runs that service too so the icons redraw.
 */
package com.sylarex.smartPartner.morePart;

import static com.sylarex.thinker.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gl.SecurityModeType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.morePart.appWidget.SecurityWidgetProvider;
import com.sylarex.smartPartner.morePart.appWidget.service.SecurityService;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The security widget shows the home's mode, and a tap on "Night" arms the home for the
 * night.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherWidgets.class)
public class SecurityWidgetTest {

    @Before
    public void home() throws InterruptedException {
        WidgetHome.withHome();
    }

    @After
    public void free() {
        WidgetHome.release();
    }

    @Test
    public void widgetShowsTheModeAndSwitchesIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(SecurityWidgetProvider.class, R.layout.widget_security_mode);
        WidgetHome.start(SecurityService.class, shadowOf(app).getNextStartedService());
        View widget = shadowOf(widgets).getViewFor(id);
        // The service draws asynchronously, so the test waits for none_login_btn to be hidden
        // before it checks the panel.
        waitFor(() -> widget.findViewById(R.id.none_login_btn).getVisibility() == View.GONE);
        assertTrue(WidgetHome.shown(widget.findViewById(R.id.mode_panel)));
        assertEquals(R.drawable.alarm_disalarm_select, icon(widget, R.id.img_disalarm));

        // The launcher sends the tapped mode's broadcast to the widget's provider.
        widget.findViewById(R.id.rl_at_night).performClick();
        // The click's broadcast is the latest one recorded, and it is passed straight to this
        // widget's provider instance.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        shadowOf(widgets).getAppWidgetProviderFor(id).onReceive(app, sent.get(sent.size() - 1));
        String home = GlobalVars.currentHome.mHomeId;
        // The mode change goes through the security handle asynchronously, so it is polled.
        waitFor(() -> GlobalVars.soLib.securityHandle.getSecurityMode(home) == SecurityModeType.NIGHT);
        assertEquals(SecurityModeType.NIGHT, GlobalVars.soLib.securityHandle.getSecurityMode(home));
        // After the change the provider starts SecurityService again; the test waits for that
        // start and then runs it so the widget redraws.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        WidgetHome.start(SecurityService.class, shadowOf(app).getNextStartedService());
        waitFor(() -> icon(widget, R.id.img_at_night) == R.drawable.alarm_at_night_select);
        assertEquals(R.drawable.alarm_at_night_select, icon(widget, R.id.img_at_night));
    }

    /**
     * Returns the resource id the view's drawable was created from, so icons compare as R.drawable
     * ids.
     */
    private static int icon(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
