package com.sylarex.openSystemSdk.handle;

import com.gl.ActionHandleObserver;

/**
 * Observer of the action handle. Its converters answer by return value, so there is no callback
 * to turn into a broadcast.
 */
public class ActionHandleImp extends ActionHandleObserver {
}
