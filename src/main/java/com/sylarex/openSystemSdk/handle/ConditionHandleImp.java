package com.sylarex.openSystemSdk.handle;

import com.gl.ConditionHandleObserver;

/**
 * Observer of the condition handle. Its converters answer by return value, so there is no
 * callback to turn into a broadcast.
 */
public class ConditionHandleImp extends ConditionHandleObserver {
}
