/*
 * Declares conversions between action value strings and typed control values, with one pair per
 * device kind: one method reads the string and returns the typed value, and the other builds the
 * string from the value. The one concrete implementation here, CppProxy, holds a native handle and
 * forwards each call, with its arguments unchanged, to a matching native method, so the parsing
 * and formatting rules live on the native side. init passes in an ActionHandleObserver. CppProxy
 * frees its native object once, through either _djinni_private_destroy or finalization.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 动作值与各设备控制信息之间的相互转换
 */
public abstract class ActionHandle {

    /**
     * Hands the observer to the implementation; CppProxy passes it straight to native_init with
     * its handle, and no Java code here reads it back.
     */
    public abstract void init(ActionHandleObserver observer);

    // 空调控制信息
    public abstract DbAcCtrlInfo getDBACValue(String value);

    /**
     * Counterpart of getDBACValue: renders a DbAcCtrlInfo as an action value string.
     */
    public abstract String getDBACValueString(DbAcCtrlInfo info);

    // 窗帘控制信息
    public abstract byte getCurtainState(String value);

    /**
     * Counterpart of getCurtainState, turning a curtain state byte into a value string.
     */
    public abstract String getCurtainValueString(byte state);

    // 遥控信息
    public abstract byte getRCKey(String value);

    /**
     * Counterpart of getRCKey, turning a remote-control key code byte into a value string.
     */
    public abstract String getRCValueString(byte keyCode);

    // 警笛数据
    public abstract short getSirenSecond(String value);

    /**
     * Counterpart of getSirenSecond; the duration is a short, so at most 32767 fits.
     */
    public abstract String getSirenValueString(short second);

    // 开关状态数据
    public abstract SwitchCtrlInfo getFeedbackSwicthActionInfo(String value);

    /**
     * Takes the same SwitchCtrlInfo type as the socket pair below, but it is a separate pair of
     * methods with its own native calls.
     */
    public abstract String getFeedbackSwicthActionValue(SwitchCtrlInfo info);

    // 空调面板
    public abstract AcPanelStateInfo getAcPanelActionInfo(String value);

    /**
     * Counterpart of getAcPanelActionInfo; the panel's mode and speed pass through as raw bytes.
     */
    public abstract String getAcPanelActionValue(AcPanelStateInfo info);

    // 插座
    public abstract SwitchCtrlInfo getWiFiSocketActionInfo(String value);

    public abstract String getWiFiSocketActionValue(SwitchCtrlInfo info);

    // 灯光开关
    public abstract LightSwitchState getLightSwitchActionInfo(String value);

    public abstract String getLightSwitchActionValue(LightSwitchState info);

    // 调色灯
    public abstract ColorBulbState getColorBulbActionInfo(String value);

    public abstract String getColorBulbActionValue(ColorBulbState info);

    // 空调管家控制信息
    public abstract AcManageCtrlInfo getAcManageActionInfo(String value);

    /**
     * Counterpart of getAcManageActionInfo; AcManageCtrlInfo bundles the enums for control type,
     * mode, fresh-air mode and speed.
     */
    public abstract String getAcManageActionValue(AcManageCtrlInfo info);

    // MTS控制信息
    public abstract ArrayList<Integer> getMTSActionInfoRoadList(String value);

    /**
     * MTS parsing is split in two: this reads only the on/off flag, while getMTSActionInfoRoadList
     * reads the road list from the same string, so a caller that needs both must call both.
     */
    public abstract boolean getMTSActionInfoIsOn(String value);

    /**
     * Builds one string from the two parts that the parsers above read separately: the on/off flag
     * and the road list.
     */
    public abstract String getMTSActionValue(boolean value, ArrayList<Integer> roadList);

    // 机械手控制信息
    public abstract boolean getManipulatorActionOnOff(String value);

    /**
     * Counterpart of getManipulatorActionOnOff; the manipulator action carries only an on/off
     * flag.
     */
    public abstract String getManipulatorActionValue(boolean value);

    // 由原生层持有的实现，调用转发到原生方法
    private static final class CppProxy extends ActionHandle {
        /**
         * Guards nativeDestroy so it runs at most once, even if _djinni_private_destroy and
         * finalize are both called or race each other.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque handle to the native object; every forwarding method passes it as the first
         * argument of its native call.
         */
        private final long nativeRef;

