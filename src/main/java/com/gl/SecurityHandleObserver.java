/*
 * Three callbacks a subclass implements for security answers: the mode, the auto-rule list and the
 * mode details, each with the result state, the request action and the home id.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Receives the security mode and auto-rule answers. The native core calls these methods.
 */
public abstract class SecurityHandleObserver {

    public abstract void securityModeResp(StateType state, ActionType requestAction, String homeId,
            SecurityModeType mode);

    public abstract void securityAutoRuleResp(StateType state, ActionType requestAction, String homeId,
            ArrayList<AutoRuleInfo> rules);

    public abstract void securityModeInfoResp(StateType state, ActionType requestAction, String homeId,
            SecurityModeInfo modeInfo);
}
