/*
 * Declares condition operations and backs them with CppProxy, which forwards each call to a native
 * method through JNI using a stored native handle. Some operations take settings and return a
 * value String. Others take a String argument and return a single setting or an info object. No
 * result is computed in Java; every answer comes straight from the native side. The proxy owns the
 * native object and frees it at most once, either on an explicit destroy call or when it is
 * finalized.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 调用 c++接口
 */
public abstract class ConditionHandle {

    /**
     * Hands the observer to the native side; the proxy keeps no Java reference to it.
     */
    public abstract void init(ConditionHandleObserver handle);

    /**
     * This and the following String-returning methods take settings. The methods that take a
     * String named mac return one value or an info object instead.
     */
    public abstract String getTempHumValueString(byte type, boolean isOnline);

    public abstract byte getTempHumValue(String mac);

    public abstract boolean getTempHumBigger(String mac);

    public abstract String getGasPM25ValueString();

    public abstract String getDoorMotionValueString(boolean isOnline);

    public abstract boolean getDoorMotionState(String mac);

    public abstract String getMacroBoradValueString(byte num);

    public abstract byte getMacroBoradRoad(String mac);

    public abstract String getLocationValueString(byte location, boolean isMale);

    public abstract byte getLocationType(String mac);

    public abstract boolean getLocationEvent(String mac);

    public abstract String getFBSConditionValue(SwitchCtrlInfo info);

    public abstract SwitchCtrlInfo getFBSConditionInfo(String mac);

    public abstract String getWiFiSocketConditionValue(PlugConditionInfo info);

    public abstract PlugConditionInfo getWiFiSocketConditionInfo(String mac);

    public abstract String getIlluminanceValueString(int flex, boolean isBigger);

    public abstract int getIlluminanceValue(String mac);

    public abstract boolean getIlluminanceBigger(String mac);

    public abstract String getConnectModuleValue(ConnectModuleConditionInfo info);

    public abstract ConnectModuleConditionInfo getConnectModuleInfo(String mac);

    /**
     * Private and final with a private constructor, so only code inside ConditionHandle can create
     * it. It holds the address of a native object as a long.
     */
    private static final class CppProxy extends ConditionHandle
    {
        private final long nativeRef;
        /**
         * Guards against freeing the native object twice. It only ever moves from false to true.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front, so no native method is handed a null object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet is atomic, so if two threads, or an explicit call and the finalizer, race
            // here, exactly one sees false and calls nativeDestroy. Every later call does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs the same once-only destroy when the garbage collector reclaims the proxy, so a
         * proxy that is never destroyed explicitly still frees its native side.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each override has the same form: it passes the stored nativeRef plus the arguments to a
         * private native method and returns that result unchanged.
         */
        @Override
        public void init(ConditionHandleObserver handle)
        {
            native_init(this.nativeRef, handle);
        }
        private native void native_init(long _nativeRef, ConditionHandleObserver handle);

        @Override
        public String getTempHumValueString(byte type, boolean isOnline)
        {
            return native_getTempHumValueString(this.nativeRef, type, isOnline);
        }
        private native String native_getTempHumValueString(long _nativeRef, byte type, boolean isOnline);

        /**
         * Java bytes are signed, so a native value of 200 arrives as -56. Mask it with & 0xFF to
         * read it as unsigned.
         */
        @Override
        public byte getTempHumValue(String mac)
        {
            return native_getTempHumValue(this.nativeRef, mac);
        }
        private native byte native_getTempHumValue(long _nativeRef, String mac);

        @Override
        public boolean getTempHumBigger(String mac)
        {
            return native_getTempHumBigger(this.nativeRef, mac);
        }
        private native boolean native_getTempHumBigger(long _nativeRef, String mac);

        @Override
        public String getGasPM25ValueString()
        {
            return native_getGasPM25ValueString(this.nativeRef);
        }
        private native String native_getGasPM25ValueString(long _nativeRef);

