/*
 * Drives the quick-control widget from start to finish. The manage screen saves the plug as a
 * widget key, and a widget is created for DeviceCtrlWidgetProvider. Each service the provider or
 * the launcher would start is run by hand through WidgetHome.start. Cell and switch clicks reach
 * DeviceActionExecuteService as intents, and waitFor polls until the plug, the toast and the
 * switch icon catch up with the asynchronous replies.
 */
package com.sylarex.smartPartner.morePart;

import static com.sylarex.thinker.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.morePart.appWidget.DeviceCtrlWidgetProvider;
import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetManageActivity;
import com.sylarex.smartPartner.morePart.appWidget.service.DeviceActionExecuteService;
import com.sylarex.smartPartner.morePart.appWidget.service.DeviceCtrlService;
import com.sylarex.smartPartner.morePart.appWidget.service.DeviceCtrlWidgetGridService;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The device widget. The user picks the plug's switch for the widget, the widget shows the
 * plug, and a tap on the widget's switch turns the plug on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherWidgets.class)
public class DeviceWidgetTest {

    @Before
    public void home() throws InterruptedException {
        WidgetHome.withHome();
    }

    @After
    public void free() {
        WidgetHome.release();
    }

    @Test
    public void chosenPlugIsShownAndSwitchedFromTheWidget() throws InterruptedException {
        WidgetManageActivity manage = Robolectric.buildActivity(WidgetManageActivity.class).setup().get();
        // Runs before the widget is created, so the key is already saved when the widget's
        // services read it.
        WidgetHome.pickDevice(manage);

        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(widgets).createWidget(DeviceCtrlWidgetProvider.class, R.layout.widget_quick_control);
        // Creating the widget makes the provider start DeviceCtrlService, but Robolectric only
        // records that start, so the recorded intent is taken and the service is run here.
        WidgetHome.start(DeviceCtrlService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        RemoteViewsService.RemoteViewsFactory cells = Robolectric.buildService(DeviceCtrlWidgetGridService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Called before getViewAt, in the order a widget host uses.
        cells.onCreate();
        // Applying the cell's RemoteViews to a spare FrameLayout inflates real views whose text
        // can be read.
        View cell = cells.getViewAt(0).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Desk lamp", ((TextView) cell.findViewById(R.id.name)).getText().toString());

        // COLLECTION_VIEW_EXTRA 0 picks the first cell, the Desk lamp checked above; this click
        // brings up the fb1 panel awaited below.
        WidgetHome.start(DeviceActionExecuteService.class, new Intent(RuntimeEnvironment.getApplication(), DeviceActionExecuteService.class)
                .setAction("com.sylarex.thinker.ACTION_ITEM_CLICK").putExtra("COLLECTION_VIEW_EXTRA", 0));
        View widget = shadowOf(widgets).getViewFor(id);
        waitFor(() -> widget.findViewById(R.id.fb1).getVisibility() == View.VISIBLE);
        assertTrue(WidgetHome.shown(widget.findViewById(R.id.fb1)));
        // The plug starts off, so switch one shows key_switch_off before its tap.
        assertEquals(R.drawable.key_switch_off, shadowOf(((ImageView) widget.findViewById(R.id.switch1_img)).getDrawable()).getCreatedFromResId());
        WidgetHome.start(DeviceActionExecuteService.class, new Intent(RuntimeEnvironment.getApplication(), DeviceActionExecuteService.class)
                .setAction("com.sylarex.thinker.ACTION_SWITCH_1").putExtra("position", 0));
        String home = GlobalVars.currentHome.mHomeId;
        int plug = WidgetHome.plug.mDeviceId;
        // Polls until the plug handle reports switch one on, since the switch request completes
        // asynchronously.
        waitFor(() -> GlobalVars.soLib.plugHandle.getPlugState(home, plug).mPlugOneState);
        assertTrue(GlobalVars.soLib.plugHandle.getPlugState(home, plug).mPlugOneState);
        waitFor(() -> manage.getString(R.string.text_operate_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(manage.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        // The icon is read again from the same widget view, which the service's later update has
        // redrawn.
        assertEquals(R.drawable.key_switch_on, shadowOf(((ImageView) widget.findViewById(R.id.switch1_img)).getDrawable()).getCreatedFromResId());
    }
}
