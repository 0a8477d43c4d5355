/*
 * Stand-in for the device SDK's native user handle (a native library we can't have): signs the
 * account in on the in-memory engine (StubAccount) and answers the current user's info.
 */
package com.gl;

/**
 * Signs accounts in. Any non-empty account is accepted, since the cloud creates an account on
 * its first sign-in.
 */
final class StubUserHandle extends UserHandle {

    private final StubAccount acc;
    private UserHandleObserver obs;

    StubUserHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(UserHandleObserver observer) {
        obs = observer;
    }

    /**
     * Returns 2 when the account is already signed in, which needs no answer; otherwise signs it
     * in and answers OK, or FAILED for an empty account.
     */
    @Override
    public byte toSetUserAccountReq(String account) {
        if (account != null && !account.isEmpty() && account.equals(acc.account)) {
            return 2;
        }
        boolean ok = account != null && !account.trim().isEmpty();
        if (ok) {
            acc.signIn(account.trim());
        }
        acc.post("toSetUserAccountReq " + account, () -> obs.fromSetUserAccountResp(ok ? StateType.OK : StateType.FAILED, account));
        return 0;
    }

    /**
     * Answers the current user's info, FAILED when no account is signed in.
     */
    void curUserInfo(CurrentUserInfo info) {
        StateType state = info.mUserName.isEmpty() ? StateType.FAILED : StateType.OK;
        if (obs != null) {
            acc.post("getCurUserInfo", () -> obs.userSettingInfoCheckResp(state, info));
        }
    }

    @Override
    public byte[] userGetRemoteSession() {
        return acc.session.clone();
    }
}
