/*
 * Covers two sub-device flows on a host. The socket test opens the sheet for a feedback outlet,
 * checks it has road A but no road B, switches road A and reads the result from the slave handle,
 * then follows the detail button to the slave detail screen. The learning test starts a custom key
 * on a mini host and checks that the waiting dialog closes by itself while the add screen stays
 * open.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SlaveType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.AddCustomKeyAty;
import com.sylarex.smartPartner.sylarexDevice.slave.GLSlaveDetail;
import com.sylarex.thinker.activity.MainActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A host's wall socket opens as a one-road switch, and a custom key whose learning times out
 * closes its waiting dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OutletAndLearningTest {

    @After
    public void unbind() {
        ControlFlow.unbindAll();
    }

    @Test
    public void wallSocketOpensAsAOneRoadSwitch() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        DeviceInfo socket = ControlFlow.sub(host, DeviceMainType.SLAVE, SlaveType.FEEDBACK_OUTLET.ordinal(), "Wall Socket");
        View sheet = ControlFlow.sheet(main, socket).getView();
        // findViewById returns null here because the sheet has no road B view at all, which is
        // what marks a one-road layout.
        assertNull(sheet.findViewById(R.id.fb_b));
        sheet.findViewById(R.id.fb_a).performClick();
        // The switch reply is awaited before the state is read back from the handle.
        idle(500);
        assertTrue(GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, socket.mDeviceId).mSwitchA);

        sheet.findViewById(R.id.detailBtn).performClick();
        // The detail button starts the generic slave detail screen, checked by its class name.
        assertEquals(GLSlaveDetail.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void keyLearningThatHearsNothingClosesItsDialog() throws Exception {
        MainActivity main = ControlFlow.main();
        // The old mini host hears no remote on the stand-in's network, so its learning times out.
        DeviceInfo mini = ControlFlow.wifi(GlDevType.THINKER_MINI, "5CCF7F0A7A0B", "Hall mini");
        DeviceInfo remote = ControlFlow.sub(mini, DeviceMainType.CUSTOM, CustomType.CUSTOM.ordinal(), "Mini remote");
        // The sheet's add button starts the custom key screen, built below from that intent.
        ControlFlow.sheet(main, remote).getView().findViewById(R.id.addKeyBtn).performClick();
        AddCustomKeyAty add = Robolectric.buildActivity(AddCustomKeyAty.class, nextStarted()).setup().get();
        ((EditText) add.findViewById(R.id.text_key_name)).setText("Lamp");
        add.findViewById(R.id.learn_code).performClick();
        // Read right after learn_code, so this is the dialog that press opened.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // One second is long enough for the learning wait to run out, after which the dialog is
        // dismissed.
        idle(1000);
        assertFalse(waiting.isShowing());
        // Unlike a learned key, which closes the add screen, a timed-out one leaves it open for
        // another try.
        assertFalse(add.isFinishing());
    }
}
