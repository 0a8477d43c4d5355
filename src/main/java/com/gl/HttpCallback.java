/*
 * Declares the two outcomes of an HTTP request: a network error, or a success carrying a short
 * result code and a JSON string. The nested proxy forwards both to a native object.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Http请求回调
 */
public abstract class HttpCallback {
    /**
     * 网络错误
     */
    public abstract void onNetworkError();

    /**
     * 请求成功
     */
    public abstract void onSuccess(short resultCode, String jsonStr);

    private static final class CppProxy extends HttpCallback {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Uses the same once-only release as the other proxies: the atomic getAndSet lets only the
         * first call reach nativeDestroy.
         */
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed)
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onNetworkError() {
            native_onNetworkError(this.nativeRef);
        }

        private native void native_onNetworkError(long _nativeRef);

        /**
         * The result code and JSON text go to native code unchanged; a null jsonStr is not checked
         * here.
         */
        public void onSuccess(short resultCode, String jsonStr) {
            native_onSuccess(this.nativeRef, resultCode, jsonStr);
        }

        private native void native_onSuccess(long _nativeRef, short resultCode, String jsonStr);

        private native void nativeDestroy(long nativeRef);
    }
}
