/*
 * Declares what a host detail helper must provide: the host actions (finish, delete, change room,
 * rename, show device info), view clicks and a click listener, a broadcast filter with its
 * receiver, and activity results.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo.interfaces;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

public interface HostDetialHelper {

    void finish();

    void delHost();

    void changeRoom();

    void changName();

    void showDevInfo();

    void onViewClick(View view);

    IntentFilter getBroadcastFilter();

    void onMyReceiver(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setListener(View.OnClickListener listener);

}
