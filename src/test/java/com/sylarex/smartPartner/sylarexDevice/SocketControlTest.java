/*
 * Tests the Wi-Fi socket screens: the default new timer, the time-zone list, binding a TV remote
 * to a power socket, and the double-click start delay. The power socket is bound to a new home in
 * setUp and set as GlobalVars.editHost, which the screens read. Results are checked by reading
 * them back through the SDK or by building a fresh screen, not by what the screen first showed.
 */
package com.sylarex.smartPartner.sylarexDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.PlugTimerInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.RCPropertiesAty;
import com.sylarex.smartPartner.sylarexDevice.socket.DoubleClickStartDelayAty;
import com.sylarex.smartPartner.sylarexDevice.socket.EditSmartTimerActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.PlugTimeDelayActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.PropertySocket_TimezoneAty;
import com.sylarex.smartPartner.sylarexDevice.socket.SocketChooseActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.TVBindSocketAty;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Wi-Fi sockets: a new timer, the time zone, binding a TV to a power socket and the
 * power socket's double-click delay.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketControlTest {

    /**
     * The power socket bound fresh for each test.
     */
    private DeviceInfo socket;

    @Before
    public void socketInHome() throws Exception {
        BoundDevices.homeWithAdmin();
        socket = BoundDevices.wifi(GlDevType.PLUG_POWER.ordinal(), "Desk socket");
        GlobalVars.editHost = socket;
    }

    @Test
    public void newTimerSwitchesOutletOne() {
        EditSmartTimerActivity editor = Robolectric.buildActivity(EditSmartTimerActivity.class).setup().get();
        // Saving an untouched editor stores the default timer.
        editor.findViewById(R.id.save_btn).performClick();
        idle(300);
        GlobalVars.soLib.plugHandle.getPlugTimerList(GlobalVars.currentHome.mHomeId, socket.mDeviceId);
        idle(300);
        PlugTimerInfo timer = GlobalVars.timerList.get(0);
        assertTrue(timer.mTimerState.mPlugCtrlOne);
        // The default timer drives outlet one and switches it off.
        assertEquals(false, timer.mTimerState.mPlugOneState);
    }

    @Test
    public void chosenZoneIsKeptByTheSocket() {
        PropertySocket_TimezoneAty zones = Robolectric.buildActivity(PropertySocket_TimezoneAty.class).setup().get();
        RecyclerView list = zones.findViewById(R.id.listView);
        // The socket's zone list has 67 rows.
        assertEquals(67, list.getAdapter().getItemCount());
        // Row 11 is CCT, China Coast Time, GMT+8.
        list.scrollToPosition(11);
        idle(300);
        StartFlow.touch(list.findViewHolderForAdapterPosition(11).itemView);
        assertTrue(zones.isFinishing());
        assertEquals(84, shadowOf(zones).getResultCode());
        GlobalVars.soLib.deviceHandle.devTimezoneAction(new TimezoneActionInfo(GlobalVars.currentHome.mHomeId,
                socket.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0));
        idle(300);
        // The zone is read back in minutes, so GMT+8 is 480.
        assertEquals(8 * 60, GlobalVars.actInfo.mTimezone);
    }

    @Test
    public void tvIsBoundToAChosenPowerSocket() {
        // A plain socket is added first. The chooser must leave it out and list only the power
        // socket.
        BoundDevices.wifi(GlDevType.PLUG.ordinal(), "Plain socket");
        DeviceInfo host = BoundDevices.wifi(GlDevType.THINKER_PRO.ordinal(), "Host");
        // The TV is a remote stored as a database sub-device of a host; its properties screen
        // reads editHost.
        GlobalVars.editHost = BoundDevices.sub(host, DeviceMainType.DATABASE, DatabaseType.TV.ordinal(), "Living TV");
        RCPropertiesAty properties = Robolectric.buildActivity(RCPropertiesAty.class).setup().get();
        properties.findViewById(R.id.rl_bind_socket).performClick();
        Intent wizard = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TVBindSocketAty bind = Robolectric.buildActivity(TVBindSocketAty.class, wizard).setup().get();
        idle(300);
        // Next opens the socket chooser for a result.
        bind.findViewById(R.id.next_btn).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(bind).getNextStartedActivityForResult();
        SocketChooseActivity chooser = Robolectric.buildActivity(SocketChooseActivity.class, choose.intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.listView);
        idle(300);
        assertEquals(1, list.getAdapter().getItemCount());
        StartFlow.touch(list.getChildAt(0));
        // Touching the row records the chosen socket in GlobalVars.bindingSocket.
        assertEquals(socket.mDeviceId, GlobalVars.bindingSocket.mDeviceId);
        // The chooser's result code is handed back with no data, and the wizard moves on to its
        // second page.
        shadowOf(bind).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), null);
        idle(300);
        assertEquals(1, ((ViewPager) bind.findViewById(R.id.bind_pager)).getCurrentItem());
    }

    @Test
    public void doubleClickDelaySetFromTheDelayPage() {
        // The delay page's start-delay entry opens the double-click delay screen.
        Robolectric.buildActivity(PlugTimeDelayActivity.class).setup().get().findViewById(R.id.start_delay).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DoubleClickStartDelayAty delay = Robolectric.buildActivity(DoubleClickStartDelayAty.class, next).setup().get();
        idle(300);
        delay.findViewById(R.id.set_btn).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.time_min)).setSelection(30);
        wheel.findViewById(R.id.btn_confirm).performClick();
        idle(300);
        // The expected text is built with the same formatter the app uses, so it does not depend
        // on the locale's wording.
        String shown = TimeUtils.formatTimeDuration(delay, 30);
        assertEquals(shown, ((TextView) delay.findViewById(R.id.delay_time)).getText().toString());
        // A fresh screen built without an intent must show the same delay, so the value was stored
        // and read back, not just kept on the first screen.
        DoubleClickStartDelayAty again = Robolectric.buildActivity(DoubleClickStartDelayAty.class).setup().get();
        idle(300);
        assertEquals(shown, ((TextView) again.findViewById(R.id.delay_time)).getText().toString());
    }
}
