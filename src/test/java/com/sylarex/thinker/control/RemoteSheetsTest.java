/*
 * Exercises infrared remote sheets on Wi-Fi hosts: learning a fan key, learning and sending a
 * custom key, saving a TV channel, and the TV and AC sheets of a SMART_PI host. Each test binds a
 * host, adds a sub-device of the matching main type with ControlFlow.sub and opens its sheet from
 * main. Keys and channels are then read back through GlobalVars.soLib.rcHandle. Learning and
 * sending replies come back asynchronously, so idle waits sit between each action and the check of
 * its result.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;

import com.gl.ChannelInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.AddCustomKeyAty;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.ChannelListMainAty;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.MainActivity;
import com.yiyun.tz.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Infrared remotes' keys learned through their host, and custom keys added.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSheetsTest {

    @After
    public void unbind() {
        ControlFlow.unbindAll();
    }

    @Test
    public void fanKeyIsLearnedOnFirstPress() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        // The sub type is a CustomType ordinal, so FAN selects the fan remote rather than a blank
        // custom one.
        DeviceInfo fan = ControlFlow.sub(host, DeviceMainType.CUSTOM, CustomType.FAN.ordinal(), "Bedroom fan");
        ControlFlow.sheet(main, fan).getView().findViewById(R.id.switchImgV).performClick();
        // Lets the dialog opened by the unlearned key appear before it is looked up.
        idle(300);
        // An unlearned key offers learning it from the remote or making a code.
        StartFlow.tap(ControlFlow.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.text_learn)));
        // Learning gets a full second to finish before the key list is read.
        idle(1000);
        List<KeyInfo> keys = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, fan.mDeviceId);
        assertEquals(1, keys.size());
        // mKeyId counts from one against KeyType's order, so id n maps to values()[n - 1], e.g. an
        // id of 1 reads as values()[0]; the learned key must map to the switch key.
        assertEquals(KeyType.CTL_SWITCH, KeyType.values()[keys.get(0).mKeyId - 1]);
    }

    @Test
    public void customKeyLearnedFromTheSheetIsListedAndSentOncePerTap() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        DeviceInfo remote = ControlFlow.sub(host, DeviceMainType.CUSTOM, CustomType.CUSTOM.ordinal(), "Hall remote");
        View sheet = ControlFlow.sheet(main, remote).getView();
        sheet.findViewById(R.id.addKeyBtn).performClick();
        AddCustomKeyAty add = Robolectric.buildActivity(AddCustomKeyAty.class, nextStarted()).setup().get();
        ((EditText) add.findViewById(R.id.text_key_name)).setText("Lamp");
        // Learning starts here and, once it succeeds, the add screen closes itself.
        add.findViewById(R.id.learn_code).performClick();
        idle(1000);
        assertTrue(add.isFinishing());
        List<KeyInfo> keys = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, remote.mDeviceId);
        // The learned key is stored under the name typed on the add screen.
        assertEquals("Lamp", keys.get(0).mName);
        // The key list on the sheet becomes visible now that the remote has a key.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.recyclerView).getVisibility());

        // The key manager covers the sheet and closes again: the sheet starts a second time.
        sheet.findViewById(R.id.keyManageBtn).performClick();
        // The instrumentation drives main's lifecycle by hand through stop, restart and start, as
        // when a covering screen closes.
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnStop(main);
        phone.callActivityOnRestart(main);
        phone.callActivityOnStart(main);
        // Lets anything the second start posted run before the key is tapped.
        idle(300);
        // Counting toasts before the tap lets the check require exactly one new toast, whatever
        // came earlier.
        int toasts = ShadowToast.shownToastCount();
        StartFlow.tap(ControlFlow.row(sheet, "Lamp"));
        // One toast per tap shows the key was sent once, even after the sheet started a second
        // time.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.text_control_suecceed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelAddedToTheTvListIsSaved() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        DeviceInfo tv = ControlFlow.sub(host, DeviceMainType.DATABASE, DatabaseType.TV.ordinal(), "Living TV");
        // The channel button starts the channel list screen, built from that intent.
        ControlFlow.sheet(main, tv).getView().findViewById(R.id.channelImgv).performClick();
        ChannelListMainAty channels = Robolectric.buildActivity(ChannelListMainAty.class, nextStarted()).setup().get();
        idle(300);
        // This opens a dialog with two fields: the channel's name in edit and its number in
        // edit_1.
        channels.findViewById(R.id.ll_add_self).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit)).setText("News");
        ((EditText) input.findViewById(R.id.edit_1)).setText("13");
        ControlFlow.confirm();
        // The list's right button saves it, and only then is the channel read from the handle.
        channels.rightClick();
        ChannelInfo saved = GlobalVars.soLib.rcHandle.getChannelList(GlobalVars.currentHome.mHomeId, tv.mDeviceId).get(0);
        assertEquals("News", saved.mName);
        // The number is stored as the typed string, so it compares as text.
        assertEquals("13", saved.mChannel);
    }

    @Test
    public void tvSheetShowsItsNumberKeysOnlyWhenOpened() throws Exception {
        MainActivity main = ControlFlow.main();
        // This TV hangs off a SMART_PI host rather than the THINKER used above.
        DeviceInfo pi = ControlFlow.wifi(GlDevType.SMART_PI, ControlFlow.SMART_PI, "Smart Pi");
        DeviceInfo tv = ControlFlow.sub(pi, DeviceMainType.DATABASE, DatabaseType.TV.ordinal(), "Living TV");
        View sheet = ControlFlow.sheet(main, tv).getView();
        assertTrue(sheet.findViewById(R.id.switchImgV).isShown());
        // Number keys start hidden and the switch key shown; numImgv swaps the two.
        assertFalse(sheet.findViewById(R.id.num1).isShown());
        sheet.findViewById(R.id.numImgv).performClick();
        assertTrue(sheet.findViewById(R.id.num1).isShown());
        assertFalse(sheet.findViewById(R.id.switchImgV).isShown());
    }

    @Test
    public void airConditionerSwitchedOffShowsNoModeOrSpeed() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo pi = ControlFlow.wifi(GlDevType.SMART_PI, ControlFlow.SMART_PI, "Smart Pi");
        DeviceInfo ac = ControlFlow.sub(pi, DeviceMainType.DATABASE, DatabaseType.AC.ordinal(), "Bedroom AC");
        View sheet = ControlFlow.sheet(main, ac).getView();
        // The mode button is shown while the unit is on.
        assertTrue(sheet.findViewById(R.id.mode_img).isShown());
        sheet.findViewById(R.id.switch_img).performClick();
        idle(300);
        // Switching off replaces the controls with off_panel and hides both the mode and speed
        // buttons.
        assertTrue(sheet.findViewById(R.id.off_panel).isShown());
        assertFalse(sheet.findViewById(R.id.mode_img).isShown());
        assertFalse(sheet.findViewById(R.id.wind_speed_img).isShown());
    }
}