        @Override
        public String getDoorMotionValueString(boolean isOnline)
        {
            return native_getDoorMotionValueString(this.nativeRef, isOnline);
        }
        private native String native_getDoorMotionValueString(long _nativeRef, boolean isOnline);

        @Override
        public boolean getDoorMotionState(String mac)
        {
            return native_getDoorMotionState(this.nativeRef, mac);
        }
        private native boolean native_getDoorMotionState(long _nativeRef, String mac);

        @Override
        public String getMacroBoradValueString(byte num)
        {
            return native_getMacroBoradValueString(this.nativeRef, num);
        }
        private native String native_getMacroBoradValueString(long _nativeRef, byte num);

        @Override
        public byte getMacroBoradRoad(String mac)
        {
            return native_getMacroBoradRoad(this.nativeRef, mac);
        }
        private native byte native_getMacroBoradRoad(long _nativeRef, String mac);

        @Override
        public String getLocationValueString(byte location, boolean isMale)
        {
            return native_getLocationValueString(this.nativeRef, location, isMale);
        }
        private native String native_getLocationValueString(long _nativeRef, byte location, boolean isMale);

        @Override
        public byte getLocationType(String mac)
        {
            return native_getLocationType(this.nativeRef, mac);
        }
        private native byte native_getLocationType(long _nativeRef, String mac);

        @Override
        public boolean getLocationEvent(String mac)
        {
            return native_getLocationEvent(this.nativeRef, mac);
        }
        private native boolean native_getLocationEvent(long _nativeRef, String mac);

        @Override
        public String getFBSConditionValue(SwitchCtrlInfo info)
        {
            return native_getFBSConditionValue(this.nativeRef, info);
        }
        private native String native_getFBSConditionValue(long _nativeRef, SwitchCtrlInfo info);

        @Override
        public SwitchCtrlInfo getFBSConditionInfo(String mac)
        {
            return native_getFBSConditionInfo(this.nativeRef, mac);
        }
        private native SwitchCtrlInfo native_getFBSConditionInfo(long _nativeRef, String mac);

        @Override
        public String getWiFiSocketConditionValue(PlugConditionInfo info)
        {
            return native_getWiFiSocketConditionValue(this.nativeRef, info);
        }
        private native String native_getWiFiSocketConditionValue(long _nativeRef, PlugConditionInfo info);

        @Override
        public PlugConditionInfo getWiFiSocketConditionInfo(String mac)
        {
            return native_getWiFiSocketConditionInfo(this.nativeRef, mac);
        }
        private native PlugConditionInfo native_getWiFiSocketConditionInfo(long _nativeRef, String mac);

        @Override
        public String getIlluminanceValueString(int flex, boolean isBigger)
        {
            return native_getIlluminanceValueString(this.nativeRef, flex, isBigger);
        }
        private native String native_getIlluminanceValueString(long _nativeRef, int flex, boolean isBigger);

        @Override
        public int getIlluminanceValue(String mac)
        {
            return native_getIlluminanceValue(this.nativeRef, mac);
        }
        private native int native_getIlluminanceValue(long _nativeRef, String mac);

        @Override
        public boolean getIlluminanceBigger(String mac)
        {
            return native_getIlluminanceBigger(this.nativeRef, mac);
        }
        private native boolean native_getIlluminanceBigger(long _nativeRef, String mac);

        @Override
        public String getConnectModuleValue(ConnectModuleConditionInfo info)
        {
            return native_getConnectModuleValue(this.nativeRef, info);
        }
        private native String native_getConnectModuleValue(long _nativeRef, ConnectModuleConditionInfo info);

        @Override
        public ConnectModuleConditionInfo getConnectModuleInfo(String mac)
        {
            return native_getConnectModuleInfo(this.nativeRef, mac);
        }
        private native ConnectModuleConditionInfo native_getConnectModuleInfo(long _nativeRef, String mac);
    }
}
