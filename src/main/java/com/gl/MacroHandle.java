/*
 * Declares the operations on macros that a caller can run, each keyed by a device uuid string, and
 * supplies CppProxy, a private implementation that sends every call to a JNI native method along
 * with a stored native handle. Almost every request returns a byte that Java passes straight
 * through from the native side. macroListLoad is the one call that returns data: a list of
 * MacroInfo. CppProxy keeps one nonzero handle for its whole life, and an atomic flag makes sure
 * the native object is released no more than once, whether through an explicit destroy call or
 * through finalization.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MacroHandle {
    /**
     * In CppProxy the observer goes straight to native code together with the handle; Java keeps
     * no reference to it.
     */
    public abstract void init(MacroHandleObserver obs);

    /**
     * The result list comes back directly from the native call, so its contents and its nullness
     * depend entirely on that side.
     */
    public abstract ArrayList<MacroInfo> macroListLoad(String deviceuuid);

    public abstract byte macroGetReq(String deviceuuid);

    public abstract byte macroSetReq(String deviceuuid, ActionFullType actionfulltype, MacroFullInfo macro);

    public abstract byte macroSetReqDeleteSimpleMacro(String deviceuuid, MacroInfo macroThumnbnail);

    public abstract byte macroDetailReq(String deviceuuid, int index);

    public abstract byte macroExecuteReq(String deviceuuid, int index);

    /**
     * The caller fills each OrderInfo with an id and an order value, and the whole list is handed
     * over unchanged.
     */
    public abstract byte macroOrderReq(String deviceuuid, ArrayList<OrderInfo> orderInfo);

    public abstract byte macroMultipleDeleteReq(String deviceuuid, ArrayList<Integer> listTrigger);

    public abstract byte toDeviceSetDefaultMacroListReq(String deviceuuid, ArrayList<MacroFullInfo> listDefaultMacro);

    /**
     * Every override is a single forwarding call that puts nativeRef in front of the caller's
     * arguments; there is no validation or conversion in Java.
     */
    private static final class CppProxy extends MacroHandle {
        /**
         * The handle identifies the native object. Because the field is final and the constructor
         * checks it, it is never zero in a live proxy.
         */
        private final long nativeRef;

        /**
         * Starts false and moves to true exactly once, which is what guards the release in
         * _djinni_private_destroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException, so no proxy can exist that
            // forwards calls to a null native reference.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet returns the previous value atomically, so only the first caller sees
            // false. For example, an explicit destroy followed later by finalize calls
            // nativeDestroy once; the second call sees true and does nothing.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Acts as a fallback release when the proxy is garbage collected without an explicit
            // destroy; the flag keeps it from releasing the handle a second time.
            _djinni_private_destroy();
            super.finalize();
        }
        @Override
        public void init(MacroHandleObserver obs) {
            native_init(nativeRef, obs);
        }
        @Override
        public ArrayList<MacroInfo> macroListLoad(String deviceuuid) {
            return native_macroListLoad(nativeRef, deviceuuid);
        }
        @Override
        public byte macroGetReq(String deviceuuid) {
            return native_macroGetReq(nativeRef, deviceuuid);
        }
        @Override
        public byte macroSetReq(String deviceuuid, ActionFullType actionfulltype, MacroFullInfo macro) {
            return native_macroSetReq(nativeRef, deviceuuid, actionfulltype, macro);
        }
        @Override
        public byte macroSetReqDeleteSimpleMacro(String deviceuuid, MacroInfo macroThumnbnail) {
            return native_macroSetReqDeleteSimpleMacro(nativeRef, deviceuuid, macroThumnbnail);
        }
        @Override
        public byte macroDetailReq(String deviceuuid, int index) {
            return native_macroDetailReq(nativeRef, deviceuuid, index);
        }
        @Override
        public byte macroExecuteReq(String deviceuuid, int index) {
            return native_macroExecuteReq(nativeRef, deviceuuid, index);
        }
        @Override
        public byte macroOrderReq(String deviceuuid, ArrayList<OrderInfo> orderInfo) {
            return native_macroOrderReq(nativeRef, deviceuuid, orderInfo);
        }
        @Override
        public byte macroMultipleDeleteReq(String deviceuuid, ArrayList<Integer> listTrigger) {
            return native_macroMultipleDeleteReq(nativeRef, deviceuuid, listTrigger);
        }
        @Override
        public byte toDeviceSetDefaultMacroListReq(String deviceuuid, ArrayList<MacroFullInfo> listDefaultMacro) {
            return native_toDeviceSetDefaultMacroListReq(nativeRef, deviceuuid, listDefaultMacro);
        }

        /**
         * The bodies of these methods come through JNI; each one takes the handle as its first
         * argument.
         */
        private native void nativeDestroy(long nativeRef);
        private native void native_init(long _nativeRef, MacroHandleObserver obs);
        private native ArrayList<MacroInfo> native_macroListLoad(long _nativeRef, String deviceuuid);
        private native byte native_macroGetReq(long _nativeRef, String deviceuuid);
        private native byte native_macroSetReq(long _nativeRef, String deviceuuid, ActionFullType actionfulltype, MacroFullInfo macro);
        private native byte native_macroSetReqDeleteSimpleMacro(long _nativeRef, String deviceuuid, MacroInfo macroThumnbnail);
        private native byte native_macroDetailReq(long _nativeRef, String deviceuuid, int index);
        private native byte native_macroExecuteReq(long _nativeRef, String deviceuuid, int index);
        private native byte native_macroOrderReq(long _nativeRef, String deviceuuid, ArrayList<OrderInfo> orderInfo);
        private native byte native_macroMultipleDeleteReq(long _nativeRef, String deviceuuid, ArrayList<Integer> listTrigger);
        private native byte native_toDeviceSetDefaultMacroListReq(long _nativeRef, String deviceuuid, ArrayList<MacroFullInfo> listDefaultMacro);
    }
}
