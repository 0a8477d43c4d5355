/*
 * Defines the home-management API as an abstract class, and the nested CppProxy implements every
 * method by forwarding it to a native method along with a stored native pointer. Callers pass in
 * an observer through init. They then query homes, members, temperature and humidity, and one-key
 * lists, and send read and write requests that return a byte. Raw TCP and TCP JSON payloads are
 * pushed in for native code to handle. Each proxy owns one native object, which is released once,
 * either by an explicit destroy call or when the garbage collector finalizes the proxy.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 家庭接口
 */
public abstract class HomeHandle {
    /**
     * 初始化
     */
    public abstract void init(HomeHandleObserver observer);

    /**
     * 是否家庭管理员自己
     */
    public abstract boolean getHomeAdminIsMe(String homeId);

    /**
     * 本地添加设备计数
     */
    public abstract void addDeviceCount(String btName, int deviceKey);

    /**
     * 保存设备计数
     */
    public abstract void saveDeviceCount();

    /**
     * 读取家庭的温湿度
     */
    public abstract TempAndHumInfo getHomeTempAndHum(String homeId);

    /**
     * 获取家庭列表
     */
    public abstract ArrayList<HomeInfo> getHomeList();

    /**
     * 读取家庭成员
     */
    public abstract ArrayList<MemberInfo> getHomeMemberList(String homeId);

