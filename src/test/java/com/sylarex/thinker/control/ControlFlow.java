/*
 * Shared helpers that bring the control tests to the point where a user taps a device. main()
 * signs in and makes a home. wifi() and sub() bind devices through GlobalVars.soLib the way the
 * add screens do, then read them back by name. sheet() opens a device's bottom sheet, and the text
 * helpers find and click views by their shown text. The main screen is kept in a static so that
 * unbindAll, run after each test, can dismiss its sheets before unbinding the home's SYLAREX and
 * MT devices. find() returns the first device with a matching name, so names within one home need
 * to differ.
 */
package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.SubDevInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.MainActivity;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.yiyun.tz.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Brings the device control tests to where a user taps a device: a signed-in admin with a home,
 * devices bound to it as the add-device screens bind them, and the sheet a tap opens.
 */
final class ControlFlow {

    /** Devices on the stand-in's network (stubs/resources/stub-network.properties). */
    static final String HOST = "5CCF7F0A7A01", BULB = "5CCF7F0A7A02", DIMMER = "5CCF7F0A7A03",
            SMART_PI = "5CCF7F0A7A04", AC_MANAGE = "5CCF7F0A7A05", MT = "5CCF7F0A7A06", PLUG = "5CCF7F0A7A07",
            CURTAIN = "5CCF7F0A7A08", GAS = "5CCF7F0A7A09";

    /** The main screen of the running test, whose sheets are closed after it. */
    private static MainActivity main;

    /**
     * The constructor is private because the class only holds static helpers.
     */
    private ControlFlow() {
    }

    /**
     * Signs a new account in through the launcher and makes it a home; the main screen makes the
     * home current.
     */
    static MainActivity main() throws InterruptedException {
        // The field is set here, so unbindAll can reach this test's sheets.
        main = StartFlow.signInToMain(StartFlow.newAccount());
        StartFlow.makeHome("Control home");
        return main;
    }

    /**
     * Binds a Wi-Fi device to the home as the discover sheet does.
     */
    static DeviceInfo wifi(GlDevType type, String mac, String name) {
        // Sends the home-set request for a device built as discovered with no home, of main type
        // SYLAREX, with the given subtype ordinal and MAC. The idle lets the reply land before the
        // name lookup.
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0,
                new DiscoverDeviceInfo(name, DeviceMainType.SYLAREX, type.ordinal(), mac, "", (short) 0, DiscoverType.NO_HOME, ""), false);
        idle(300);
        return find(name);
    }

    /**
     * Adds a sub-device (a slave or a remote) to the host as the add-slave screens do.
     */
    static DeviceInfo sub(DeviceInfo host, DeviceMainType type, int subType, String name) {
        // Inserts the sub-device under the host's id and md5, with a fixed CARRIER_38 carrier and
        // an empty list. It is read back by name after the idle.
        GlobalVars.soLib.slaveHandle.thinkerSubSetReqHost(GlobalVars.currentHome.mHomeId, host.mDeviceId, 0, ActionFullType.INSERT,
                new SubDevInfo(0, type, subType, 0, 0, CarrierType.CARRIER_38, name, new ArrayList<String>(), host.mMd5, 0), false);
        idle(300);
        return find(name);
    }

    static DeviceInfo find(String name) {
        // Returns the first device in the home whose name equals the given one. If none matches,
        // the AssertionError fails the test with the missing name.
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            if (info.mName.equals(name)) {
                return info;
            }
        }
        throw new AssertionError("no device " + name);
    }

    /**
     * Closes the sheets the test opened and removes the home's Wi-Fi devices, so the next test's
     * home can bind them again.
     */
    static void unbindAll() {
        // When main() was never called, an empty list turns the loop into a no-op.
        for (Fragment f : main == null ? new ArrayList<Fragment>() : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseBottomSheetDialogFragment) {
                ((BaseBottomSheetDialogFragment) f).dismissAllowingStateLoss();
            }
        }
        idle(100);
        // With no current home there is nothing to unbind.
        if (GlobalVars.currentHome == null) {
            return;
        }
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            // Only the SYLAREX and MT main types are unbound here; other devices are left as they
            // are.
            if (info.mMainType == DeviceMainType.SYLAREX || info.mMainType == DeviceMainType.MT) {
                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalVars.currentHome.mHomeId, info.mDeviceId);
            }
        }
        idle(300);
    }

    /**
     * Taps the device as the rooms tab does and returns the sheet it opens, or null.
     */
    static BaseBottomSheetDialogFragment sheet(MainActivity main, DeviceInfo dev) {
        // Points GlobalVars.editHost at the device before the dialog starts; it is the same static
        // the debug screen test sets by hand.
        GlobalVars.editHost = dev;
        NewDeviceUtils.startDevDialogActivity(main, dev);
        idle(500);
        // Returns the first bottom sheet among the fragments, which is why unbindAll dismisses the
        // earlier ones after each test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseBottomSheetDialogFragment) {
                return (BaseBottomSheetDialogFragment) f;
            }
        }
        return null;
    }

    /**
     * The view showing the text, or null.
     */
    static View withText(View root, String text) {
        // The match is on the whole shown text, not a substring.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The search is depth first; the loop condition checks for a ViewGroup, so a plain view
        // ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the view showing the text, or the nearest parent that takes clicks.
     */
    static void clickText(View root, String text) {
        View v = withText(root, text);
        // Climbs to the nearest ancestor that has a click listener, because the text view itself
        // often has none.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(500);
    }

    /**
     * Presses the confirm button of the dialog shown last.
     */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the dialog's decor view for the confirm string taken from the dialog's own
        // context.
        clickText(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.text_confirm));
    }

    /**
     * The list row showing the text, for StartFlow.tap.
     */
    static View row(View root, String text) {
        View v = withText(root, text);
        // Climbs until the parent is the RecyclerView, which makes the result the item view of the
        // row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
