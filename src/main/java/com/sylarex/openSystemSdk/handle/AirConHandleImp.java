/*
 * Subclasses AirConHandleObserver with both timer callbacks, list and set, left empty, so these
 * replies are received and dropped without touching shared state or sending any broadcast.
 */
package com.sylarex.openSystemSdk.handle;

import com.gl.AcManageTimer;
import com.gl.ActionFullType;
import com.gl.AirConHandleObserver;
import com.gl.StateType;

import java.util.ArrayList;

public class AirConHandleImp extends AirConHandleObserver {
    @Override
    public void fromDeviceAcManageTimerList(StateType stateType, String s, int i, ArrayList<AcManageTimer> arrayList) {

    }

    @Override
    public void fromDeviceAcManageTimerSet(StateType stateType, String s, int i, ActionFullType actionFullType) {

    }
}
