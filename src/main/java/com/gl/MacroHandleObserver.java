/*
 * Every callback leads with a StateType result and the home id; the set and detail answers also
 * carry the full macro.
 */
package com.gl;

/**
 * Receives the macro (scene) answers. The native core calls these methods.
 */
public abstract class MacroHandleObserver {

    public abstract void macroGetResp(StateType stateType, String homeId);

    /**
     * actionFullType tells which change the set request made.
     */
    public abstract void macroSetResp(StateType stateType, String homeId, ActionFullType actionFullType,
            MacroFullInfo macroFullInfo);

    public abstract void macroDetailResp(StateType stateType, String homeId, MacroFullInfo macroFullInfo);

    /**
     * Only the macro id comes back, not the full macro.
     */
    public abstract void macroExecuteResp(StateType stateType, String homeId, int macroId);

    public abstract void macroOrderResp(StateType stateType, String homeId);

    /**
     * No macro ids come back, only the result for the home.
     */
    public abstract void fromDeviceMacroMultiDelete(StateType stateType, String homeId);

    public abstract void fromDeviceSetDefaultMacroListResp(StateType stateType, String homeId);
}
