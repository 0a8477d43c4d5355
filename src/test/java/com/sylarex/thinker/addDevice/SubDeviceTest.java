package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.thinker.addDevice.scan.ScanConfigActivity;
import com.sylarex.thinker.addDevice.scan.SlaveBindActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: a sub-device is added through the home's host: the host scans, the sensor it hears is
 * added, and the bind screen names it; a scan that hears none says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SubDeviceTest {

    @After
    public void release() {
        AddFlow.release();
    }

    private static ScanConfigActivity scanScreen(String hostMac) throws Exception {
        AddFlow.home();
        // The add-device list makes the home's only host the one to add through.
        GlobalVars.addSlaveHost = AddFlow.bindHost(hostMac);
        Intent scan = new Intent().putExtra("devType", AddDevType.DoorSensor.ordinal());
        return AddFlow.start(ScanConfigActivity.class, scan);
    }

    @Test
    public void hostScanAddsTheSensorAndTheBindScreenNamesIt() throws Exception {
        ScanConfigActivity scan = scanScreen(AddFlow.HOST_MAC);
        scan.findViewById(R.id.okBtn).performClick();
        idle(500);
        assertTrue(scan.isFinishing());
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
        assertEquals(GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId).get(0).mRoomId, sensor.mRoomId);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void scanThatHearsNoSensorShowsTheFailure() throws Exception {
        // No sensor waits to pair with this host.
        ScanConfigActivity scan = scanScreen("5CCF7F0A7A01");
        scan.findViewById(R.id.okBtn).performClick();
        idle(500);
        assertEquals(scan.getString(R.string.text_add_fail), ShadowToast.getTextOfLatestToast());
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
