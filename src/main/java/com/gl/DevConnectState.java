/*
 * Four plain constants, ordinals 0 (LOCAL) to 3 (NEED_BIND_AGAIN).
 */
package com.gl;

/**
 * How a device is reached: on the local network, through the cloud, not at all, or it has to be
 * paired again.
 */
public enum DevConnectState {
    LOCAL,
    REMOTE,
    OFFLINE,
    NEED_BIND_AGAIN
}
