package com.sylarex.openSystemSdk.handle;

import com.gl.SlaveControlObserver;

/**
 * Observer of the slave control handle. The app listens for none of its answers, so nothing is
 * broadcast.
 */
public class SlaveControlHandleImp extends SlaveControlObserver {
}
