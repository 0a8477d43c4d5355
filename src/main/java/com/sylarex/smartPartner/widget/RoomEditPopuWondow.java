package com.sylarex.smartPartner.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Panel dropped down from the top of the screen listing the rooms to edit.
 */
public class RoomEditPopuWondow extends PopupWindow {

    private final List<String> rooms;

    public RoomEditPopuWondow(Context context, List<String> rooms) {
        super(context);
        this.rooms = rooms;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (String room : rooms) {
            TextView row = new TextView(context);
            row.setText(room);
            row.setPadding(pad, pad, pad, pad);
            list.addView(row);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Number of rooms listed.
     */
    public int getsize() {
        return rooms.size();
    }

    /**
     * Shows the panel at the top of the window holding parent.
     */
    public void setLocation(View parent) {
        showAtLocation(parent, Gravity.TOP, 0, 0);
    }
}
