/*
 * Contract that each door-lock password screen helper fulfils: the toolbar title, saving with the
 * SDK handle, password and home id, validity window input, click wiring, and handling clicked
 * views.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.interfaces;

import android.view.View;

import com.sylarex.openSystemSdk.handle.SoLibraryInit;
import com.sylarex.smartPartner.view.CommonToolbar;

public interface BaseSetPassHelper {

    /**
     * 设置Title
     * @param toolbar
     */
    public void setTitle(CommonToolbar toolbar);


    public void saveAuthorizeData(SoLibraryInit soLib, String pwd, int homeId);

    public void setValidTimeData(int beginTime, int endTime, byte week);

    public void setClickListener(View.OnClickListener listener);

    public void onViewClick(View view, String pwd, int homeId);
}
