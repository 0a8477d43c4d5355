/*
 * Turns RecyclerView touches into OnItemClickListener callbacks through a GestureDetector. A tap
 * counts as an item click only when its x lies over the icon, which is centred in the item; taps
 * elsewhere on an item or on empty space call onOutSideClick. A long press on any item reports
 * onItemLongClick with its adapter position. Touches are never intercepted, so the RecyclerView
 * still scrolls normally.
 */
package com.sylarex.smartPartner.interfaceimp;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.listener.OnItemClickListener;
import com.yiyun.tz.R;

public class RoomDevItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    /**
     * Measured once from the first tapped item that contains the icon, then reused for every item.
     */
    private int iconWith;
    private int itemWith;

    public RoomDevItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(childView != null){
                    int start = (int) childView.getX();
                    // If the tapped item has no icon view, both widths stay 0 and measuring is
                    // tried again on the next tap; until then the hit range is empty and every tap
                    // counts as outside.
                    if(itemWith == 0){
                        ImageView icon = (ImageView) childView.findViewById(R.id.grid_list_itme_img);
                        if(icon != null){
                            itemWith = childView.getWidth();
                            iconWith = icon.getWidth();
                        }
                    }
                    // Centres the icon's span in the item. For example, an item at x 200 with
                    // width 120 and an icon width of 48 gives start 236, so taps with x from 237
                    // to 283 count as clicks.
                    start += (itemWith - iconWith) /2;
                    int x = (int) e.getX();
                    if(x > start && x < (start+iconWith)){
                        if(mListener!= null){
                            mListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                        }
                    }else {
                        mListener.onOutSideClick();
                    }
                }else {
                    mListener.onOutSideClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null && mListener != null) {
                    //触发长按事件, 这个RecyclerView的item的位置
                    mListener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        //交给手势检测器处理，不拦截
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
