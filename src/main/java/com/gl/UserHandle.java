/*
 * Abstract request side of the account API. init supplies the observer whose callbacks carry the
 * answers. toSetUserAccountReq's byte only reports whether the request was sent.
 */
package com.gl;

/**
 * User account requests. Answers come through {@link UserHandleObserver}.
 */
public abstract class UserHandle {

    public abstract void init(UserHandleObserver observer);

    /**
     * Signs in with the account (phone number); 0 means the request was sent.
     */
    public abstract byte toSetUserAccountReq(String account);

    /**
     * Session bytes of the signed-in account, for the cloud's web requests.
     */
    public abstract byte[] userGetRemoteSession();
}
