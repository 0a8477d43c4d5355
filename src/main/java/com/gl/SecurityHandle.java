/*
 * Declares security mode and auto-rule requests for a home and implements them in a nested proxy
 * that forwards each call to native code through a stored nonzero handle. Each method ending in
 * Req returns a byte straight from the native call, and Java does not interpret it;
 * getSecurityMode instead returns a SecurityModeType. As in RoomHandle, an atomic flag ensures the
 * native release runs once, whether triggered by an explicit destroy or by finalization.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SecurityHandle {
    public abstract void init(SecurityHandleObserver observer);

    /**
     * The Req methods form get/set pairs; securityModeInfoGetReq names the mode to query, while
     * securityModeInfoSetReq sends a full SecurityModeInfo record.
     */
    public abstract byte securityModeGetReq(String homeId);

    public abstract byte securityModeSetReq(String homeId, SecurityModeType type);

    public abstract byte securityAutoRuleGetReq(String homeId);

    public abstract byte securityAutoRuleSetReq(String homeId, ArrayList<AutoRuleInfo> list);

    public abstract byte securityModeInfoGetReq(String homeId, SecurityModeType type);

    public abstract byte securityModeInfoSetReq(String homeId, SecurityModeInfo info);

    public abstract SecurityModeType getSecurityMode(String homeId);

    /**
     * The constructor, destroy flag and finalizer work as in RoomHandle: a zero handle is
     * rejected, and nativeDestroy runs at most once.
     */
    private static final class CppProxy extends SecurityHandle
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller to flip the flag sees false, so a finalize after an explicit
            // destroy does not release the handle a second time.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init(SecurityHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, SecurityHandleObserver observer);

        @Override
        public byte securityModeGetReq(String homeId)
        {
            return native_securityModeGetReq(this.nativeRef, homeId);
        }
        private native byte native_securityModeGetReq(long _nativeRef, String homeId);

        @Override
        public byte securityModeSetReq(String homeId, SecurityModeType type)
        {
            return native_securityModeSetReq(this.nativeRef, homeId, type);
        }
        private native byte native_securityModeSetReq(long _nativeRef, String homeId, SecurityModeType type);

        @Override
        public byte securityAutoRuleGetReq(String homeId)
        {
            return native_securityAutoRuleGetReq(this.nativeRef, homeId);
        }
        private native byte native_securityAutoRuleGetReq(long _nativeRef, String homeId);

        /**
         * The rule list is forwarded by reference, unchanged; an empty list goes through like any
         * other.
         */
        @Override
        public byte securityAutoRuleSetReq(String homeId, ArrayList<AutoRuleInfo> list)
        {
            return native_securityAutoRuleSetReq(this.nativeRef, homeId, list);
        }
        private native byte native_securityAutoRuleSetReq(long _nativeRef, String homeId, ArrayList<AutoRuleInfo> list);

        @Override
        public byte securityModeInfoGetReq(String homeId, SecurityModeType type)
        {
            return native_securityModeInfoGetReq(this.nativeRef, homeId, type);
        }
        private native byte native_securityModeInfoGetReq(long _nativeRef, String homeId, SecurityModeType type);

        @Override
        public byte securityModeInfoSetReq(String homeId, SecurityModeInfo info)
        {
            return native_securityModeInfoSetReq(this.nativeRef, homeId, info);
        }
        private native byte native_securityModeInfoSetReq(long _nativeRef, String homeId, SecurityModeInfo info);

        /**
         * Returns the enum straight from native code, unlike the byte-returning request methods
         * above.
         */
        @Override
        public SecurityModeType getSecurityMode(String homeId)
        {
            return native_getSecurityMode(this.nativeRef, homeId);
        }
        private native SecurityModeType native_getSecurityMode(long _nativeRef, String homeId);
    }
}
