/*
 * Exposes one operation, init, which passes a DebugHandleObserver to native code. The nested
 * CppProxy holds the native handle, rejects a zero one, and releases it at most once, either
 * through _djinni_private_destroy or from finalize.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DebugHandle {

    public abstract void init(DebugHandleObserver handle);

    private static final class CppProxy extends DebugHandle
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
            // The atomic getAndSet lets only the first caller reach nativeDestroy, even when the
            // finalizer and an explicit call overlap.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init(DebugHandleObserver handle)
        {
            native_init(this.nativeRef, handle);
        }
        private native void native_init(long _nativeRef, DebugHandleObserver handle);
    }
}