    /**
     * 获取全家庭一键设备列表
     */
    public abstract ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String homeId);

    /**
     * 读取全家庭信息
     */
    public abstract byte homeGetReq();

    /**
     * 保存全家庭信息
     */
    public abstract byte homeSetReq(ActionFullType actionType, HomeInfo homeInfo);

    /**
     * 读取家庭成员
     */
    public abstract byte homeMemberGetReq(String homeId);

    /**
     * 保存家庭成员
     */
    public abstract byte homeMemberSetReq(String homeId, String actionTag, MemberInfo memberInfo);

    /**
     * 读取家庭家庭邀请
     */
    public abstract byte homeInviteGetReq();

    /**
     * 邀请家庭
     */
    public abstract byte homeInviteSetReq(String homeId, String actionTag);

    /**
     * 保存全家庭一键
     */
    public abstract void homeQuickSet(String homeId, ArrayList<HomeQuickInfo> quickInfos);

    /**
     * 读取记录
     */
    public abstract byte homeRecordGetReq(String homeId, int recordId);

    /**
     * 收到TCP数据
     */
    public abstract void homeRecvTCPData(byte[] data);

    /**
     * 收到TCP的JSON数据
     */
    public abstract void homeRecvTCPJSONData(byte[] data);

    /**
     * Private and final; every public method here is a one-line pass-through that adds nativeRef
     * in front of the arguments of the matching native method.
     */
    private static final class CppProxy extends HomeHandle {
        /**
         * Address of the native object this proxy stands for; it is never zero once construction
         * succeeds and is never reassigned.
         */
        private final long nativeRef;

        /**
         * Set to true by the first destroy call, so the native object is freed at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero pointer is rejected with a RuntimeException before the field is set, so no
            // proxy exists with nativeRef 0.
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet returns the old value atomically, so only the first caller on any thread
            // gets false and frees the native object; a later call, for example from finalize
            // after an explicit destroy, gets true and does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed)
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Releases the native object if nobody destroyed it explicitly; the flag makes this a
            // no-op after a manual destroy.
            _djinni_private_destroy();
            super.finalize();
        }

        public void init(HomeHandleObserver observer) {
            // The observer is handed to native code as is; this Java proxy keeps no reference to
            // it.
            native_init(this.nativeRef, observer);
        }

        private native void native_init(long _nativeRef, HomeHandleObserver observer);

        public boolean getHomeAdminIsMe(String homeId) {
            return native_getHomeAdminIsMe(this.nativeRef, homeId);
        }

        private native boolean native_getHomeAdminIsMe(long _nativeRef, String homeId);

        public void addDeviceCount(String btName, int deviceKey) {
            native_addDeviceCount(this.nativeRef, btName, deviceKey);
        }

        private native void native_addDeviceCount(long _nativeRef, String btName, int deviceKey);

        public void saveDeviceCount() {
            native_saveDeviceCount(this.nativeRef);
        }

        private native void native_saveDeviceCount(long _nativeRef);

        public TempAndHumInfo getHomeTempAndHum(String homeId) {
            return native_getHomeTempAndHum(this.nativeRef, homeId);
        }

        private native TempAndHumInfo native_getHomeTempAndHum(long _nativeRef, String homeId);

        public ArrayList<HomeInfo> getHomeList() {
            return native_getHomeList(this.nativeRef);
        }

        private native ArrayList<HomeInfo> native_getHomeList(long _nativeRef);

        public ArrayList<MemberInfo> getHomeMemberList(String homeId) {
            return native_getHomeMemberList(this.nativeRef, homeId);
        }

        private native ArrayList<MemberInfo> native_getHomeMemberList(long _nativeRef, String homeId);

        public ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String homeId) {
            return native_getHomeQuickDeviceList(this.nativeRef, homeId);
        }

        private native ArrayList<HomeQuickInfo> native_getHomeQuickDeviceList(long _nativeRef, String homeId);

        /**
         * Request methods return the native byte result unchanged; this layer gives it no meaning.
         */
        public byte homeGetReq() {
            return native_homeGetReq(this.nativeRef);
        }

        private native byte native_homeGetReq(long _nativeRef);

        public byte homeSetReq(ActionFullType actionType, HomeInfo homeInfo) {
            return native_homeSetReq(this.nativeRef, actionType, homeInfo);
        }

        private native byte native_homeSetReq(long _nativeRef, ActionFullType actionType, HomeInfo homeInfo);

        public byte homeMemberGetReq(String homeId) {
            return native_homeMemberGetReq(this.nativeRef, homeId);
        }

        private native byte native_homeMemberGetReq(long _nativeRef, String homeId);

        public byte homeMemberSetReq(String homeId, String actionTag, MemberInfo memberInfo) {
            return native_homeMemberSetReq(this.nativeRef, homeId, actionTag, memberInfo);
        }

        private native byte native_homeMemberSetReq(long _nativeRef, String homeId, String actionTag,
                                                    MemberInfo memberInfo);

        public byte homeInviteGetReq() {
            return native_homeInviteGetReq(this.nativeRef);
        }

        private native byte native_homeInviteGetReq(long _nativeRef);

        public byte homeInviteSetReq(String homeId, String actionTag) {
            return native_homeInviteSetReq(this.nativeRef, homeId, actionTag);
        }

        private native byte native_homeInviteSetReq(long _nativeRef, String homeId, String actionTag);

        /**
         * The list goes straight to native code, and since this method returns void, no status
         * comes back to Java.
         */
        public void homeQuickSet(String homeId, ArrayList<HomeQuickInfo> quickInfos) {
            native_homeQuickSet(this.nativeRef, homeId, quickInfos);
        }

        private native void native_homeQuickSet(long _nativeRef, String homeId, ArrayList<HomeQuickInfo> quickInfos);

        public byte homeRecordGetReq(String homeId, int recordId) {
            return native_homeRecordGetReq(this.nativeRef, homeId, recordId);
        }

        private native byte native_homeRecordGetReq(long _nativeRef, String homeId, int recordId);

        /**
         * Hands the whole received buffer to native code, where any framing or parsing happens;
         * the JSON variant below takes the same byte array form.
         */
        public void homeRecvTCPData(byte[] data) {
            native_homeRecvTCPData(this.nativeRef, data);
        }

        private native void native_homeRecvTCPData(long _nativeRef, byte[] data);

        public void homeRecvTCPJSONData(byte[] data) {
            native_homeRecvTCPJSONData(this.nativeRef, data);
        }

        private native void native_homeRecvTCPJSONData(long _nativeRef, byte[] data);

        /**
         * Frees the native object; the Java code here reaches it only through the once-only guard
         * in _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
