/*
 * Declares room and device queries and edits for a home, and implements them in a nested proxy
 * that forwards each call to native code through a stored handle. The concrete instance shown is
 * CppProxy: each of its overrides passes nativeRef plus the unchanged arguments to a matching
 * private native method and returns that result directly. The query methods return lists and
 * values produced natively, while the set and order methods return nothing to the caller. The
 * proxy releases its native handle once, either on an explicit destroy call or when the garbage
 * collector finalizes it.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every method except init and getSlaveType takes homeId as its first argument.
 */
public abstract class RoomHandle {
    /**
     * The observer is passed through to native code unchanged; nothing in this class stores it on
     * the Java side.
     */
    public abstract void init(RoomHandleObserver observer);

    public abstract boolean isHomeHaveCenter(String homeId);
    public abstract DeviceMainType getMainType(String homeId);
    public abstract SlaveType getSlaveType(int slaveTypeId);
    public abstract TempAndHumInfo getRoomTempAndHum(String homeId, int roomId);
    public abstract ArrayList<RoomInfo> getRoomList(String homeId);
    public abstract ArrayList<DeviceInfo> getHostList(String homeId);
    public abstract ArrayList<DeviceInfo> getDeviceListAll(String homeId);
    public abstract ArrayList<DeviceInfo> getDeviceListByRoom(String homeId, int roomId);
    public abstract ArrayList<DeviceInfo> getLocationPartList(String homeId);
    public abstract ArrayList<DeviceInfo> getLocationHostList(String homeId);
    public abstract String getSwitchNoteName(String homeId, int deviceId, int channel);
    public abstract ArrayList<String> getSwitchNoteList(String homeId, int deviceId);
    /**
     * roomSet and roomDeviceSet each pair an ActionFullType with a single full record, while
     * roomOrder and roomDeviceOrder take a list of OrderInfo for the home.
     */
    public abstract void roomSet(String homeId, ActionFullType action, RoomInfo info);
    public abstract void roomOrder(String homeId, ArrayList<OrderInfo> list);
    public abstract void roomDeviceSet(String homeId, ActionFullType action, DeviceInfo info);
    public abstract void roomDeviceOrder(String homeId,ArrayList<OrderInfo> list);

    /**
     * The constructor is private and no Java code in this class calls it; JNI may call private
     * constructors.
     */
    private static final class CppProxy extends RoomHandle
    {
        /**
         * Opaque native handle, fixed for the life of the proxy and passed as the first argument
         * of every native method; Java never reads or changes it otherwise.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first destroy; it guards only the release, and the
         * forwarding methods below do not consult it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle, so every proxy that exists holds a nonzero nativeRef; new
            // CppProxy(0) throws before the field is set.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old value atomically, so among an explicit destroy, another
            // thread and finalize only the first caller sees false; two calls yield false then
            // true, and nativeDestroy runs once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Lets the garbage collector release a handle that was never destroyed explicitly; after
         * an earlier destroy, only the superclass finalizer does any work.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each override follows one pattern: prepend nativeRef, forward the arguments in order to
         * the native_ method of the same name, and return its result as is, with no null checks in
         * Java.
         */
        @Override
        public void init(RoomHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, RoomHandleObserver observer);

        @Override
        public boolean isHomeHaveCenter(String homeId)
        {
            return native_isHomeHaveCenter(this.nativeRef, homeId);
        }
        private native boolean native_isHomeHaveCenter(long _nativeRef, String homeId);

        @Override
        public DeviceMainType getMainType(String homeId)
        {
            return native_getMainType(this.nativeRef, homeId);
        }
        private native DeviceMainType native_getMainType(long _nativeRef, String homeId);

        @Override
        public SlaveType getSlaveType(int id)
        {
            return native_getSlaveType(this.nativeRef, id);
        }
        private native SlaveType native_getSlaveType(long _nativeRef, int id);

        @Override
        public TempAndHumInfo getRoomTempAndHum(String homeId, int roomId)
        {
            return native_getRoomTempAndHum(this.nativeRef, homeId, roomId);
        }
        private native TempAndHumInfo native_getRoomTempAndHum(long _nativeRef, String homeId, int roomId);

        /**
         * The list comes straight from the native call, with no copy or null check in Java.
         */
        @Override
        public ArrayList<RoomInfo> getRoomList(String homeId)
        {
            return native_getRoomList(this.nativeRef, homeId);
        }
        private native ArrayList<RoomInfo> native_getRoomList(long _nativeRef, String homeId);

        @Override
        public ArrayList<DeviceInfo> getHostList(String homeId)
        {
            return native_getHostList(this.nativeRef, homeId);
        }
        private native ArrayList<DeviceInfo> native_getHostList(long _nativeRef, String homeId);

        @Override
        public ArrayList<DeviceInfo> getDeviceListAll(String homeId)
        {
            return native_getDeviceListAll(this.nativeRef, homeId);
        }
        private native ArrayList<DeviceInfo> native_getDeviceListAll(long _nativeRef, String homeId);

        @Override
        public ArrayList<DeviceInfo> getDeviceListByRoom(String homeId, int roomId)
        {
            return native_getDeviceListByRoom(this.nativeRef, homeId, roomId);
        }
        private native ArrayList<DeviceInfo> native_getDeviceListByRoom(long _nativeRef, String homeId, int roomId);

        @Override
        public ArrayList<DeviceInfo> getLocationPartList(String homeId)
        {
            return native_getLocationPartList(this.nativeRef, homeId);
        }
        private native ArrayList<DeviceInfo> native_getLocationPartList(long _nativeRef, String homeId);

        @Override
        public ArrayList<DeviceInfo> getLocationHostList(String homeId)
        {
            return native_getLocationHostList(this.nativeRef, homeId);
        }
        private native ArrayList<DeviceInfo> native_getLocationHostList(long _nativeRef, String homeId);

        @Override
        public String getSwitchNoteName(String homeId, int deviceId, int channel)
        {
            return native_getSwitchNoteName(this.nativeRef, homeId, deviceId, channel);
        }
        private native String native_getSwitchNoteName(long _nativeRef, String homeId, int deviceId, int channel);

        @Override
        public ArrayList<String> getSwitchNoteList(String homeId, int deviceId)
        {
            return native_getSwitchNoteList(this.nativeRef, homeId, deviceId);
        }
        private native ArrayList<String> native_getSwitchNoteList(long _nativeRef, String homeId, int deviceId);

        /**
         * Returns void, so this method does not report the outcome of the native change to the
         * caller.
         */
        @Override
        public void roomSet(String homeId, ActionFullType action, RoomInfo info)
        {
            native_roomSet(this.nativeRef, homeId, action, info);
        }
        private native void native_roomSet(long _nativeRef, String homeId, ActionFullType action, RoomInfo info);

        @Override
        public void roomOrder(String homeId, ArrayList<OrderInfo> list)
        {
            native_roomOrder(this.nativeRef, homeId, list);
        }
        private native void native_roomOrder(long _nativeRef, String homeId, ArrayList<OrderInfo> list);

        @Override
        public void roomDeviceSet(String homeId, ActionFullType action, DeviceInfo info)
        {
            native_roomDeviceSet(this.nativeRef, homeId, action, info);
        }
        private native void native_roomDeviceSet(long _nativeRef, String homeId, ActionFullType action, DeviceInfo info);

        @Override
        public void roomDeviceOrder(String homeId, ArrayList<OrderInfo> list)
        {
            native_roomDeviceOrder(this.nativeRef, homeId, list);
        }
        private native void native_roomDeviceOrder(long _nativeRef, String homeId, ArrayList<OrderInfo> list);
    }
}
