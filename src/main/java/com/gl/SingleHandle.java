/*
 * Declares state queries, control commands and timer requests for single devices in a home, and
 * implements them in a nested proxy backed by a native handle. Every method except init takes
 * homeId and deviceId first. The state getters return values or records built by the native side,
 * while each control and timer method returns a byte from native code that Java does not
 * interpret. The proxy forwards every argument unchanged, with no range or null checks, so no
 * limit on values such as the curtain percent is enforced here. As in the other handles, an atomic
 * flag ensures the native release runs once.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Getters come first and return state; the commands after them each return a byte.
 */
public abstract class SingleHandle {
    public abstract void init(SingleHandleObserver observer);
    /**
     * Returns the curtain state as a plain int, unlike the getters that return records; its
     * meaning comes from native code.
     */
    public abstract int getWifiCurtainState(String homeId, int deviceId);
    public abstract ColorBulbState getColorBulbState(String homeId, int deviceId);
    public abstract ColorTempStateInfo getColorTempState(String homeId, int deviceId);
    public abstract FeedbackSwitchState getFeedbackSwitchState(String homeId, int deviceId);
    public abstract GasGuardState getGasGuardState(String homeId, int deviceId);
    public abstract boolean getDoorLockState(String homeId, int deviceId);
    /**
     * curtainCtrl, curtainStop and curtainRollback act on one curtain, and only curtainCtrl
     * carries a value, the percent.
     */
    public abstract byte curtainCtrl(String homeId, int deviceId, int percent);
    public abstract byte curtainStop(String homeId, int deviceId);
    public abstract byte curtainRollback(String homeId, int deviceId);
    public abstract byte colorBulbCtrl(String homeId, int deviceId, ColorBulbState state);
    public abstract byte toCtrlColorTempReq(String homeId, int deviceId, ColorTempCtrlInfo info);
    public abstract byte feedbackSwitchCtrl(String homeId, int deviceId, int bits, boolean on);
    public abstract byte doorLockUnlock(String homeId, int deviceId);
    public abstract byte gasGuardCtrl(String homeId, int deviceId, boolean alarm);
    /**
     * Timer requests come in List and Set pairs per device kind: the List call takes only the ids,
     * and the Set call adds an ActionFullType and a SingleSmartTimer.
     */
    public abstract byte toDeviceWifiCurtainTimerList(String homeId, int deviceId);
    public abstract byte toDeviceWifiCurtainTimerSet(String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer);
    public abstract byte toDeviceColorBulbTimerList(String homeId, int deviceId);
    public abstract byte toDeviceColorBulbTimerSet(String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer);
    public abstract byte toDeviceFeedbackSwitchTimerList(String homeId, int deviceId);
    public abstract byte toDeviceFeedbackSwitchTimerSet(String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer);
    /**
     * Unlike the timer setters, this pairs the action with a ColorTempRangeInfo instead of a
     * timer.
     */
    public abstract byte toDeviceColorTemAct(String homeId, int deviceId, ActionFullType action, ColorTempRangeInfo info);

    /**
     * The constructor is private and no Java code in this class calls it; JNI may call private
     * constructors.
     */
    private static final class CppProxy extends SingleHandle
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected here, so the forwarding methods never pass zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The flip is atomic: among concurrent or repeated callers only the first sees false,
            // so destroy followed by finalize calls nativeDestroy once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Lets the garbage collector release a handle that was never destroyed explicitly.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each override forwards nativeRef plus its own arguments, in the same order, to the
         * native_ method of the same name and returns that result as is.
         */
        @Override
        public void init(SingleHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, SingleHandleObserver observer);

        @Override
        public int getWifiCurtainState(String homeId, int deviceId)
        {
            return native_getWifiCurtainState(this.nativeRef, homeId, deviceId);
        }
        private native int native_getWifiCurtainState(long _nativeRef, String homeId, int deviceId);

        @Override
        public ColorBulbState getColorBulbState(String homeId, int deviceId)
        {
            return native_getColorBulbState(this.nativeRef, homeId, deviceId);
        }
        private native ColorBulbState native_getColorBulbState(long _nativeRef, String homeId, int deviceId);

        @Override
        public ColorTempStateInfo getColorTempState(String homeId, int deviceId)
        {
            return native_getColorTempState(this.nativeRef, homeId, deviceId);
        }
        private native ColorTempStateInfo native_getColorTempState(long _nativeRef, String homeId, int deviceId);

        @Override
        public FeedbackSwitchState getFeedbackSwitchState(String homeId, int deviceId)
        {
            return native_getFeedbackSwitchState(this.nativeRef, homeId, deviceId);
        }
        private native FeedbackSwitchState native_getFeedbackSwitchState(long _nativeRef, String homeId, int deviceId);

        @Override
        public GasGuardState getGasGuardState(String homeId, int deviceId)
        {
            return native_getGasGuardState(this.nativeRef, homeId, deviceId);
        }
        private native GasGuardState native_getGasGuardState(long _nativeRef, String homeId, int deviceId);

        @Override
        public boolean getDoorLockState(String homeId, int deviceId)
        {
            return native_getDoorLockState(this.nativeRef, homeId, deviceId);
        }
        private native boolean native_getDoorLockState(long _nativeRef, String homeId, int deviceId);

