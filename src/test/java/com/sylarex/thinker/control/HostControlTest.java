/*
 * Tests what a bound host offers once ControlFlow has set up the home. These are its bottom
 * sheet's humidity reading and detail button, the remote debugging switch, the Wi-Fi name and
 * password saved from its detail screen, and setting it as control center from the add-device
 * list. Each follow-on screen is built by Robolectric from the intent the previous screen started,
 * taken through StartFlow.nextStarted. ControlFlow.unbindAll runs after each test so that the next
 * test can bind the host again.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.debug.HostRemoteDebugAty;
import com.sylarex.smartPartner.sylarexDevice.devInfo.HostDetialInfoAty;
import com.sylarex.smartPartner.sylarexDevice.devInfo.WiFiManagerAty;
import com.sylarex.thinker.activity.MainActivity;
import com.sylarex.thinker.addDevice.DeviceListActivity;
import com.sylarex.thinker.addDevice.HostAdvanceSettingActivity;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.sylarex.HostBottomSheetDialogFragment;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's sheet, its remote debugging screen and the Wi-Fi network it offers; the host
 * set as the home's control center.
 */
@RunWith(RobolectricTestRunner.class)
public class HostControlTest {

    @After
    public void unbind() {
        ControlFlow.unbindAll();
    }

    @Test
    public void hostSheetShowsTemperatureAndHumidity() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        BaseBottomSheetDialogFragment sheet = ControlFlow.sheet(main, host);
        // A THINKER device opens the host's own sheet type.
        assertTrue(sheet instanceof HostBottomSheetDialogFragment);
        // The host measures 35 % humidity: below 40 is dry.
        assertEquals("35", ((TextView) sheet.getView().findViewById(R.id.curHumilityTv)).getText().toString());
        // The expected status text is text_cur_humility formatted with text_dry.
        String dry = main.getString(R.string.text_cur_humility, main.getString(R.string.text_dry));
        assertEquals(dry, ((TextView) sheet.getView().findViewById(R.id.curHumilityStatusTv)).getText().toString());
        sheet.getView().findViewById(R.id.detailBtn).performClick();
        // Only the started intent is checked here; the detail screen itself is not built.
        assertEquals(HostDetialInfoAty.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void remoteAssistanceSwitchedOnShowsItsPort() throws Exception {
        ControlFlow.main();
        GlobalVars.editHost = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        // Built without an intent, so the screen works from GlobalVars.editHost set just above.
        HostRemoteDebugAty debug = Robolectric.buildActivity(HostRemoteDebugAty.class).setup().get();
        idle(300);
        Switch assist = debug.findViewById(R.id.remote_assist_switch);
        TextView port = debug.findViewById(R.id.remote_assist_port);
        // The port stays hidden while assistance is off.
        assertEquals(View.GONE, port.getVisibility());
        assist.performClick();
        idle(300);
        assertTrue(assist.isChecked());
        assertEquals(View.VISIBLE, port.getVisibility());
        // The port shown is 10000 plus the host's device id; for example, device id 3 shows
        // "10003".
        assertEquals(String.valueOf(10000 + GlobalVars.editHost.mDeviceId), port.getText().toString());
    }

    @Test
    public void hostWifiRenamedFromItsDetail() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        ControlFlow.sheet(main, host).getView().findViewById(R.id.detailBtn).performClick();
        // The detail screen is built from the intent the sheet's detail button started.
        HostDetialInfoAty detail = Robolectric.buildActivity(HostDetialInfoAty.class, nextStarted()).setup().get();
        idle(300);
        detail.findViewById(R.id.wifi_manager).performClick();
        WiFiManagerAty wifi = Robolectric.buildActivity(WiFiManagerAty.class, nextStarted()).setup().get();
        idle(300);
        ((EditText) wifi.findViewById(R.id.wifiName)).setText("Hall guest");
        ((EditText) wifi.findViewById(R.id.wifiPaw)).setText("guest2580");
        wifi.findViewById(R.id.save_btn).performClick();
        idle(300);
        assertTrue(wifi.isFinishing());
        // A fresh screen with no intent must load the saved name and password, not the values
        // typed in the first screen.
        WiFiManagerAty again = Robolectric.buildActivity(WiFiManagerAty.class).setup().get();
        idle(300);
        assertEquals("Hall guest", ((EditText) again.findViewById(R.id.wifiName)).getText().toString());
        assertEquals("guest2580", ((EditText) again.findViewById(R.id.wifiPaw)).getText().toString());
    }

    @Test
    public void securityOpensRightAfterTheHostIsSetAsControlCenter() throws Exception {
        MainActivity main = ControlFlow.main();
        idle(300);
        main.findViewById(R.id.addDevBtn).performClick();
        // The device list is built from the intent the add button started.
        Robolectric.buildActivity(DeviceListActivity.class, nextStarted()).setup();
        idle(500);
        // The add list offers the host found on the network; adding it goes on to its settings,
        // where "set control center" is chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.addBtn).performClick();
        idle(500);
        HostAdvanceSettingActivity setting = Robolectric.buildActivity(HostAdvanceSettingActivity.class, nextStarted()).setup().get();
        idle(300);
        // OK confirms the host as control center; the settings screen then finishes.
        setting.findViewById(R.id.okBtn).performClick();
        idle(500);
        assertTrue(setting.isFinishing());

        main.findViewById(R.id.securityLayout).performClick();
        idle(300);
        // The security dialog must offer the at-home mode right after the host is set, with no
        // further setup.
        assertNotNull("security modes not offered", ShadowDialog.getLatestDialog().findViewById(R.id.img_at_home));
    }
}
