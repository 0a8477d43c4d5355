/*
 * Copies the device chosen for the action from GlobalVars.addActionDev into a ConditionDevInfo and
 * puts it on this screen's intent before the parent screen is created, so the parent's road list
 * and save request work on that switch.
 */
package com.sylarex.thinker.macroPanel;

import android.os.Bundle;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.enumdata.ConditionDevType;
import com.sylarex.smartPartner.sylarexDevice.slave.PanelFb1ActionAty;

/**
 * Sets what a macro panel key ("road", 1-based) does to each road of the feedback switch chosen in
 * MacroPanelFbChooseActivity (GlobalVars.addActionDev). The road list and the save request are
 * those of PanelFb1ActionAty, which reads the switch from its "fb1Info" extra.
 */
public class MacroPanelFbActionSetActivity extends PanelFb1ActionAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ConditionDevInfo fb1Info = new ConditionDevInfo();
        fb1Info.mMainType = GlobalVars.addActionDev.mMainType;
        fb1Info.subType = GlobalVars.addActionDev.mSubType;
        fb1Info.mSubId = GlobalVars.addActionDev.mSubId;
        fb1Info.devId = GlobalVars.addActionDev.mDeviceId;
        fb1Info.md5 = GlobalVars.addActionDev.mMd5;
        fb1Info.name = GlobalVars.addActionDev.mName;
        fb1Info.roomId = GlobalVars.addActionDev.mRoomId;
        fb1Info.type = ConditionDevType.SWITCH;
        // The extra is set before super.onCreate so it is already on the intent when the parent's
        // onCreate runs; the type is always SWITCH, whatever the device.
        getIntent().putExtra("fb1Info", fb1Info);
        super.onCreate(savedInstanceState);
    }
}
