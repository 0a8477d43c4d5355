/*
 * Test helpers that build a signed-in account with one current home and bind Wi-Fi devices and
 * sub-devices to it through the same SDK handles the app uses. Each request is followed by an idle
 * so the reply can land in GlobalVars before the next step. homeWithAdmin must run first, because
 * the other helpers read GlobalVars.currentHome.
 */
package com.sylarex.smartPartner.sylarexDevice;

import static com.sylarex.thinker.StartFlow.idle;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.HomeInfo;
import com.gl.SubDevInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Makes a signed-in admin of a new home and adds devices to it the way the add-device screens do,
 * for the device control tests.
 */
final class BoundDevices {

    /**
     * Only static helpers, so no instances.
     */
    private BoundDevices() {
    }

    /**
     * Signs a new account in and makes it a home as LoginActivity and AddHomeActivity do; the
     * home becomes current as MainActivity makes the first home current.
     */
    static void homeWithAdmin() throws InterruptedException {
        // userHandle stays null until the SDK is ready, so this waits up to 20 seconds, running
        // the main looper between checks. If it never appears, the next line throws a
        // NullPointerException.
        long end = System.currentTimeMillis() + 20000;
        while (GlobalVars.soLib.userHandle == null && System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(20);
        }
        // A fresh account name on every run: "13" plus nanoTime modulo 10^9 padded to nine digits.
        // For example, nanoTime 123456789012 gives "13456789012".
        GlobalVars.soLib.userHandle.toSetUserAccountReq("13" + String.format("%09d", System.nanoTime() % 1000000000L));
        idle(300);
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.INSERT,
                new HomeInfo("", "Device home", 1, GlobalVars.soLib.mApi.getCurUsername(), ""));
        idle(300);
        GlobalVars.soLib.homeHandle.homeGetReq();
        idle(300);
        // A brand-new account has just the home inserted above, so the first entry of the
        // refreshed list is that home.
        GlobalVars.currentHome = GlobalVars.homeInfoList.get(0);
    }

    /**
     * Binds a Wi-Fi device of the given type (a GlDevType ordinal) under a MAC no other test used.
     */
    static DeviceInfo wifi(int glDevType, String name) {
        // Twelve upper-case hex characters from a random UUID, so devices in different tests never
        // share an id.
        String md5 = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0,
                new DiscoverDeviceInfo(name, DeviceMainType.SYLAREX, glDevType, md5, "", (short) 0, DiscoverType.NO_HOME, ""), false);
        idle(300);
        // The device is found by name, so names must be unique within a home.
        return find(name);
    }

    /**
     * Adds a sub-device (a slave or a remote) to the host.
     */
    static DeviceInfo sub(DeviceInfo host, DeviceMainType type, int subType, String name) {
        ArrayList<SubDevInfo> list = new ArrayList<>();
        list.add(new SubDevInfo(0, type, subType, host.mDeviceId, 0, null, name, new ArrayList<String>(), host.mMd5, 0));
        GlobalVars.soLib.deviceHandle.toDeviceSetDefaultSubDeviceListReq(GlobalVars.currentHome.mHomeId, host.mDeviceId, list, 1);
        idle(300);
        return find(name);
    }

    /**
     * Returns the first device in the current home whose name matches exactly, and throws
     * AssertionError if there is none.
     */
    static DeviceInfo find(String name) {
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            if (info.mName.equals(name)) {
                return info;
            }
        }
        throw new AssertionError("no device " + name);
    }

}
