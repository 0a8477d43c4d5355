/*
 * Checks that the group editor saves a multi-control group only when at least two switch roads are
 * picked. addScreen sets up everything in a fixed order: a Wi-Fi host is bound, two switches are
 * paired through its scan, and the host is made both the edited host and the control center. The
 * group list's first row then opens the add screen, which gets a name typed in. A saved group is
 * checked by asking the center handle for the host's groups and reading
 * GlobalVars.lightMutiCtrlInfoList after the reply.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.LightMultCtrlInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.mutiControl.AddMutiControlActivity;
import com.sylarex.smartPartner.sylarexDevice.mutiControl.MutiControlSetActivity;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.addDevice.scan.ScanConfigActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Linking switch roads into a multi-control group on the home's control center; the
 * switches are paired through the host's scan.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiControlTest {

    /** The network's host that two multi-road switches wait to pair with. */
    private static final String SWITCH_HOST = "5CCF7F0A1B2C";

    @After
    public void unbind() {
        ControlFlow.unbindAll();
    }

    /**
     * The host's scan from the add list's feedback-switch guide, as the user runs it once per
     * switch to pair.
     */
    private static void pairSwitch() {
        // The guide reads the device kind from the devType extra as an AddDevType ordinal, so this
        // intent selects the feedback-switch flow.
        Intent guide = new Intent().putExtra("devType", AddDevType.FeedbackSwitch.ordinal());
        // okBtn starts the scan on the host held in GlobalVars.addSlaveHost, which the caller sets
        // first.
        Robolectric.buildActivity(ScanConfigActivity.class, guide).setup().get().findViewById(R.id.okBtn).performClick();
        // Gives the pairing reply time to arrive before the intent it starts is taken off the
        // queue.
        idle(500);
        // The bind screen it goes on to only names the switch.
        nextStarted();
    }

    private AddMutiControlActivity addScreen() throws Exception {
        ControlFlow.main();
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, SWITCH_HOST, "Hall host");
        // Has to be set before pairSwitch runs, since the scan pairs to whatever host this holds.
        GlobalVars.addSlaveHost = host;
        // Called twice so the host has two switches, giving the add screen roads from more than
        // one device.
        pairSwitch();
        pairSwitch();
        // The host detail opens the group list for the host; the home tab has made it the control center.
        GlobalVars.editHost = host;
        // The group list and add screen read the host from these globals, as the list is built
        // without an intent.
        GlobalVars.controlCenter = host;
        MutiControlSetActivity list = Robolectric.buildActivity(MutiControlSetActivity.class).setup().get();
        idle(300);
        // Row 0 opens the add screen, whose intent is the next one started.
        StartFlow.tap(((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0));
        AddMutiControlActivity add = Robolectric.buildActivity(AddMutiControlActivity.class, nextStarted()).setup().get();
        idle(300);
        ((EditText) add.findViewById(R.id.name_edit_text)).setText("Stairs");
        return add;
    }

    @Test
    public void twoRoadsSavedAsOneGroup() throws Exception {
        AddMutiControlActivity add = addScreen();
        RecyclerView rows = add.findViewById(R.id.recyclerView);
        // Road A of the two-way switch and road A of the three-way one.
        StartFlow.tap(rows.getChildAt(0));
        // Row 2 rather than row 1, so the two picks come from different switches, which the
        // distinct sub ids checked below confirm.
        StartFlow.tap(rows.getChildAt(2));
        // The save button is found by its label text within the whole window.
        ControlFlow.clickText(add.getWindow().getDecorView(), add.getString(R.string.text_save));
        // The screen finishing means the group passed its checks and was sent.
        assertTrue(add.isFinishing());
        // Asks the host for its groups again so the list checked below holds what was stored, not
        // what the screen kept.
        GlobalVars.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        idle(300);
        LightMultCtrlInfo group = GlobalVars.lightMutiCtrlInfoList.get(0);
        assertEquals("Stairs", group.mName);
        assertEquals(2, group.mLightCtrls.size());
        // Distinct sub ids show the group spans two switches rather than two roads of one.
        assertNotEquals(group.mLightCtrls.get(0).mSubId, group.mLightCtrls.get(1).mSubId);
    }

    @Test
    public void oneRoadIsNotAGroup() throws Exception {
        AddMutiControlActivity add = addScreen();
        StartFlow.tap(((RecyclerView) add.findViewById(R.id.recyclerView)).getChildAt(0));
        ControlFlow.clickText(add.getWindow().getDecorView(), add.getString(R.string.text_save));
        // A single road is refused with the tip toast, and the screen stays open for more picks.
        assertEquals(add.getString(R.string.text_add_muti_control_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
