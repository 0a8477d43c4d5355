/*
 * Tests adding an infrared remote through a host. RemoteControlBindActivity, opened with a model's
 * extras, saves a DATABASE device under the typed name and keeps the screen open for a name that
 * is too long. AddRemoteControlActivity's pager moves between the match, brand and test pages.
 * Before any add screen opens, each test makes a host the one to add through by assigning it to
 * both GlobalVars.addSlaveHost and addDevThinker. The match tests also wait for
 * GlobalData.CLOUD_IR_IS_2019 to turn true first. AddFlow.release clears shared state after each
 * test.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.AddRemoteControlActivity;
import com.sylarex.thinker.addDevice.remoteControl.RemoteControlBindActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The host's intelligent match names the models of the remote it hears, and the model the
 * user tested is bound to the host as a remote, under the name given.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    @After
    public void release() {
        AddFlow.release();
    }

    /** The bind screen as the test-code page opens it for a TV model of the brand. */
    private static RemoteControlBindActivity bindScreen() throws Exception {
        AddFlow.home();
        // The add-device list makes the home's only host the one to add through.
        GlobalVars.addSlaveHost = GlobalVars.addDevThinker = AddFlow.bindHost();
        // These are the extras the test-code page passes: the main type and carrier as enum
        // ordinals, plus a subtype, a file id and the brand, which becomes the default name.
        Intent intent = new Intent()
                .putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal())
                .putExtra("SUB_TYPE", 2)
                .putExtra("FILE_ID", 1021)
                .putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal())
                .putExtra("DEV_NAME", "TCL");
        return AddFlow.start(RemoteControlBindActivity.class, intent);
    }

    @Test
    public void testedModelIsBoundAsARemoteOfTheHost() throws Exception {
        RemoteControlBindActivity bind = bindScreen();
        // The name field starts with the DEV_NAME extra.
        assertEquals("TCL", ((EditText) bind.findViewById(R.id.nameEdt)).getText().toString());
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("Living TV");
        bind.findViewById(R.id.okBtn).performClick();
        idle(500);
        DeviceInfo remote = null;
        for (DeviceInfo d : AddFlow.devices()) {
            // The loop keeps the last device whose main type is DATABASE, that is, the remote just
            // bound.
            remote = d.mMainType == DeviceMainType.DATABASE ? d : remote;
        }
        assertNotNull(remote);
        assertEquals("Living TV", remote.mName);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void intelligentMatchListsTheModelsOfTheCodeHeard() throws Exception {
        AddFlow.home();
        // The main screen has learned from the cloud's settings that its code library is used.
        assertTrue(StartFlow.waitFor(() -> GlobalData.CLOUD_IR_IS_2019));
        GlobalVars.addSlaveHost = GlobalVars.addDevThinker = AddFlow.bindHost();
        // The air conditioner type starts the screen on the match page rather than the brand list.
        Intent intent = new Intent().putExtra("devType", AddDevType.AirCondition.ordinal());
        AddRemoteControlActivity add = AddFlow.start(AddRemoteControlActivity.class, intent);
        // The host hears the remote; the cloud names the models that send its code.
        assertTrue(StartFlow.waitFor(() -> add.mViewPager.getCurrentItem() == 1));
        RecyclerView results = add.findViewById(R.id.result_list);
        TextView first = results.getChildAt(0).findViewById(R.id.text_result_name);
        // Passing the row text as the message shows what was listed when the check fails. endsWith
        // leaves room for text before the model name.
        assertTrue(first.getText().toString(), first.getText().toString().endsWith("YB0F2"));
    }

    @Test
    public void matchHearingNothingLeavesTheBrandListToChooseFrom() throws Exception {
        AddFlow.home();
        assertTrue(StartFlow.waitFor(() -> GlobalData.CLOUD_IR_IS_2019));
        // This host hears no remote.
        GlobalVars.addSlaveHost = GlobalVars.addDevThinker = AddFlow.bindHost("5CCF7F0A7A0C");
        Intent intent = new Intent().putExtra("devType", AddDevType.AirCondition.ordinal());
        AddRemoteControlActivity add = AddFlow.start(AddRemoteControlActivity.class, intent);
        // A fixed wait is used because there is no event to poll for; the pager should still be on
        // page 0 afterwards.
        idle(3000);
        assertEquals(0, add.mViewPager.getCurrentItem());
        // The other-way entry opens the brand list.
        StartFlow.touch(add.findViewById(R.id.rl_add_other_way));
        touchBrand(add, "Gree");
        // Once the brand's models arrive, the air conditioner's test page shows its own keys, not
        // the TV's.
        assertTrue(StartFlow.waitFor(() -> add.mViewPager.getCurrentItem() == 3 && !add.findViewById(R.id.btn_sw).isShown()));
        // btn_previous is one of the air conditioner's keys.
        assertTrue(add.findViewById(R.id.btn_previous).isShown());
    }

    /** Touches the brand once the brand list shows it. */
    private static void touchBrand(AddRemoteControlActivity add, String brand) throws InterruptedException {
        ArrayList<View> brands = new ArrayList<>();
        assertTrue(StartFlow.waitFor(() -> {
            // Collects views whose shown text or content description contains the brand.
            add.getWindow().getDecorView().findViewsWithText(brands, brand, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
            // Hidden matches are dropped, so only a brand the user can see counts.
            brands.removeIf(v -> !v.isShown());
            return !brands.isEmpty();
        }));
        // The first visible match is touched.
        StartFlow.touch(brands.get(0));
    }

    @Test
    public void nameLongerThan24BytesIsRefused() throws Exception {
        RemoteControlBindActivity bind = bindScreen();
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("A remote with a very long name");
        bind.findViewById(R.id.okBtn).performClick();
        idle(500);
        // A refused name leaves the bind screen open.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void tvModelTestedFromItsBrandIsBoundAndInTheHome() throws Exception {
        AddFlow.home();
        assertTrue(StartFlow.waitFor(() -> GlobalData.CLOUD_IR_IS_2019));
        GlobalVars.addSlaveHost = GlobalVars.addDevThinker = AddFlow.bindHost();
        AddRemoteControlActivity add = AddFlow.start(AddRemoteControlActivity.class,
                new Intent().putExtra("devType", AddDevType.TV.ordinal()));
        // For a TV the screen starts on the brand list, so the brand is touched at once, and page
        // 1 is then the test page.
        touchBrand(add, "Sony");
        assertTrue(StartFlow.waitFor(() -> add.mViewPager.getCurrentItem() == 1));
        // Once the brand's models arrive, the TV's keys show, not the air conditioner's.
        assertTrue(StartFlow.waitFor(() -> !add.findViewById(R.id.btn_previous).isShown()));
        assertTrue(add.findViewById(R.id.btn_sw).isShown());
        // Test keys: its title bar binds the model tested.
        StartFlow.toolbarRight(add.findViewById(R.id.text_title));
        // The bind screen is built from the intent the test page started, so it carries that
        // model's extras.
        RemoteControlBindActivity bind = AddFlow.start(RemoteControlBindActivity.class, AddFlow.next(RemoteControlBindActivity.class));
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("Living TV");
        bind.findViewById(R.id.okBtn).performClick();
        idle(500);
        DeviceInfo tv = null;
        for (DeviceInfo d : AddFlow.devices()) {
            // The TV is found by its typed name because the loop matches on name only.
            tv = "Living TV".equals(d.mName) ? d : tv;
        }
        assertNotNull(tv);
        // The remote tested from its brand is saved with the same DATABASE main type as one bound
        // directly.
        assertEquals(DeviceMainType.DATABASE, tv.mMainType);
    }
}
