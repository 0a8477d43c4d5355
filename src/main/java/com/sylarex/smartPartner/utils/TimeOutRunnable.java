/*
 * Runnable that, when run, shows the network-timeout error text through
 * SimpleHUD.showErrorMessage, using the Context given at construction both to look up the string
 * and to show it.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;

import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

public class TimeOutRunnable implements Runnable {
    private Context context;

    public TimeOutRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_net_out_time), false);
    }
}
