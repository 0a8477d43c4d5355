/*
 * Groups physical passwords by mType, relying on the base class to add the gap and to check
 * position bounds.
 */
package com.sylarex.smartPartner.decoration;

import android.content.Context;

import com.gl.DoorLockPhysicalPassword;

import java.util.List;

/**
 * Gap above each group of physical passwords; the list is sorted by type, so a group starts where
 * the type changes.
 */
public class PhysicsPasswordDecoration extends GroupGapDecoration<DoorLockPhysicalPassword> {

    public PhysicsPasswordDecoration(Context context, List<DoorLockPhysicalPassword> datas) {
        super(context, datas);
    }

    @Override
    protected boolean isGroupStart(int position) {
        // With types [1, 1, 2], rows 0 and 2 open groups; position - 1 is read only from row 1 on.
        return position == 0 || datas.get(position).mType != datas.get(position - 1).mType;
    }
}
