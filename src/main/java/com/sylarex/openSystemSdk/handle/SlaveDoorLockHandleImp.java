/*
 * Turns door-lock results for sub-devices from the native SDK observer into local broadcasts.
 * Callbacks that carry data first store their list or set in a GlobalVars static field. Each
 * callback then broadcasts an Intent holding homeId and subDeviceId. The broadcast carries only
 * these identifiers, so the data itself is reachable only through GlobalVars, and each new
 * callback of the same kind replaces the reference the previous one left there.
 * SoLibraryInit.sendBroadcast adds a suffix chosen from state to each action name passed in.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.SlaveDoorLockObserver;
import com.gl.StateType;

import java.util.ArrayList;

/**
 * SoLibraryInit.initApi builds this with the application context and registers it on the
 * SlaveDoorLock handle; the package-private constructor limits creation to this package.
 */
public class SlaveDoorLockHandleImp extends SlaveDoorLockObserver {

    /**
     * Used only as the target for LocalBroadcastManager in sendBroadcast.
     */
    private Context context;

    SlaveDoorLockHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void fromDeviceDoorLockRecord(StateType state, String homeId, int deviceId, ArrayList<DoorLockRecord> doorLockRecordList) {
        // Set before the broadcast, so the list is already in GlobalVars when any receiver handles
        // the Intent.
        GlobalVars.doorLockRecordInfoList = doorLockRecordList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        // The action prefix differs from the method name: state OK gives DoorLockRecordGetOk, and
        // any state that sendBroadcast does not map gives DoorLockRecordGetFail.
        SoLibraryInit.sendBroadcast(context, state, "DoorLockRecordGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockAppPwdGet(StateType state, String homeId, int deviceId, ArrayList<DoorLockAppPassword> appPasswordList) {
        GlobalVars.appPasswordList = appPasswordList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceDoorLockAppPwdGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockAppPwdSet(StateType state, String homeId, int deviceId, ActionFullType actionType) {

        // Only the identifiers go into the Intent; the outcome reaches receivers only through the
        // suffix chosen from state.
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceDoorLockAppPwdSet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockAppPwdVer(StateType state, String homeId, int deviceId) {
        Log.e("DoorLockManagerAty", "DoorLockManagerAty: onMyReceive  fromDeviceDoorLockAppPwdVer: " + state.name());
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        // The prefix here is deviceDoorLockAppPwdVer, without the "from" the other callbacks use,
        // so receivers must register that exact name plus a suffix.
        SoLibraryInit.sendBroadcast(context, state, "deviceDoorLockAppPwdVer", intent, null);
    }

    @Override
    public void fromDeviceDoorLockPhysicalPwdGet(StateType state, String homeId, int deviceId, ArrayList<DoorLockPhysicalPassword> physicalPasswordList) {
        GlobalVars.physicalPasswords = physicalPasswordList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceDoorLockPhysicalPwdGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockPhysicalPwdSet(StateType state, String homeId, int deviceId) {

        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);

        SoLibraryInit.sendBroadcast(context, state, "fromDeviceDoorLockPhysicalPwdSet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockTempPwdList(StateType state, String homeId, int deviceId, ArrayList<DoorLockTempPassword> temPwdList) {
        // Stored under passwordList, while the broadcast prefix is
        // fromDeviceDoorLockTempPwdListGet.
        GlobalVars.passwordList = temPwdList;

        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceDoorLockTempPwdListGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockTempPwdGet(StateType state, String homeId, int deviceId, DoorLockTempPasswordSet doorLockTempPasswordSet) {
        // A single password set rather than a list, kept in editPasswordInfo.
        GlobalVars.editPasswordInfo = doorLockTempPasswordSet;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceDoorLockTempPwdGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockTempPwdSet(StateType state, String homeId, int deviceId, ActionFullType actionType) {

        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceDoorLockTempPwdSet", intent, null);
    }
}