        /**
         * The constructor is private and no Java code here calls it. A zero handle is refused at
         * once with a RuntimeException instead of being stored.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically and returns the old value, so only the first
            // caller sees false and frees the native object; later calls do nothing.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Frees the native object when the proxy is garbage-collected without an explicit destroy;
         * the atomic flag stops it from being freed a second time.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init(ActionHandleObserver observer) {
            // Each override below follows this pattern: it calls the matching native_ method with
            // nativeRef and the same arguments, and returns that result as it is.
            native_init(nativeRef, observer);
        }

        @Override
        public String getDBACValueString(DbAcCtrlInfo info) {
            return native_getDBACValueString(nativeRef, info);
        }

        @Override
        public DbAcCtrlInfo getDBACValue(String value) {
            return native_getDBACValue(nativeRef, value);
        }

        @Override
        public String getCurtainValueString(byte state) {
            return native_getCurtainValueString(nativeRef, state);
        }

        @Override
        public byte getCurtainState(String value) {
            return native_getCurtainState(nativeRef, value);
        }

        @Override
        public String getRCValueString(byte keyCode) {
            return native_getRCValueString(nativeRef, keyCode);
        }

        @Override
        public byte getRCKey(String value) {
            return native_getRCKey(nativeRef, value);
        }

        @Override
        public String getSirenValueString(short second) {
            return native_getSirenValueString(nativeRef, second);
        }

        @Override
        public short getSirenSecond(String value) {
            return native_getSirenSecond(nativeRef, value);
        }

        @Override
        public String getFeedbackSwicthActionValue(SwitchCtrlInfo info) {
            return native_getFeedbackSwicthActionValue(nativeRef, info);
        }

        @Override
        public SwitchCtrlInfo getFeedbackSwicthActionInfo(String value) {
            return native_getFeedbackSwicthActionInfo(nativeRef, value);
        }

        @Override
        public String getAcPanelActionValue(AcPanelStateInfo info) {
            return native_getAcPanelActionValue(nativeRef, info);
        }

        @Override
        public AcPanelStateInfo getAcPanelActionInfo(String value) {
            return native_getAcPanelActionInfo(nativeRef, value);
        }

        @Override
        public String getWiFiSocketActionValue(SwitchCtrlInfo info) {
            return native_getWiFiSocketActionValue(nativeRef, info);
        }

        @Override
        public SwitchCtrlInfo getWiFiSocketActionInfo(String value) {
            return native_getWiFiSocketActionInfo(nativeRef, value);
        }

        @Override
        public String getLightSwitchActionValue(LightSwitchState info) {
            return native_getLightSwitchActionValue(nativeRef, info);
        }

        @Override
        public LightSwitchState getLightSwitchActionInfo(String value) {
            return native_getLightSwitchActionInfo(nativeRef, value);
        }

        @Override
        public String getColorBulbActionValue(ColorBulbState info) {
            return native_getColorBulbActionValue(nativeRef, info);
        }

        @Override
        public ColorBulbState getColorBulbActionInfo(String value) {
            return native_getColorBulbActionInfo(nativeRef, value);
        }

        @Override
        public String getAcManageActionValue(AcManageCtrlInfo info) {
            return native_getAcManageActionValue(nativeRef, info);
        }

        @Override
        public AcManageCtrlInfo getAcManageActionInfo(String value) {
            return native_getAcManageActionInfo(nativeRef, value);
        }

        @Override
        public String getMTSActionValue(boolean value, ArrayList<Integer> roadList) {
            return native_getMTSActionValue(nativeRef, value, roadList);
        }

        @Override
        public ArrayList<Integer> getMTSActionInfoRoadList(String value) {
            return native_getMTSActionInfoRoadList(nativeRef, value);
        }

        @Override
        public boolean getMTSActionInfoIsOn(String value) {
            return native_getMTSActionInfoIsOn(nativeRef, value);
        }

        @Override
        public String getManipulatorActionValue(boolean value) {
            return native_getManipulatorActionValue(nativeRef, value);
        }

        @Override
        public boolean getManipulatorActionOnOff(String value) {
            return native_getManipulatorActionOnOff(nativeRef, value);
        }

        /**
         * Releases the native object behind nativeRef; only _djinni_private_destroy calls it, and
         * that method makes sure it runs once.
         */
        private native void nativeDestroy(long nativeRef);

        private native AcManageCtrlInfo native_getAcManageActionInfo(long nativeRef, String value);

        private native String native_getAcManageActionValue(long nativeRef, AcManageCtrlInfo info);

        private native AcPanelStateInfo native_getAcPanelActionInfo(long nativeRef, String value);

        private native String native_getAcPanelActionValue(long nativeRef, AcPanelStateInfo info);

        private native ColorBulbState native_getColorBulbActionInfo(long nativeRef, String value);

        private native String native_getColorBulbActionValue(long nativeRef, ColorBulbState info);

        private native byte native_getCurtainState(long nativeRef, String value);

        private native String native_getCurtainValueString(long nativeRef, byte state);

        private native DbAcCtrlInfo native_getDBACValue(long nativeRef, String value);

        private native String native_getDBACValueString(long nativeRef, DbAcCtrlInfo info);

        private native SwitchCtrlInfo native_getFeedbackSwicthActionInfo(long nativeRef, String value);

        private native String native_getFeedbackSwicthActionValue(long nativeRef, SwitchCtrlInfo info);

        private native LightSwitchState native_getLightSwitchActionInfo(long nativeRef, String value);

        private native String native_getLightSwitchActionValue(long nativeRef, LightSwitchState info);

        private native boolean native_getMTSActionInfoIsOn(long nativeRef, String value);

        private native ArrayList<Integer> native_getMTSActionInfoRoadList(long nativeRef, String value);

        private native String native_getMTSActionValue(long nativeRef, boolean value, ArrayList<Integer> roadList);

        private native boolean native_getManipulatorActionOnOff(long nativeRef, String value);

        private native String native_getManipulatorActionValue(long nativeRef, boolean value);

        private native byte native_getRCKey(long nativeRef, String value);

        private native String native_getRCValueString(long nativeRef, byte keyCode);

        private native short native_getSirenSecond(long nativeRef, String value);

        private native String native_getSirenValueString(long nativeRef, short second);

        private native SwitchCtrlInfo native_getWiFiSocketActionInfo(long nativeRef, String value);

        private native String native_getWiFiSocketActionValue(long nativeRef, SwitchCtrlInfo info);

        /**
         * These native methods are bound to their native implementations by name and signature
         * through JNI, so renaming one or changing its parameters breaks the link at run time.
         */
        private native void native_init(long nativeRef, ActionHandleObserver observer);
    }
}
