/*
 * Wraps a PopupWindow around an inflated menu layout, and this object is both the rows' click
 * listener and the popup's dismiss listener. A tap closes the popup and then reports the row's
 * fixed position, and every close reaches the caller's OnDismissListener. onClick calls the item
 * listener directly, so one must be set before a row can be tapped.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.sylarex.smartPartner.utils.DensityUtil;
import com.yiyun.tz.R;

/**
 * The home page's add menu with four rows: add device, add scene, add room and invite member. It
 * reports the tapped row by position (0 to 3) and forwards the popup's dismissal to the caller.
 */
public class HomePopupMenu implements View.OnClickListener, PopupWindow.OnDismissListener {

    private final PopupWindow popupWindow;
    private final Context context;
    /**
     * May be null; onDismiss checks for that.
     */
    private final OnDismissListener dismissListener;
    private OnItemClickListener listener;

    /**
     * The widthId argument is a dimension resource id, resolved here to pixels.
     */
    public HomePopupMenu(Context con, int widthId, OnDismissListener listener) {
        context = con;
        dismissListener = listener;
        View view = LayoutInflater.from(con).inflate(R.layout.home_menu_pop_layout, null);
        view.findViewById(R.id.addDevLayout).setOnClickListener(this);
        view.findViewById(R.id.addSceneLayout).setOnClickListener(this);
        view.findViewById(R.id.addRoomLayout).setOnClickListener(this);
        view.findViewById(R.id.inviteMemberLayout).setOnClickListener(this);

        // The height follows the content; the width is fixed by the dimension resource.
        popupWindow = new PopupWindow(view, con.getResources().getDimensionPixelSize(widthId),
                LayoutParams.WRAP_CONTENT);
        // Any background lets outside taps and the back key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the menu 3 dp to the right of the anchor's bottom-left corner.
     */
    public void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(parent, DensityUtil.dip2px(context, 3), 0);
        // Focus and outside touch are set after the popup is shown, so update() is needed to apply
        // them to the window already showing.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onDismiss() {
        // Called for every dismissal, including the one onClick makes before reporting a row.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * The menu closes before the callback runs, so the listener may open another screen.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        // Positions are fixed per row: 0 device, 1 scene, 2 room, 3 invite; any other id reports
        // nothing.
        switch (v.getId()) {
            case R.id.addDevLayout:
                listener.onItemClick(0);
                break;
            case R.id.addSceneLayout:
                listener.onItemClick(1);
                break;
            case R.id.addRoomLayout:
                listener.onItemClick(2);
                break;
            case R.id.inviteMemberLayout:
                listener.onItemClick(3);
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
