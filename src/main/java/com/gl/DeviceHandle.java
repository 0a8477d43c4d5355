/*
 * Declares the device-control requests the app can make and implements them all through the nested
 * CppProxy, which wraps a handle to a native object. Each overridden method passes that handle
 * plus its own arguments unchanged to a matching native method and returns the native result as
 * is: a byte status for requests, a GlDevStateInfo for the state query, and nothing for init. The
 * observer given to init is handed across to native code alongside the handle. The native object
 * is released once, either by an explicit _djinni_private_destroy call or when the proxy is
 * finalized.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备控制类
 * 与设备操作相关的请求都在此类中。
 */
public abstract class DeviceHandle {

    /**
     * 设备句柄初始化函数
     * @param observer
     */
    public abstract void init( DeviceHandleObserver observer);

    /**
     * 与设备操作相关方法中传入的devId来引用一个具体的设备。
     * 获取设备状态信息。
     */
    public abstract GlDevStateInfo getGLDeviceStateInfo( String devId,  int pro);

    /**
     * 设置当前手机为家中手机
     * @param devId
     * @param pro
     * @param devInfo 设备信息
     */
    public abstract byte deviceHomeSetReq( String devId,  int pro,  DiscoverDeviceInfo devInfo,  boolean isBypro);

    /**
     * 设备周期查询状态请求
     * @param devId
     * @param pro
     */
    public abstract byte deviceSingleStateCheckReq( String devId,  int pro);

    /**
     * 设备时区操作
     * @param devInfo
     */
    public abstract byte devTimezoneAction( TimezoneActionInfo devInfo);

    /**
     * 发起固件更新请求
     * @param devId
     * @param pro
     * @param version
     */
    public abstract byte deviceFirmwareUpdateReq( String devId,  int pro,  String version);

    /**
     * 设置设备远程协助状态
     * @param devId
     * @param glenum
     * @param act
     */
    public abstract byte toDeviceRemoteAssist( String devId,  int glenum,  CheckSetOnOff act);

    /**
     * 设置当前手机为非家中手机
     * @param devId
     * @param pro
     */
    public abstract byte deviceHomeSetNoneReq( String devId,  int pro);

    /**
     * 网关设置默认子设备列表
     * @param devId
     * @param glenum
     * @param subDevInfo
     * @param idListLen
     */
    public abstract byte toDeviceSetDefaultSubDeviceListReq( String devId,  int glenum,  ArrayList<SubDevInfo> subDevInfo,  int idListLen);

    /**
     * 设置归属家庭
     * @param devId
     * @param familyId
     */
    public abstract byte toServerPhoneSetDeviceHome( String devId,  String familyId);

    /**
     * 删除离线Geeklink设备
     * @param devId
     * @param familyId
     */
    public abstract byte toServerDeleteOfflineSylarex(String devId, String familyId);

    /**
     * 设置拉取设备存储记录
     * @param devId
     * @param glenum
     * @param type
     */
    public abstract byte toDeviceStateRecordGet( String devId,  int glenum, byte type);


    /**
     * 设备儿童锁设置
     *
     */
    public abstract byte toDeviceChildlockAct(String devId, int glenum, CheckSetOnOff act);


