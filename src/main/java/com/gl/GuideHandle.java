/*
 * Declares the discovery and guide requests and implements them through the nested CppProxy, which
 * forwards each call with its native handle to a matching native method. Requests return the
 * native byte status as is, except init and glSentDiscoverToIp, which return nothing. The native
 * object behind the proxy is released at most once, by _djinni_private_destroy or on finalization.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GuideHandle  {

    /**
     * 初始化函数
     * @param observer
     */
    public abstract void init(GuideHandleObserver observer);

    /**
     * Discovery here is selected by a type name; glSentDiscoverToIp takes an int type instead.
     */
    public abstract byte startDiscoverDevice(String devType);

    public abstract byte stopDiscoverDevice();

    public abstract void glSentDiscoverToIp(int devType);

    public abstract byte deviceGoUpdate(DiscoverDeviceInfo devInfo);

    public abstract byte setThinkerRouterInfo(DiscoverDeviceInfo devInfo, String ssid);

    /**
     * Same handle and release scheme as the device proxy: nativeRef is fixed, and destroyed
     * ensures a single nativeDestroy call.
     */
    private static final class CppProxy extends GuideHandle
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle throws a RuntimeException, so no proxy exists without a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller gets false from getAndSet and releases; repeated or concurrent
            // calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init(GuideHandleObserver observer) {
            native_init(this.nativeRef,  observer);
        }
        private native void native_init(long _nativeRef,  GuideHandleObserver observer);

        @Override
        public byte startDiscoverDevice(String devType) {
            return native_startDiscoverDevice(this.nativeRef,  devType);
        }
        private native byte native_startDiscoverDevice(long _nativeRef,  String devType);

        @Override
        public byte stopDiscoverDevice() {
            return native_stopDiscoverDevice(this.nativeRef);
        }
        private native byte native_stopDiscoverDevice(long _nativeRef);

        @Override
        public void glSentDiscoverToIp(int devType) {
            // No status comes back from this call, so Java callers cannot see whether sending
            // succeeded.
            native_glSentDiscoverToIp(this.nativeRef,  devType);
        }
        private native void native_glSentDiscoverToIp(long _nativeRef,  int devType);

        @Override
        public byte deviceGoUpdate(DiscoverDeviceInfo devInfo) {
            return native_deviceGoUpdate(this.nativeRef, devInfo);
        }
        private native byte native_deviceGoUpdate(long _nativeRef,  DiscoverDeviceInfo devInfo);

        @Override
        public byte setThinkerRouterInfo(DiscoverDeviceInfo devInfo, String ssid) {
            return native_setThinkerRouterInfo(this.nativeRef, devInfo, ssid);
        }
        private native byte native_setThinkerRouterInfo(long _nativeRef,  DiscoverDeviceInfo devInfo,  String ssid);
    }
}
