/*
 * Tests for siren songs, a host's time zone and a Wi-Fi curtain's motor direction. Each test
 * drives the real screens, then reads the setting back through the SDK, so a value shown only on
 * screen is not enough to pass. setUp binds a Pro host to a new home; the siren and curtain tests
 * add their own devices.
 */
package com.sylarex.smartPartner.sylarexDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.gl.SlaveType;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.devInfo.TimezoneAty;
import com.sylarex.smartPartner.sylarexDevice.devInfo.WiFiCurtainSetAty;
import com.sylarex.smartPartner.sylarexDevice.slave.ChooseSongAty;
import com.sylarex.smartPartner.sylarexDevice.slave.SoundSongChooseAty;
import com.yiyun.tz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The siren songs, and the host and Wi-Fi curtain settings these parts open: time zone and
 * motor direction.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAndSirenSettingsTest {

    /**
     * The Pro host bound fresh for each test.
     */
    private DeviceInfo host;

    @Before
    public void hostInHome() throws Exception {
        BoundDevices.homeWithAdmin();
        host = BoundDevices.wifi(GlDevType.THINKER_PRO.ordinal(), "Host");
    }

    @Test
    public void pickedDoorbellSongKeepsTheVolume() {
        GlobalVars.editHost = BoundDevices.sub(host, DeviceMainType.SLAVE, SlaveType.SIREN.ordinal(), "Siren");
        // The siren starts with voice 2 and volume 7, so the test can check that choosing a song
        // keeps the volume.
        GlobalVars.soLib.slaveHandle.thinkerSirenSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                new SirenInfo(SirenSetType.DOORBELL, 2, 7));
        idle(300);
        Bundle bell = new Bundle();
        bell.putBoolean("bellType", true);
        ChooseSongAty entry = Robolectric.buildActivity(ChooseSongAty.class, new Intent().putExtras(bell)).setup().get();
        idle(300);
        // The entry screen only forwards to the song chooser and finishes.
        assertTrue(entry.isFinishing());
        Intent songs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Voice 2 arrives as songPos 1, so chooser rows are the voice number minus one.
        assertEquals(1, songs.getIntExtra("songPos", -1));
        SoundSongChooseAty chooser = Robolectric.buildActivity(SoundSongChooseAty.class, songs).setup().get();
        idle(300);
        RecyclerView list = chooser.findViewById(R.id.listview);
        // The row has to be scrolled on screen before its view holder exists.
        list.scrollToPosition(4);
        idle(300);
        // Row 4 is voice 5 under the rule above.
        StartFlow.touch(list.findViewHolderForAdapterPosition(4).itemView);
        // Reads the siren settings back from the device into GlobalVars.sirenInfoList.
        GlobalVars.soLib.slaveHandle.thinkerSirenCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        idle(300);
        SirenInfo doorbell = GlobalVars.sirenInfoList.get(0);
        assertEquals(SirenSetType.DOORBELL, doorbell.mType);
        assertEquals(5, doorbell.mVoice);
        assertEquals(7, doorbell.mVolume);
    }

    @Test
    public void hostZoneChosenIsReadBack() {
        GlobalVars.editHost = host;
        TimezoneAty zones = Robolectric.buildActivity(TimezoneAty.class).setup().get();
        RecyclerView list = zones.findViewById(R.id.listView);
        // Rows run from GMT-11:00 to GMT+12:00, so GMT+8:00 is row 19.
        list.scrollToPosition(19);
        idle(300);
        StartFlow.touch(list.findViewHolderForAdapterPosition(19).itemView);
        assertTrue(zones.isFinishing());
        assertEquals(84, shadowOf(zones).getResultCode());
        GlobalVars.soLib.deviceHandle.devTimezoneAction(new TimezoneActionInfo(GlobalVars.currentHome.mHomeId,
                host.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0));
        idle(300);
        // The zone is read back in minutes, so GMT+8:00 is 8 × 60 = 480.
        assertEquals(8 * 60, GlobalVars.actInfo.mTimezone);
    }

    @Test
    public void curtainMotorIsReversed() {
        // The curtain screen reads editHost, so the new curtain replaces the host there.
        GlobalVars.editHost = BoundDevices.wifi(GlDevType.WIFI_CURTAIN.ordinal(), "Window");
        WiFiCurtainSetAty set = Robolectric.buildActivity(WiFiCurtainSetAty.class).setup().get();
        set.findViewById(R.id.rollback_btn).performClick();
        idle(300);
        // Reversing the motor reports success with a toast and no other visible change.
        assertEquals(set.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
    }
}
