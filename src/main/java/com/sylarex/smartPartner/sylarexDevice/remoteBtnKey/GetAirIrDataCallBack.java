/*
 * Callback that receives IR data as a string, or reports failure.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey;

public interface GetAirIrDataCallBack {
    void onSucceeded(String irCodes);

    void onFailed();
}
