/*
 * Tests adding sub-devices through the host held in GlobalVars.addSlaveHost. ScanConfigActivity,
 * started with an AddDevType ordinal under "devType", has that host scan; on success it finishes
 * and starts SlaveBindActivity, which saves the typed name. Each check reads the home's devices
 * back through AddFlow and compares the saved kind as a SlaveType ordinal. Failure cases stay on
 * their screens: a second scan for an already paired kind toasts text_add_fail, and an empty name
 * leaves the bind screen open.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.thinker.addDevice.scan.ScanConfigActivity;
import com.sylarex.thinker.addDevice.scan.SlaveBindActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A sub-device is added through the home's host: the host scans, the sensor of the kind
 * chosen that it hears is added, and the bind screen names it; a scan that hears none of that
 * kind says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SubDeviceTest {

    @After
    public void release() {
        AddFlow.release();
    }

    /**
     * Binds the host with the given MAC, makes it the host to add through, and opens a door sensor
     * scan.
     */
    private static ScanConfigActivity scanScreen(String hostMac) throws Exception {
        AddFlow.home();
        // The add-device list makes the home's only host the one to add through.
        GlobalVars.addSlaveHost = AddFlow.bindHost(hostMac);
        return scanScreen(AddDevType.DoorSensor);
    }

    /**
     * Only opens the scan screen; the caller must already have set addSlaveHost.
     */
    private static ScanConfigActivity scanScreen(AddDevType kind) {
        Intent scan = new Intent().putExtra("devType", kind.ordinal());
        return AddFlow.start(ScanConfigActivity.class, scan);
    }

    @Test
    public void hostScanAddsTheSensorAndTheBindScreenNamesIt() throws Exception {
        ScanConfigActivity scan = scanScreen(AddFlow.HOST_MAC);
        // Pressing OK starts the host's scan, and a hit finishes this screen.
        scan.findViewById(R.id.okBtn).performClick();
        idle(500);
        assertTrue(scan.isFinishing());
        // AddFlow.next gives the intent the scan screen started for the bind screen.
        Intent bindIntent = AddFlow.next(SlaveBindActivity.class);

        SlaveBindActivity bind = AddFlow.start(SlaveBindActivity.class, bindIntent);
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("Front door");
        bind.findViewById(R.id.okBtn).performClick();
        idle(500);
        DeviceInfo sensor = null;
        for (DeviceInfo d : AddFlow.devices()) {
            sensor = d.mMainType == DeviceMainType.SLAVE ? d : sensor;
        }
        assertEquals("Front door", sensor.mName);
        assertEquals(SlaveType.DOOR_SENSOR.ordinal(), sensor.mSubType);
        // The new sensor is placed in the home's first room.
        assertEquals(GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId).get(0).mRoomId, sensor.mRoomId);
        assertTrue(bind.isFinishing());
    }

    /** The host pairs the kind chosen in the add list, and the bind screen names it so. */
    @Test
    public void kindsChosenInTheAddListArePairedAsThoseKinds() throws Exception {
        AddFlow.home();
        AddFlow.bindHost();
        // The three arrays line up by index: the add list label, the kind expected to be paired,
        // and the name to give it.
        int[] entries = {R.string.text_door_lock, R.string.text_slave_siren, R.string.text_slave_type_thi_sensor};
        SlaveType[] kinds = {SlaveType.DOORLOCK, SlaveType.SIREN, SlaveType.THI_SENSOR};
        String[] names = {"Front lock", "Hall siren", "Hall THI"};
        for (int i = 0; i < entries.length; i++) {
            // The label comes from resources, so the add list is chosen by the text it shows.
            String entry = RuntimeEnvironment.getApplication().getString(entries[i]);
            // chooseToAdd returns the intent the add list starts for that entry, and the scan is
            // run from it.
            AddFlow.start(ScanConfigActivity.class, AddFlow.chooseToAdd(entry)).findViewById(R.id.okBtn).performClick();
            idle(500);
            SlaveBindActivity bind = AddFlow.start(SlaveBindActivity.class, AddFlow.next(SlaveBindActivity.class));
            EditText name = bind.findViewById(R.id.nameEdt);
            // Before renaming, the bind screen's default name is the add list label.
            assertEquals(entry, name.getText().toString());
            name.setText(names[i]);
            bind.findViewById(R.id.okBtn).performClick();
            idle(500);
            DeviceInfo added = null;
            for (DeviceInfo d : AddFlow.devices()) {
                // The device is matched by name because several sub-devices already exist by the
                // later rounds.
                added = d.mName.equals(names[i]) ? d : added;
            }
            // The saved subtype must be the kind chosen in the list.
            assertEquals(kinds[i].ordinal(), added.mSubType);
        }
    }

    @Test
    public void scanWithNoneOfTheKindWaitingShowsTheFailure() throws Exception {
        AddFlow.home();
        GlobalVars.addSlaveHost = AddFlow.bindHost();
        // The first scan pairs the network's only door lock.
        scanScreen(AddDevType.DoorLock).findViewById(R.id.okBtn).performClick();
        idle(500);
        // The network's only door lock is paired now: a second scan for one hears none.
        ScanConfigActivity scan = scanScreen(AddDevType.DoorLock);
        scan.findViewById(R.id.okBtn).performClick();
        idle(500);
        assertEquals(scan.getString(R.string.text_add_fail), ShadowToast.getTextOfLatestToast());
        // A failed scan leaves the screen open so the user can retry.
        assertFalse(scan.isFinishing());
    }

    @Test
    public void emptyNameIsNotSent() throws Exception {
        scanScreen(AddFlow.HOST_MAC).findViewById(R.id.okBtn).performClick();
        idle(500);
        SlaveBindActivity bind = AddFlow.start(SlaveBindActivity.class, AddFlow.next(SlaveBindActivity.class));
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("");
        bind.findViewById(R.id.okBtn).performClick();
        idle(500);
        assertFalse(bind.isFinishing());
    }
}
