/*
 * Tells the shared gap decoration where groups begin in a door lock's app password list.
 */
package com.sylarex.smartPartner.decoration;

import android.content.Context;
import android.text.TextUtils;

import com.gl.DoorLockAppPassword;

import java.util.List;

/**
 * Gap above the app passwords that are set and above the accounts that have none, the list
 * holding the set ones first.
 */
public class AppPasswordDecoration extends GroupGapDecoration<DoorLockAppPassword> {

    public AppPasswordDecoration(Context context, List<DoorLockAppPassword> datas) {
        super(context, datas);
    }

    @Override
    protected boolean isGroupStart(int position) {
        // position == 0 short-circuits, so the look-back at position - 1 runs only when position >
        // 0. E.g. passwords [a, b, empty, empty] start groups at 0 and 2 only.
        return position == 0 || (TextUtils.isEmpty(datas.get(position).mPassword)
                && !TextUtils.isEmpty(datas.get(position - 1).mPassword));
    }
}
