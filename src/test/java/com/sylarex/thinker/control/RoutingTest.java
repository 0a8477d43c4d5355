/*
 * Checks where a tapped device is sent: a plug opens its control activity instead of a sheet, a
 * bulb no device answers for gets the offline sheet, a sub type past GlDevType's range opens
 * nothing, and a door lock opens either its detail or its manager depending on the flag to
 * NewDeviceUtils. Started screens are built from the intent read with nextStarted, so each gets
 * the same extras the app gave it. main is rebuilt before each test and every bound device is
 * removed after it.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SlaveType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.slave.DoorLockManagerAty;
import com.sylarex.smartPartner.sylarexDevice.slave.GLSlaveDetail;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.OpenDoorDialogAty;
import com.sylarex.smartPartner.sylarexDevice.socket.PlugCtrlMainActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.SocketItemAty;
import com.sylarex.thinker.activity.MainActivity;
import com.sylarex.thinker.bottomSheetDialog.sylarex.OfflineBottomSheetDialogFragment;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * NewDeviceUtils' routing of a tapped device by its type and state, and the screens it opens for
 * plugs and door locks.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /**
     * Set fresh by home() before every test.
     */
    private MainActivity main;

    @Before
    public void home() throws Exception {
        main = ControlFlow.main();
    }

    @After
    public void unbind() {
        ControlFlow.unbindAll();
    }

    @Test
    public void plugTapOpensItsControlWhichSwitchesIt() {
        DeviceInfo plug = ControlFlow.wifi(GlDevType.PLUG, ControlFlow.PLUG, "Desk plug");
        // A null sheet means the plug opened an activity, taken next from the started intent.
        assertNull(ControlFlow.sheet(main, plug));
        PlugCtrlMainActivity control = Robolectric.buildActivity(PlugCtrlMainActivity.class, nextStarted()).setup().get();
        control.findViewById(R.id.plug_switch_one).performClick();
        idle(500);
        // The state is read from the plug handle after the reply wait, so it reflects the device
        // and not only the button.
        assertTrue(GlobalVars.soLib.plugHandle.getPlugState(GlobalVars.currentHome.mHomeId, plug.mDeviceId).getPlugOneState());
        assertEquals(main.getString(R.string.text_open), ((Button) control.findViewById(R.id.plug_switch_one)).getText().toString());
        // Passing true asks for the device's info screen, which for a plug is SocketItemAty.
        NewDeviceUtils.startSylarexDevInfoAty(main, plug, true);
        SocketItemAty detail = Robolectric.buildActivity(SocketItemAty.class, nextStarted()).setup().get();
        // The state line of the info screen must read text_local for this plug.
        assertEquals(main.getString(R.string.text_local), ((TextView) detail.findViewById(R.id.dev_state)).getText().toString());
    }

    @Test
    public void deviceOffTheNetworkGetsTheOfflineSheet() {
        // No device answers to this MAC, so the bulb is offline when tapped.
        DeviceInfo bulb = ControlFlow.wifi(GlDevType.RGBW_BULB, "5CCF7F0A7AFF", "Lost bulb");
        assertTrue(ControlFlow.sheet(main, bulb) instanceof OfflineBottomSheetDialogFragment);
    }

    @Test
    public void subtypeBeyondTheKnownTypesOpensNothing() {
        DeviceInfo odd = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        // values().length is one past the last ordinal, e.g. with N types the valid ones are 0 to
        // N-1 and this is N.
        odd.mSubType = GlDevType.values().length;
        // Drains intents left over from setup so the null check at the end sees only what this tap
        // started.
        while (nextStarted() != null) {
            idle(0);
        }
        // Neither a sheet nor an activity comes back, so the unknown type is dropped without a
        // screen.
        assertNull(ControlFlow.sheet(main, odd));
        assertNull(nextStarted());
    }

    @Test
    public void doorLockOpensItsManagerOrItsDetail() {
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        DeviceInfo lock = ControlFlow.sub(host, DeviceMainType.SLAVE, SlaveType.DOORLOCK_V2.ordinal(), "Front lock");
        // The lock's screens take the device from editHost, so it is set before either is started.
        GlobalVars.editHost = lock;
        // With true the lock opens the generic slave detail.
        NewDeviceUtils.startSylarexDevInfoAty(main, lock, true);
        assertEquals(GLSlaveDetail.class.getName(), nextStarted().getComponent().getClassName());
        // With false the same lock opens its manager screen instead.
        NewDeviceUtils.startSylarexDevInfoAty(main, lock, false);
        DoorLockManagerAty manager = Robolectric.buildActivity(DoorLockManagerAty.class, nextStarted()).setup().get();
        // A freshly bound lock shows the closed text.
        assertEquals(main.getString(R.string.text_new_door_close),
                ((TextView) manager.findViewById(R.id.text_door_state)).getText().toString());
        manager.findViewById(R.id.btn_operate_door).performClick();
        Intent pad = nextStarted();
        assertEquals(OpenDoorDialogAty.class.getName(), pad.getComponent().getClassName());
        // ctrType is read with a default of 0, so 1 means the manager put that value in the
        // intent.
        assertEquals(1, pad.getByteExtra("ctrType", (byte) 0));
    }
}