        /**
         * percent is passed unchanged; a value such as 150 or -1 reaches native code with no Java
         * check.
         */
        @Override
        public byte curtainCtrl(String homeId, int deviceId, int percent)
        {
            return native_curtainCtrl(this.nativeRef, homeId, deviceId, percent);
        }
        private native byte native_curtainCtrl(long _nativeRef, String homeId, int deviceId, int percent);

        @Override
        public byte curtainStop(String homeId, int deviceId)
        {
            return native_curtainStop(this.nativeRef, homeId, deviceId);
        }
        private native byte native_curtainStop(long _nativeRef, String homeId, int deviceId);

        @Override
        public byte curtainRollback(String homeId, int deviceId)
        {
            return native_curtainRollback(this.nativeRef, homeId, deviceId);
        }
        private native byte native_curtainRollback(long _nativeRef, String homeId, int deviceId);

        @Override
        public byte colorBulbCtrl(String homeId, int deviceId, ColorBulbState state)
        {
            return native_colorBulbCtrl(this.nativeRef, homeId, deviceId, state);
        }
        private native byte native_colorBulbCtrl(long _nativeRef, String homeId, int deviceId, ColorBulbState state);

        @Override
        public byte toCtrlColorTempReq(String homeId, int deviceId, ColorTempCtrlInfo info)
        {
            return native_toCtrlColorTempReq(this.nativeRef, homeId, deviceId, info);
        }
        private native byte native_toCtrlColorTempReq(long _nativeRef, String homeId, int deviceId, ColorTempCtrlInfo info);

        /**
         * bits is forwarded as a raw int with on, with no masking or range check here.
         */
        @Override
        public byte feedbackSwitchCtrl(String homeId, int deviceId, int bits, boolean on)
        {
            return native_feedbackSwitchCtrl(this.nativeRef, homeId, deviceId, bits, on);
        }
        private native byte native_feedbackSwitchCtrl(long _nativeRef, String homeId, int deviceId, int bits, boolean on);

        /**
         * Returns the native byte unchanged, like the other commands; getDoorLockState is the
         * separate query for the lock.
         */
        @Override
        public byte doorLockUnlock(String homeId, int deviceId)
        {
            return native_doorLockUnlock(this.nativeRef, homeId, deviceId);
        }
        private native byte native_doorLockUnlock(long _nativeRef, String homeId, int deviceId);

        @Override
        public byte gasGuardCtrl(String homeId, int deviceId, boolean alarm)
        {
            return native_gasGuardCtrl(this.nativeRef, homeId, deviceId, alarm);
        }
        private native byte native_gasGuardCtrl(long _nativeRef, String homeId, int deviceId, boolean alarm);

        @Override
        public byte toDeviceWifiCurtainTimerList(String homeId, int deviceId)
        {
            return native_toDeviceWifiCurtainTimerList(this.nativeRef, homeId, deviceId);
        }
        private native byte native_toDeviceWifiCurtainTimerList(long _nativeRef, String homeId, int deviceId);

        /**
         * The action and the timer record go to native code by reference, and Java does not read
         * the timer's fields.
         */
        @Override
        public byte toDeviceWifiCurtainTimerSet(String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer)
        {
            return native_toDeviceWifiCurtainTimerSet(this.nativeRef, homeId, deviceId, action, timer);
        }
        private native byte native_toDeviceWifiCurtainTimerSet(long _nativeRef, String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer);

        @Override
        public byte toDeviceColorBulbTimerList(String homeId, int deviceId)
        {
            return native_toDeviceColorBulbTimerList(this.nativeRef, homeId, deviceId);
        }
        private native byte native_toDeviceColorBulbTimerList(long _nativeRef, String homeId, int deviceId);

        @Override
        public byte toDeviceColorBulbTimerSet(String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer)
        {
            return native_toDeviceColorBulbTimerSet(this.nativeRef, homeId, deviceId, action, timer);
        }
        private native byte native_toDeviceColorBulbTimerSet(long _nativeRef, String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer);

        @Override
        public byte toDeviceFeedbackSwitchTimerList(String homeId, int deviceId)
        {
            return native_toDeviceFeedbackSwitchTimerList(this.nativeRef, homeId, deviceId);
        }
        private native byte native_toDeviceFeedbackSwitchTimerList(long _nativeRef, String homeId, int deviceId);

        @Override
        public byte toDeviceFeedbackSwitchTimerSet(String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer)
        {
            return native_toDeviceFeedbackSwitchTimerSet(this.nativeRef, homeId, deviceId, action, timer);
        }
        private native byte native_toDeviceFeedbackSwitchTimerSet(long _nativeRef, String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer);

        /**
         * Forwards the action and the range info together in one native call.
         */
        @Override
        public byte toDeviceColorTemAct(String homeId, int deviceId, ActionFullType action, ColorTempRangeInfo info)
        {
            return native_toDeviceColorTemAct(this.nativeRef, homeId, deviceId, action, info);
        }
        private native byte native_toDeviceColorTemAct(long _nativeRef, String homeId, int deviceId, ActionFullType action, ColorTempRangeInfo info);
    }
}
