/*
 * Wraps a PopupWindow holding a two-row menu inflated from room_menu_pop_layout. A click on either
 * row dismisses the popup and reports position 0 or 1 to the item listener. Every dismissal, by
 * click or by outside touch, reaches onDismiss and is forwarded to the dismiss listener given at
 * construction. Callers build the menu, set the item listener, then show it with either show
 * method.
 */
package com.sylarex.thinker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sylarex.smartPartner.utils.DensityUtil;
import com.yiyun.tz.R;

public class RoomPopupMenu implements View.OnClickListener, PopupWindow.OnDismissListener {

    private RelativeLayout addDevLayout;
    private RelativeLayout roomManageLayout;
    private ImageView roomManageIcon;

    /**
     * May be null, in which case onDismiss does nothing.
     */
    private OnDismissListener dismissListener;
    @Override
    public void onDismiss() {
        if(dismissListener !=null)
            dismissListener.onDismiss();
    }

    private PopupWindow popupWindow;
    private Context context;
    private OnItemClickListener listener;
    /**
     * widthId is a dimension resource id, converted to pixels for the popup width; the height
     * wraps the content.
     */
    public  RoomPopupMenu(final Context con, int widthId, OnDismissListener listener) {
        context=con;
        dismissListener = listener;
        LayoutInflater inflater = LayoutInflater.from(con);
        View view = inflater.inflate(R.layout.room_menu_pop_layout,null);

        addDevLayout = view.findViewById(R.id.addDevLayout);
        roomManageIcon = view.findViewById(R.id.roomManageIcon);
        roomManageLayout = view.findViewById(R.id.roomManageLayout);

        addDevLayout.setOnClickListener(this);
        roomManageLayout.setOnClickListener(this);


        /*set image colorFilter*/
        roomManageIcon.setColorFilter(Color.WHITE);

        popupWindow = new PopupWindow(view, con.getResources().getDimensionPixelSize(widthId),
                LayoutParams.WRAP_CONTENT);
        // An empty drawable draws nothing but gives the popup a non-null background, which
        // PopupWindow needs on older Android releases before outside touches close it.
        BitmapDrawable background = new BitmapDrawable();
        //点击外部关闭。
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setOnDismissListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //下拉式 弹出 pop菜单 parent 右下角
    public void showAsDropDown(View parent) {
        // The focus and outside-touch flags are set after the window is already showing, so
        // update() is what applies them.
        popupWindow.showAsDropDown(parent, DensityUtil.dip2px(context, 3), 0);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
    }

    @SuppressLint("RtlHardcoded")
    public void showAtLocation(View parent, int X, int Y) {
        // With RIGHT gravity, X is measured leftwards from the right edge of the parent's window
        // and Y downwards from its top.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, X, Y);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
    }

    // 隐藏菜单
    public void dismiss() {
        popupWindow.dismiss();
    }


    @Override
    public void onClick(View v) {
        // setOnItemClickListener must have been called first, as the listener is used here without
        // a null check.
        dismiss();
        switch (v.getId()) {
            case R.id.addDevLayout:
                listener.onItemClick(0);
                break;
            case R.id.roomManageLayout:
                listener.onItemClick(1);
                break;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public interface OnDismissListener {
        void onDismiss();
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

}
