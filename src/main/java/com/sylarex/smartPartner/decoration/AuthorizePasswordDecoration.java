/*
 * Treats the whole list as one group, so the gap decoration draws a single gap, above the first
 * row only.
 */
package com.sylarex.smartPartner.decoration;

import android.content.Context;

import com.gl.DoorLockTempPassword;

import java.util.List;

/**
 * Gap above the list of temporary (authorized) passwords.
 */
public class AuthorizePasswordDecoration extends GroupGapDecoration<DoorLockTempPassword> {

    public AuthorizePasswordDecoration(Context context, List<DoorLockTempPassword> datas) {
        super(context, datas);
    }

    @Override
    protected boolean isGroupStart(int position) {
        return position == 0;
    }
}
