/*
 * Checks the scene widget in order. Setup adds a Good night scene whose security mode is NIGHT,
 * and the test adds it to the widget through WidgetSceneSetActivity2. It then creates a
 * SceneWidgetProvider widget and runs the service the provider starts. The grid factory must hold
 * exactly that scene, and sending its cell index to SceneExecuteService must raise the success
 * toast and leave the home in NIGHT mode.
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
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.morePart.appWidget.SceneWidgetProvider;
import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetManageActivity;
import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetSceneSetActivity2;
import com.sylarex.smartPartner.morePart.appWidget.service.SceneCtrlService;
import com.sylarex.smartPartner.morePart.appWidget.service.SceneCtrlWidgetGridService;
import com.sylarex.smartPartner.morePart.appWidget.service.SceneExecuteService;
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

import java.util.ArrayList;

/**
 * The scene widget. The user adds the home's scene to the widget, which shows it, and a
 * tap on it runs the scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherWidgets.class)
public class SceneWidgetTest {

    @Before
    public void homeWithScene() throws InterruptedException {
        WidgetHome.withHome();
        // The scene carries SecurityModeType.NIGHT so that running it has an effect the last
        // assertion can read back from the security handle.
        GlobalVars.soLib.macroHandle.macroSetReq(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT, new MacroFullInfo(0, "Good night",
                1, false, false, "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NIGHT));
        // Gives the insert's reply time to arrive before the editor reads the scene list.
        StartFlow.idle(300);
    }

    @After
    public void free() {
        WidgetHome.release();
    }

    @Test
    public void addedSceneIsShownAndRunFromTheWidget() throws InterruptedException {
        WidgetManageActivity manage = Robolectric.buildActivity(WidgetManageActivity.class).setup().get();
        manage.findViewById(R.id.add_scene).performClick();
        // The add button only records the editor's start, so the recorded intent is used to build
        // the editor.
        Intent edit = shadowOf(manage).getNextStartedActivity();
        WidgetSceneSetActivity2 editor = Robolectric.buildActivity(WidgetSceneSetActivity2.class, edit).setup().get();
        RecyclerView scenes = editor.findViewById(R.id.recyclerView);
        // The scene list loads asynchronously, so the first row is touched only once it exists.
        waitFor(() -> scenes.getAdapter().getItemCount() > 0);
        StartFlow.touch(scenes.getChildAt(0));
        assertEquals("Added scenes (1)", ((TextView) editor.findViewById(R.id.added_scene_tv)).getText().toString());
        // The toolbar's right button saves the choice and closes the editor, which isFinishing
        // confirms.
        StartFlow.toolbarRight(editor.findViewById(R.id.title_bar));
        assertTrue(editor.isFinishing());

        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(widgets).createWidget(SceneWidgetProvider.class, R.layout.widget_scene_control);
        // Runs the service that the new widget's provider started, which draws the widget;
        // data_layout and all its parents must then be visible.
        WidgetHome.start(SceneCtrlService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(WidgetHome.shown(shadowOf(widgets).getViewFor(id).findViewById(R.id.data_layout)));
        RemoteViewsService.RemoteViewsFactory cells = Robolectric.buildService(SceneCtrlWidgetGridService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        cells.onCreate();
        // Exactly one cell, since only the one scene was added.
        assertEquals(1, cells.getCount());
        View cell = cells.getViewAt(0).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Good night", ((TextView) cell.findViewById(R.id.name)).getText().toString());

        // Index 0 is the Good night cell just checked; no action is set on this intent.
        WidgetHome.start(SceneExecuteService.class, new Intent(RuntimeEnvironment.getApplication(), SceneExecuteService.class)
                .putExtra("COLLECTION_VIEW_EXTRA", 0));
        // Any context resolves the string; the editor is used because it is still at hand.
        String done = editor.getString(R.string.text_macro_executed_success);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // The home's mode must match the scene's NIGHT, read back from the security handle after
        // the success toast.
        assertEquals(SecurityModeType.NIGHT, GlobalVars.soLib.securityHandle.getSecurityMode(GlobalVars.currentHome.mHomeId));
    }
}
