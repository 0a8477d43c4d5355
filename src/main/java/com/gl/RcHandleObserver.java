/*
 * Callbacks a subclass implements for remote-control key reads, key writes and channel control,
 * each reporting a result state with the home and sub id.
 */
package com.gl;

/**
 * Receives the remote-control key and channel answers. The native core calls these methods.
 */
public abstract class RcHandleObserver {

    public abstract void thinkerKeyGetResp(StateType state, String homeId, int subId);

    public abstract void thinkerKeySetResp(StateType state, String homeId, int subId,
            ActionFullType requestAction, int index);

    public abstract void thinkerChannelCtrlResp(StateType state, String homeId, int subId);
}
