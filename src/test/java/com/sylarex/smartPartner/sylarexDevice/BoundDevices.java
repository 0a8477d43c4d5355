package com.sylarex.smartPartner.sylarexDevice;

import static com.sylarex.thinker.StartFlow.idle;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SubDevInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.StartFlow;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Brings a signed-in admin to the main screen of a new home and adds devices to it the way the
 * add-device screens do, for the device control tests.
 */
final class BoundDevices {

    private BoundDevices() {
    }

    /**
     * A new account with one home, on the main screen, which makes that home current.
     */
    static void homeWithAdmin() throws InterruptedException {
        String phone = StartFlow.newAccount();
        StartFlow.signIn(phone);
        StartFlow.makeHome("Device home");
        StartFlow.signInToMain(phone);
    }

    /**
     * Binds a Wi-Fi device of the given type (a GlDevType ordinal) under a MAC no other test used.
     */
    static DeviceInfo wifi(int glDevType, String name) {
        String md5 = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0,
                new DiscoverDeviceInfo(name, DeviceMainType.SYLAREX, glDevType, md5, "", (short) 0, DiscoverType.NO_HOME, ""), false);
        idle(300);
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

    static DeviceInfo find(String name) {
        for (DeviceInfo info : GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId)) {
            if (info.mName.equals(name)) {
                return info;
            }
        }
        throw new AssertionError("no device " + name);
    }
}
