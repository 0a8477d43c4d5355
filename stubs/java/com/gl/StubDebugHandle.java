/*
 * Stand-in for the device SDK's native debug handle (a native library we can't have): the
 * in-memory engine (StubAccount) sends its request log to this handle's observer.
 */
package com.gl;

/**
 * Debug output. Each request line goes to the observer while Api.setDebugLogOutput or
 * Api.setRunLogOutput is on.
 */
final class StubDebugHandle extends DebugHandle {

    private final StubAccount acc;

    StubDebugHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(DebugHandleObserver observer) {
        acc.debugObs = observer;
    }
}
