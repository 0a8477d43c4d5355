/*
 * The callbacks split in two: onSetNetworkInfo, onDiscoverMTS and onGetWifiList serve local setup,
 * and the fromServer callbacks carry server answers keyed by serial number.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the MTS (smart breaker) answers. The native core calls these methods.
 */
public abstract class MTHandleObserver {

    public abstract void onSetNetworkInfo(byte errorCode);

    /**
     * The address arrives as an int, not as text.
     */
    public abstract void onDiscoverMTS(String mac, int ip);

    public abstract void fromServerMTSCtrl(StateType stateType, String homeId, String sn);

    public abstract void fromServerMTSStateChange(String sn);

    public abstract void fromServerMacCheckSN(StateType stateType, String sn, int type);

    /**
     * The Wi-Fi names arrive as one string, not as a list.
     */
    public abstract void onGetWifiList(String ssidList);

    public abstract void fromServerMTSGetState(StateType stateType, String homeId, String sn,
            ArrayList<MTSStateInfo> stateList);
}
