package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.devInfo.OuterWorkSettingAty;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: the host's outer network. A static address entered on the wired page is set on the host,
 * and shown again when the page is opened next.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @After
    public void release() {
        AddFlow.release();
    }

    /** Opens the host's outer network screen on its static tab, as the host detail screen does. */
    private static OuterWorkSettingAty staticTab() throws Exception {
        AddFlow.home();
        GlobalVars.editHost = AddFlow.bindHost();
        OuterWorkSettingAty screen = AddFlow.start(OuterWorkSettingAty.class, new Intent());
        screen.findViewById(R.id.static_ly).performClick();
        idle(200);
        return screen;
    }

    private static void type(OuterWorkSettingAty screen, String ip, String mask, String gateway, String dns) {
        ((EditText) screen.findViewById(R.id.ipEdt)).setText(ip);
        ((EditText) screen.findViewById(R.id.maskEdt)).setText(mask);
        ((EditText) screen.findViewById(R.id.gatewayEdt)).setText(gateway);
        ((EditText) screen.findViewById(R.id.dns1Edt)).setText(dns);
        // The toolbar's text button saves.
        AddFlow.rightClick(screen.findViewById(R.id.topbar));
    }

    @Test
    public void staticAddressIsSetAndShownAgain() throws Exception {
        OuterWorkSettingAty screen = staticTab();
        type(screen, "192.168.5.20", "255.255.255.0", "192.168.5.1", "192.168.5.1");
        assertEquals(screen.getString(R.string.text_config_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        OuterWorkSettingAty again = AddFlow.start(OuterWorkSettingAty.class, new Intent());
        assertEquals("192.168.5.20", ((EditText) again.findViewById(R.id.ipEdt)).getText().toString());
        assertEquals("192.168.5.1", ((EditText) again.findViewById(R.id.dns1Edt)).getText().toString());
    }

    @Test
    public void addressThatIsNoIpIsNotSent() throws Exception {
        OuterWorkSettingAty screen = staticTab();
        type(screen, "192.168.5", "255.255.255.0", "192.168.5.1", "");
        assertEquals(screen.getString(R.string.text_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
