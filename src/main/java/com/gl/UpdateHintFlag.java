/*
 * Declaration order sets the ordinals 0 to 4 that the numbers above refer to, so reordering the
 * constants changes their meaning.
 */
package com.gl;

/**
 * Firmware update hint. The update screen acts on 2 (download failed), 3 (downloaded, updating)
 * and 4 (needs the internet).
 */
public enum UpdateHintFlag {
    NO_UPDATE,
    CHECKING,
    DOWNLOAD_FAIL,
    DOWNLOAD_OK_UPDATING,
    NEED_NETWORK
}
