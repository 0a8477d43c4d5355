/*
 * Abstract set of callbacks a subclass implements. Each answer carries a StateType with the
 * request's outcome, plus the account, accessory action or user info it concerns.
 */
package com.gl;

/**
 * Receives the user account and accessory answers. The native core calls these methods.
 */
public abstract class UserHandleObserver {

    public abstract void userAccessoryGetResp(StateType state);

    public abstract void fromSetUserAccountResp(StateType state, String account);

    public abstract void userAccessorySetResp(StateType state, ActionFullType fullType, UserAccessoryInfo info);

    /**
     * Answers Api.getCurUserInfo with the signed-in user.
     */
    public abstract void userSettingInfoCheckResp(StateType state, CurrentUserInfo info);
}
