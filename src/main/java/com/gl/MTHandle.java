/*
 * Exposes multi-switch and local-network operations as an abstract class: SN checks, state reads,
 * on/off control, LAN discovery, Wi-Fi list queries, node scanning and network setup. The nested
 * CppProxy forwards each call to native code along with a stored pointer. The three server
 * commands return a byte from native code, while the discovery, Wi-Fi and network setup calls
 * return nothing. An observer is supplied through init. The native object's lifetime follows the
 * same once-only destroy, guarded by an atomic flag, as the other handles.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MTHandle {
    /**
     * 初始化
     */
    public abstract void init(MTHandleObserver observer);

    /**
     * 指令检查SN码
     */
    public abstract byte toServerMacCheckSN(String sn);

    /**
     * 指令读取状态
     */
    public abstract byte toServerMTSGetState(String md5, String sn, String subIds);

    /**
     * 指令开关控制
     */
    public abstract byte toServerMTSCtrlOnOff(String md5, String sn, String onOff, boolean isDimmer, ArrayList<Integer> breaker);

    /**
     * 发送局域网发现包
     */
    public abstract void sendDiscover();

    /**
     * 查询路由器AP列表
     */
    public abstract void getWifiList(int type, String reqId);

    /**
     * 检查是否本地发现
     */
    public abstract boolean checkIsLocalDiscover(String md5);

    /**
     * 开始扫描节点
     */
    public abstract boolean beginScanNode(String mac);

    /**
     * 结束扫描节点
     */
    public abstract boolean endScanNode(String mac);

    /**
     * 设置网络信息
     */
    public abstract void setNetworkInfo(int type, String ssid, String pswd, String token);

    /**
     * Each public method is a pass-through that adds nativeRef in front of the arguments; no
     * argument is validated on the Java side.
     */
    private static final class CppProxy extends MTHandle {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle throws before the field is assigned, so every live proxy holds a nonzero
         * native pointer.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first caller sees false from getAndSet and frees the native object; repeat
            // calls and a later finalize do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed)
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void init(MTHandleObserver observer) {
            native_init(this.nativeRef, observer);
        }

        private native void native_init(long _nativeRef, MTHandleObserver observer);

        public byte toServerMacCheckSN(String sn) {
            return native_toServerMacCheckSN(this.nativeRef, sn);
        }

        private native byte native_toServerMacCheckSN(long _nativeRef, String sn);

        public byte toServerMTSGetState(String md5, String sn, String subIds) {
            return native_toServerMTSGetState(this.nativeRef, md5, sn, subIds);
        }

        private native byte native_toServerMTSGetState(long _nativeRef, String md5, String sn, String subIds);

        /**
         * The breaker list is handed over as an ArrayList of boxed Integer values, with no copying
         * or checking on this side.
         */
        public byte toServerMTSCtrlOnOff(String md5, String sn, String onOff, boolean isDimmer, ArrayList<Integer> breaker) {
            return native_toServerMTSCtrlOnOff(this.nativeRef, md5, sn, onOff, isDimmer, breaker);
        }

        private native byte native_toServerMTSCtrlOnOff(long _nativeRef, String md5, String sn, String onOff, boolean isDimmer, ArrayList<Integer> breaker);

        public void sendDiscover() {
            native_sendDiscover(this.nativeRef);
        }

        private native void native_sendDiscover(long _nativeRef);

        public void getWifiList(int type, String reqId) {
            native_getWifiList(this.nativeRef, type, reqId);
        }

        private native void native_getWifiList(long _nativeRef, int type, String reqId);

        public boolean checkIsLocalDiscover(String md5) {
            return native_checkIsLocalDiscover(this.nativeRef, md5);
        }

        private native boolean native_checkIsLocalDiscover(long _nativeRef, String md5);

        /**
         * Both begin and end scan return a boolean straight from native code; this class keeps no
         * record of whether a scan is running.
         */
        public boolean beginScanNode(String mac) {
            return native_beginScanNode(this.nativeRef, mac);
        }

        private native boolean native_beginScanNode(long _nativeRef, String mac);

        public boolean endScanNode(String mac) {
            return native_endScanNode(this.nativeRef, mac);
        }

        private native boolean native_endScanNode(long _nativeRef, String mac);

        /**
         * The SSID, password and token reach native code as plain Java strings; this method
         * neither keeps nor clears them.
         */
        public void setNetworkInfo(int type, String ssid, String pswd, String token) {
            native_setNetworkInfo(this.nativeRef, type, ssid, pswd, token);
        }

        private native void native_setNetworkInfo(long _nativeRef, int type, String ssid, String pswd, String token);

        private native void nativeDestroy(long nativeRef);
    }
}