    /**
     * Sole implementation in this file; it keeps no Java-side state beyond the handle and the
     * destroyed flag, so all behaviour of the requests lives on the native side.
     */
    private static final class CppProxy extends DeviceHandle
    {
        /**
         * Opaque handle to the native counterpart, fixed at construction and sent as the first
         * argument of every native call, including nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Guards release of the native object so that nativeDestroy runs at most once per proxy,
         * whichever of an explicit destroy and finalize comes first.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle would leave no native object to forward to, so construction fails with
            // a RuntimeException instead of creating a proxy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the previous value and sets true in one atomic step, so only the
            // first caller sees false: an explicit call followed later by finalize releases once,
            // and the finalize call then does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object when the collector reclaims the proxy, unless an earlier
            // explicit call already did, then runs Object's finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init( DeviceHandleObserver observer)
        {
            // The observer reference goes to native code together with the handle; nothing is kept
            // in a Java field.
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef,  DeviceHandleObserver observer);

        @Override
        public GlDevStateInfo getGLDeviceStateInfo( String devId,  int pro)
        {
            // The returned object is built on the native side; this method adds no checks or
            // defaults.
            return native_getGLDeviceStateInfo(this.nativeRef, devId, pro);
        }
        private native GlDevStateInfo native_getGLDeviceStateInfo(long _nativeRef,  String devId,  int pro);

        @Override
        public byte deviceHomeSetReq( String devId,  int pro,  DiscoverDeviceInfo devInfo,  boolean isBypro)
        {
            return native_deviceHomeSetReq(this.nativeRef, devId, pro, devInfo, isBypro);
        }
        private native byte native_deviceHomeSetReq(long _nativeRef,  String devId,  int pro,  DiscoverDeviceInfo devInfo,  boolean isBypro);

        @Override
        public byte deviceSingleStateCheckReq( String devId,  int pro)
        {
            return native_deviceSingleStateCheckReq(this.nativeRef, devId, pro);
        }
        private native byte native_deviceSingleStateCheckReq(long _nativeRef,  String devId,  int pro);

        @Override
        public byte devTimezoneAction(TimezoneActionInfo devInfo) {
            return native_devTimezoneAction(this.nativeRef, devInfo);
        }
        private native byte native_devTimezoneAction(long _nativeRef, TimezoneActionInfo devInfo);

        @Override
        public byte deviceFirmwareUpdateReq( String devId,  int pro,  String version)
        {
            return native_deviceFirmwareUpdateReq(this.nativeRef, devId, pro, version);
        }
        private native byte native_deviceFirmwareUpdateReq(long _nativeRef,  String devId,  int pro,  String version);

        @Override
        public byte toDeviceRemoteAssist( String devId,  int glenum,  CheckSetOnOff act)
        {
            // Like the other requests, the byte result comes straight from native code and its
            // values are not interpreted in Java.
            return native_toDeviceRemoteAssist(this.nativeRef, devId, glenum, act);
        }
        private native byte native_toDeviceRemoteAssist(long _nativeRef,  String devId,  int glenum,  CheckSetOnOff act);

        @Override
        public byte deviceHomeSetNoneReq( String devId,  int pro)
        {
            return native_deviceHomeSetNoneReq(this.nativeRef, devId, pro);
        }
        private native byte native_deviceHomeSetNoneReq(long _nativeRef,  String devId,  int pro);

        @Override
        public byte toDeviceSetDefaultSubDeviceListReq( String devId,  int glenum,  ArrayList<SubDevInfo> subDevInfo,  int idListLen)
        {
            // The list and idListLen are passed separately; the Java side does not compare
            // idListLen with subDevInfo.size(), so the native code receives both exactly as given.
            return native_toDeviceSetDefaultSubDeviceListReq(this.nativeRef, devId, glenum, subDevInfo, idListLen);
        }
        private native byte native_toDeviceSetDefaultSubDeviceListReq(long _nativeRef,  String devId,  int glenum,  ArrayList<SubDevInfo> subDevInfo,  int idListLen);

        @Override
        public byte toServerPhoneSetDeviceHome( String devId,  String familyId)
        {
            return native_toServerPhoneSetDeviceHome(this.nativeRef, devId, familyId);
        }
        private native byte native_toServerPhoneSetDeviceHome(long _nativeRef,  String devId,  String familyId);

        @Override
        public byte toServerDeleteOfflineSylarex(String devId, String familyId) {
            return native_toServerDeleteOfflineSylarex(this.nativeRef, devId, familyId);
        }
        private native byte native_toServerDeleteOfflineSylarex(long _nativeRef, String devId, String familyId);

        @Override
        public byte toDeviceStateRecordGet( String devId,  int glenum, byte type)
        {
            // The record type is passed as a raw byte with no range check here.
            return native_toDeviceStateRecordGet(this.nativeRef, devId, glenum, type);
        }
        private native byte native_toDeviceStateRecordGet(long _nativeRef, String devId, int glenum, byte type);

        @Override
        public byte toDeviceChildlockAct( String devId,  int glenum,  CheckSetOnOff act)
        {
            return native_toDeviceChildlockAct(this.nativeRef, devId, glenum, act);
        }
        private native byte native_toDeviceChildlockAct(long _nativeRef,  String devId,  int glenum,  CheckSetOnOff act);
    }
}
