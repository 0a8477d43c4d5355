/*
 * Every touch reaching the list goes through onInterceptTouchEvent into a GestureDetector, which
 * reports taps and long presses. The detector's return values are dropped, and false is always
 * returned. The two dialog constructors chain to the plain one, which builds the detector, and set
 * mDialog and mOnlyDragEdit afterwards. The gesture callbacks read those fields only when a
 * gesture happens.
 */
package com.sylarex.smartPartner.interfaceimp;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.listener.OnItemClickListener;

/**
 * Turns taps and long presses on a RecyclerView's rows into item clicks carrying the row's
 * adapter position. Touches are only watched, never intercepted, so the rows' own views still
 * get them. When the list sits in a dialog, a tap closes the dialog before it is reported,
 * unless the dialog is in drag-edit mode.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    private Dialog mDialog;
    private boolean mOnlyDragEdit;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener,
                                     Dialog dialog) {
        this(context, recyclerView, listener, dialog, false);
    }

    /**
     * @param onlyDragEdit true to keep the dialog open on a tap, for lists edited in place
     */
    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener,
                                     Dialog dialog, boolean onlyDragEdit) {
        this(context, recyclerView, listener);
        mDialog = dialog;
        mOnlyDragEdit = onlyDragEdit;
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Touch coordinates are relative to the list, which is what findChildViewUnder
                // takes. A tap on empty space finds no child and reports nothing, onOutSideClick
                // included.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && mListener != null) {
                    if (mDialog != null && !mOnlyDragEdit) {
                        // The dialog is dismissed before the listener runs, so the listener sees
                        // it already closed.
                        mDialog.dismiss();
                    }
                    // The position may be RecyclerView.NO_POSITION (-1) when the row is leaving
                    // the adapter, and listeners must handle it.
                    mListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && mListener != null) {
                    // Long presses never close the dialog.
                    mListener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the gesture to the rows and to the list's own scrolling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
