/*
 * Stand-in for com.espressif.iot.esptouch.IEsptouchTask of Espressif's ESP-Touch library (not on
 * Maven Central).
 */
package com.espressif.iot.esptouch;

import java.util.List;

/**
 * Sends Wi-Fi credentials to devices waiting for them (ESP-Touch).
 */
public interface IEsptouchTask {

    /**
     * Blocks until expectTaskResultCount devices have joined or the search ends. The list is never
     * empty: on failure it holds one result whose isSuc() is false.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
