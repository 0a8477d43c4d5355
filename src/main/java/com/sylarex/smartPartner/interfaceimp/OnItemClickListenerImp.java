/*
 * Empty OnItemClickListener, so callers can override only the callbacks they need, such as the
 * long-click or outside-click handler.
 */
package com.sylarex.smartPartner.interfaceimp;

import android.view.View;

import com.sylarex.smartPartner.listener.OnItemClickListener;

public class OnItemClickListenerImp implements OnItemClickListener {
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onSectionItemClick(View view, int roomPos, int devPos) {

    }

    @Override
    public void onOutSideClick() {

    }
}
