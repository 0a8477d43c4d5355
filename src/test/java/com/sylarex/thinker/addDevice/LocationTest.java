/*
 * Covers three add flows that each end in a bound device: a location host and a location part set
 * up through BleConfigAty, and a speaker added through JdPlayBindActivity. The devices' Bluetooth
 * replies are played by sending the broadcasts the setup screen listens for: "getMD5CallBack",
 * "BlueToothConfigOk" and "getFirmwareVersionOk". Each test then reads the saved device back
 * through AddFlow. GlobalVars.isHotelSystem is a static shared across tests, so release() resets
 * it together with AddFlow's state after every test.
 */
package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.MemberInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.config.BleConfigAty;
import com.sylarex.thinker.addDevice.jdplay.JdPlayBindActivity;
import com.sylarex.thinker.addDevice.location.LocationHostBindActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Location and JD play: a location host set up over Bluetooth is bound and named, a
 * location part is bound to the member picked, and a JD play speaker is added to the home. The
 * devices' Bluetooth answers, which need a radio, are broadcast as BluetoothLeService does.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /** The location host on the stand-in network (lower case, as Bluetooth reports it). */
    private static final String BASE_MAC = "5ccf7f0a7a0a";

    @After
    public void release() {
        // The host test sets this static to true, and statics outlive a single test in the same
        // JVM, so it is cleared here.
        GlobalVars.isHotelSystem = false;
        AddFlow.release();
    }

    /** Opens the add grid's Bluetooth setup for the type; the device reports its md5. */
    private static BleConfigAty bleSetup(AddDevType type, String md5) {
        // The device type travels as the AddDevType ordinal under the "devType" extra.
        BleConfigAty ble = AddFlow.start(BleConfigAty.class, new Intent().putExtra("devType", type.ordinal()));
        // The md5 is a hex string with two characters per byte, giving length / 2 bytes. For
        // example, "a1b2c3d4e5f6" gives 6 bytes: "a1" parses to 161, which the cast turns into
        // -95.
        byte[] bytes = new byte[md5.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(md5.substring(2 * i, 2 * i + 2), 16);
        }
        // The bytes go out under "devmd5", the same way the device's md5 reply reaches the screen.
        ble.sendBroadcast(new Intent("getMD5CallBack").putExtra("devmd5", bytes));
        return ble;
    }

    @Test
    public void hostSetUpOverBluetoothIsBoundThenNamed() throws Exception {
        AddFlow.home();
        // Set only for this test, after home(); release() puts it back to false.
        GlobalVars.isHotelSystem = true;
        // The host has joined the Wi-Fi: discovery finds it by its md5 and binds it.
        bleSetup(AddDevType.LocationBase, BASE_MAC).sendBroadcast(new Intent("BlueToothConfigOk"));
        idle(500);
        // The bind screen is started with the exact intent the flow started, so it receives the
        // same extras.
        LocationHostBindActivity bind = AddFlow.start(LocationHostBindActivity.class, AddFlow.next(LocationHostBindActivity.class));
        EditText name = bind.findViewById(R.id.nameEdt);
        // Before the rename, the name field holds the default "Location Base".
        assertEquals("Location Base", name.getText().toString());
        name.setText("Lobby base");
        bind.findViewById(R.id.okBtn).performClick();
        idle(500);
        DeviceInfo base = AddFlow.device(BASE_MAC);
        // The stored subtype is the LOCATION_HOST ordinal, not the add grid's type.
        assertEquals(GlDevType.LOCATION_HOST.ordinal(), base.mSubType);
        assertEquals("Lobby base", base.mName);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void partIsBoundToTheMemberPicked() throws Exception {
        AddFlow.home();
        String md5 = "a1b2c3d4e5f6";
        BleConfigAty ble = bleSetup(AddDevType.LocationPart, md5);
        // The part then reports its firmware, which leads to the last page.
        ble.sendBroadcast(new Intent("getFirmwareVersionOk"));
        idle(300);
        // mFragments index 2 is the third page, the member list that the firmware reply leads to.
        View page = ble.mFragments.get(2).getView();
        AddFlow.tapRow(page.findViewById(R.id.member_list), 0);
        // Pressing the title bar's right action commits the part, bound to the first member tapped
        // above.
        StartFlow.toolbarRight(page.findViewById(R.id.title));
        assertNotNull(AddFlow.device(md5));
        // The first member of the current home's list must carry the part's md5 as its accessory.
        MemberInfo me = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId).get(0);
        assertEquals(md5, me.mAccessory);
        assertTrue(ble.isFinishing());
    }

    @Test
    public void jdPlaySpeakerIsAddedToTheHome() throws Exception {
        AddFlow.home();
        // The "dev_name" and "dev_uid" extras give the bind screen the speaker's name and uid.
        Intent intent = new Intent().putExtra("dev_name", "Kitchen speaker").putExtra("dev_uid", "jd-0001");
        JdPlayBindActivity bind = AddFlow.start(JdPlayBindActivity.class, intent);
        bind.findViewById(R.id.okBtn).performClick();
        idle(300);
        DeviceInfo speaker = null;
        for (DeviceInfo d : AddFlow.devices()) {
            // The loop keeps the last device whose main type is BGM.
            speaker = d.mMainType == DeviceMainType.BGM ? d : speaker;
        }
        assertEquals("Kitchen speaker", speaker.mName);
        // The speaker's uid is saved in mCamUid.
        assertEquals("jd-0001", speaker.mCamUid);
        assertTrue(bind.isFinishing());
    }
}
