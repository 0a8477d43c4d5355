/*
 * Before the timer editor starts, finds the timer in GlobalVars.piTimerList whose mTimerId equals
 * the "timerId" extra and writes its index into the same intent as "editPos".
 */
package com.sylarex.smartPartner.sylarexDevice.smartPi;

import android.os.Bundle;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.timing.AddSmartTimingActivity;

/**
 * Adds ("isAdd") or edits ("timerId") a timer of the smart Pi GlobalVars.editHost from
 * YKBMiniTimerListActivity. It is the smart timing editor, told the list position ("editPos") of
 * the edited timer so that its delete button removes that timer.
 */
public class YKBMiniAddTimerActivity extends AddSmartTimingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing "timerId" reads as 0.
        int timerId = getIntent().getIntExtra("timerId", 0);
        // A null list is skipped. When no timer matches, no "editPos" is added; when several
        // match, the last index wins.
        for (int i = 0; GlobalVars.piTimerList != null && i < GlobalVars.piTimerList.size(); i++) {
            if (GlobalVars.piTimerList.get(i).mTimerId == timerId) {
                getIntent().putExtra("editPos", i);
            }
        }
        // Called last so that "editPos" is already in the intent when the editor starts.
        super.onCreate(savedInstanceState);
    }
}
