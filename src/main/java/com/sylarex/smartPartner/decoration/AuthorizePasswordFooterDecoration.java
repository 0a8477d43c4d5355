/*
 * Leaves a gap of the base class's dp size under the last temporary password row and no other
 * space; this getItemOffsets replaces the base one entirely, so no group gap is ever added above a
 * row.
 */
package com.sylarex.smartPartner.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DoorLockTempPassword;

import java.util.List;

/**
 * Gap below the last temporary (authorized) password, so the list ends clear of the screen's
 * bottom controls.
 */
public class AuthorizePasswordFooterDecoration extends GroupGapDecoration<DoorLockTempPassword> {

    public AuthorizePasswordFooterDecoration(Context context, List<DoorLockTempPassword> datas) {
        super(context, datas);
    }

    @Override
    protected boolean isGroupStart(int position) {
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position is compared with datas, which must be the list the adapter shows; an empty or
        // null list adds nothing.
        if (datas != null && !datas.isEmpty() && position == datas.size() - 1) {
            outRect.bottom = gap;
        }
    }
}
