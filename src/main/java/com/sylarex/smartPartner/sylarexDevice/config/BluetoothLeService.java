/*
 * Drives one Bluetooth LE GATT link to a device being set up. It connects to an address, discovers
 * services, picks write, read and firmware characteristics by UUID text, sends configuration
 * strings as packets and turns received values into broadcast intents. Callers must call
 * initialize() before connect(), and should wait for handler message 3 before sending, because the
 * characteristic fields are set only from onServicesDiscovered. Handler messages 1 to 4 mean
 * connected, disconnected, services found and discovery failed. The GATT client runs one operation
 * at a time, so descriptor writes, the next packet and the final read are chained through the
 * callbacks using descriptorQueue, pendingWrite, pendingRead, datas and sendIndex.
 */
package com.sylarex.smartPartner.sylarexDevice.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.smartPartner.been.BleConfigData;
import com.sylarex.smartPartner.enumdata.AddDevType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothLeService {

    private final static String TAG = "BluetoothLeService";
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set only during service discovery by matching UUID text; each stays null when nothing
     * matches, and a later matching service overwrites an earlier one's choice.
     */
    private BluetoothGattCharacteristic writeCharacteristic, readCharacteristic, firmwareCharacteristic;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private int mConnectionState = STATE_DISCONNECTED;
    /**
     * True while the single automatic reconnect after a failed connection status is in flight; it
     * is cleared on a successful connection and after the second failure, so each new run of
     * failures gets one retry again.
     */
    private boolean retried;
    private Context context;
    private Handler handler;
    /**
     * Compared with AddDevType ordinals; only LocationPart changes behaviour here, by chaining a
     * firmware-version read after the MD5 value arrives.
     */
    private int devType;

    /**
     * No Bluetooth work happens here; handler receives the link-state messages, and context sends
     * the broadcasts and opens the GATT connection.
     */
    public BluetoothLeService(Context context, Handler handler, int devType) {
        this.context = context;
        this.handler = handler;
        this.devType = devType;
    }

    /**
     * Routes a characteristic value by the text of its UUID, checked in this order: JSON status
     * messages, a one-byte config result, the device MD5 bytes, then the firmware version; values
     * from any other characteristic are only logged.
     */
    private void dataReceiver(BluetoothGattCharacteristic characteristic) {
        Log.e(TAG, "dataReceiver: " + characteristic.getUuid().toString());
        // 嵌入式Wifi版//
        if (characteristic.getUuid().toString().toLowerCase().startsWith("8ac32d")) {
            String jsonStr = new String(characteristic.getValue());
            Log.e(TAG, "dataReceiver: jsonStr = " + jsonStr);
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // 解析数据
                if (!jsonObj.isNull("msgType")) {
                    // msgDate is read as a string and parsed again as a JSON object, for example
                    // msgType wifiStatus with msgDate holding {"data":"connected"}; a message
                    // whose inner object lacks data is dropped without a broadcast.
                    String msgType = jsonObj.getString("msgType");
                    // wifi连接
                    if (TextUtils.equals(msgType, "wifiStatus")) {
                        String msgDate = jsonObj.getString("msgDate");
                        JSONObject msgDateJson = new JSONObject(msgDate);
                        if (!msgDateJson.isNull("data")) {
                            // Any data value other than connected, including an empty string, is
                            // broadcast as a failed Wi-Fi join.
                            String wifiStatus = msgDateJson.getString("data");
                            if (TextUtils.equals(wifiStatus, "connected")) { // 连接成功
                                context.sendBroadcast(new Intent(
                                        "BlueToothConfigOk"));
                            } else { // 连接失败
                                context.sendBroadcast(new Intent(
                                        "BlueToothConfigFail"));
                            }
                        }
                    }
                    // OTA固件下载.升级
                    else if (TextUtils.equals(msgType, "OTA")) {
                        String msgDate = jsonObj.getString("msgDate");
                        JSONObject msgDateJson = new JSONObject(msgDate);
                        if (!msgDateJson.isNull("data")) {
                            // Only the five OTA states listed below produce a broadcast; any other
                            // data value is ignored.
                            String wifiStatus = msgDateJson.getString("data");
                            if (TextUtils.equals(wifiStatus, "no_upgrade")) { // 无需升级
                                context.sendBroadcast(new Intent(
                                        "firmwareNoUpgrade"));
                            } else if (TextUtils.equals(wifiStatus, "download_start")) { // 固件下载开始
                                context.sendBroadcast(new Intent(
                                        "firmwareDownloadStart"));
                            } else if (TextUtils.equals(wifiStatus, "download_failed")) { // 固件下载失败
                                context.sendBroadcast(new Intent(
                                        "firmwareDownloadFail"));
                            } else if (TextUtils.equals(wifiStatus, "install_start")) { // 安装开始
                                context.sendBroadcast(new Intent(
                                        "firmwareInstallStart"));
                            } else if (TextUtils.equals(wifiStatus, "install_failed")) { // 安装失败
                                context.sendBroadcast(new Intent(
                                        "firmwareInstallFail"));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed or partial JSON payload ends here, so no broadcast is sent, not even
                // a failure one.
                e.printStackTrace();
            }

        }
        // 单品版蓝牙配网数据接收//
        else if (characteristic.getUuid().toString().indexOf("3903") > 0) {
            byte[] data = characteristic.getValue();
            String val = "";
            if (data != null && data.length > 0) {
                val = String.format(Locale.ENGLISH, "%02X ", data[0]);
                Log.e(TAG, " data[0]:" + val);
                // Only a first byte of 0x04 counts as success; any other value is logged and sends
                // no broadcast, not even a failure one.
                if (data[0] == 0x04)
                    context.sendBroadcast(new Intent("BlueToothConfigOk"));
            }
        } else if (characteristic.getUuid().toString().indexOf("3802") > 0) {
            // The read of this value is started during service discovery; its bytes are passed on
            // unchanged under the devmd5 extra. An empty value sends nothing, but the firmware
            // read below still follows.
            byte[] devmd5 = characteristic.getValue();
            if (devmd5 != null && devmd5.length > 0) {
                Bundle bundle = new Bundle();
                bundle.putByteArray("devmd5", devmd5);
                Intent intent = new Intent("getMD5CallBack");
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            }
            Log.e(TAG, " devType:" + devType);
            // Starting the firmware read only after the MD5 value has arrived keeps a single GATT
            // read in flight at a time.
            if (devType == AddDevType.LocationPart.ordinal()) {
                Log.e(TAG, " readCharacteristic(firmwareCharacteristic)");
                readCharacteristic(firmwareCharacteristic);
            }

        } else if (characteristic.getUuid().toString().indexOf("3803") > 0) {
            // Unlike the MD5 branch, the version bytes are broadcast with no length check.
            byte[] fversion = characteristic.getValue();
            Bundle bundle = new Bundle();
            bundle.putByteArray("fversion", fversion);
            Intent intent = new Intent("getFirmwareVersionOk");
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Must succeed before connect(), which returns false while the adapter is null; the manager is
     * cached after the first call, while the adapter is fetched again on each call.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * A true result means only that a connection request started; the outcome arrives in
     * onConnectionStateChange and reaches the handler as message 1 or 2.
     */
    public boolean connect(final String address) {
        Log.e(TAG, "connect: ");
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            // Reuses the existing GATT object for the same address; if it refuses to start, false
            // is returned with no fallback to a fresh connectGatt.
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }

        // The GATT object for a previous address is closed before being replaced, so this class
        // holds at most one client.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.

        mBluetoothGatt = device.connectGatt(context, false, mGattCallback);

        Log.d(TAG, "Trying to create a new connection.");

        // The address is kept so a failed connection status can retry the same device, and a later
        // connect() to it can take the reuse path.
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Asynchronous: the link ends when onConnectionStateChange reports the disconnected state,
     * which then calls close() and sends message 2.
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();

    }

    /**
     * Releases the client and drops queued descriptor work; the next connect() must open a new
     * GATT object, because the reuse path needs mBluetoothGatt set.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        // A write that never answered must not hold up the queue of the next connection.
        descriptorQueue.clear();
        pendingRead = null;
    }

    /**
     * Starts one write whose result comes back in onCharacteristicWrite, which drives the next
     * packet.
     */
    private void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Sets the local notification flag, then writes the enable or disable value to every
     * descriptor of the characteristic, not only one chosen by UUID; each write goes through the
     * descriptor queue.
     */
    public void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (characteristic == null) {
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
        if (enabled) {
            for (BluetoothGattDescriptor dp : descriptors) {
                dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                writeDescriptor(dp);
            }
        } else {
            for (BluetoothGattDescriptor dp : descriptors) {
                dp.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                writeDescriptor(dp);
            }
        }
    }

    // GATT takes one pending operation at a time, so descriptor writes are queued and the next one
    // goes out from onDescriptorWrite. The descriptor is queued before it is written, in case the
    // stack answers inside writeDescriptor.
    private void writeDescriptor(BluetoothGattDescriptor dp) {
        descriptorQueue.add(dp);
        if (descriptorQueue.size() == 1)
            mBluetoothGatt.writeDescriptor(dp);
    }

    /**
     * A match is a UUID prefix for the first service family and a substring after the first
     * character for the other two; characteristics from a later matching service replace earlier
     * ones.
     */
    private void getReadAndWriteAndMd5Characteristic(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService service : gattServices) {
            String serverUuid = service.getUuid().toString();
            Log.e(TAG, "getReadAndWriteAndMd5Characteristic: serverUuid = " + serverUuid);
            if (serverUuid.toLowerCase().startsWith("1b7e8251")) {
                List<BluetoothGattCharacteristic> bcs = service.getCharacteristics();
                for (BluetoothGattCharacteristic bc : bcs) {
                    String cUuid = bc.getUuid().toString();
                    Log.e(TAG, " cUuid:" + cUuid);
                    if (cUuid.toLowerCase().startsWith("40b7d")) {
                        writeCharacteristic = bc;
                        Log.e(TAG, "cUuid getReadAndWriteAndMd5Characteristic:1 ");
                    }
                    if (cUuid.toLowerCase().startsWith("8ac32")) {
                        readCharacteristic = bc;
                        Log.e(TAG, "cUuid getReadAndWriteAndMd5Characteristic: 2");
                    }
                }
            } else if (serverUuid.indexOf("3901") > 0) {
                List<BluetoothGattCharacteristic> bcs = service.getCharacteristics();
                for (BluetoothGattCharacteristic bc : bcs) {
                    String cUuid = bc.getUuid().toString();
                    Log.e(TAG, " cUuid:" + cUuid);
                    if (cUuid.indexOf("3902") > 0) {
                        writeCharacteristic = bc;
                    }
                    if (cUuid.indexOf("3903") > 0) {
                        readCharacteristic = bc;
                    }
                }
            } else if (serverUuid.indexOf("3801") > 0) {
                List<BluetoothGattCharacteristic> bcs = service.getCharacteristics();
                for (BluetoothGattCharacteristic bc : bcs) {
                    String cUuid = bc.getUuid().toString();
                    Log.e(TAG, " cUuid" + cUuid);
                    if (cUuid.indexOf("3802") > 0) {
                        // The MD5 read starts during the scan; its answer goes through
                        // onCharacteristicRead to dataReceiver, which may then read
                        // firmwareCharacteristic, set later in this loop.
                        readCharacteristic(bc);
                    } else if (cUuid.indexOf("3803") > 0) {
                        Log.e(TAG, " firmwarecUuid");
                        firmwareCharacteristic = bc;
                    }
                }
            }
        }
    }

    /**
     * Returns null before connect() has created a GATT object; the list holds services only after
     * discovery has succeeded.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null)
            return null;

        return mBluetoothGatt.getServices();
    }

    /**
     * Sends one packet on bc. When bc has descriptors, its notifications are enabled first and the
     * write is deferred to onDescriptorWrite; otherwise it is written at once. This runs for every
     * packet, so each packet first rewrites bc's descriptors.
     */
    private void SendData(byte[] d, BluetoothGattCharacteristic bc) {
        // payload may carry Wi-Fi credentials, so only its size is logged
        Log.e(TAG, "SendData: " + d.length + " bytes");
        if (bc == null)
            return;
        Log.e(TAG, "SendData: ");
        bc.setValue(d);
        // GATT takes one pending operation at a time: with descriptors being written first, the
        // packet goes out from onDescriptorWrite once the last queued descriptor is written.
        pendingWrite = bc.getDescriptors().isEmpty() ? null : bc;
        setCharacteristicNotification(bc, true);
        if (bc.getDescriptors().isEmpty())
            wirteCharacteristic(bc);
    }

    /**
     * Splits the string's bytes, in the platform default charset, into 20-byte packets, stores
     * them in datas and sends only the first; onCharacteristicWrite sends each later packet after
     * the previous write succeeds. Nothing is sent if no write characteristic was found.
     */
    public void sendWifiConfiData(final String data) {

        // config data may carry Wi-Fi credentials, so only its size is logged
        Log.w(TAG, "json length: " + data.length());
        byte[] value = data.getBytes();
        int number = value.length / 19; // 信道拥有20个bytes，需要去掉一个header信息，剩下19个bytes用于装数据
        if (value.length % 19 > 0) {
            number++;
        }
        // Packets of an earlier call, such as a failed attempt, are dropped so only these go out.
        datas.clear();
        for (int i = 0; i < number; i++) {
            byte[] d = new byte[20];
            // header信息，用于区别每个信息包: 高4位为包的个数，低4位为包序号
            d[0] = (byte) (((byte)number << 4 & 0xff) + i);
            int start = 19 * i;
            // The last packet copies only the remaining bytes, and its unused tail stays zero from
            // the new array; for 45 bytes, bytes 38 to 44 fill positions 1 to 7 of the third
            // packet.
            for (int j = start; j < start + 19 && j < value.length; j++) {
                d[j - start + 1] = value[j];
            }
            BleConfigData bleConfigData = new BleConfigData();
            bleConfigData.setValues(d);
            datas.add(bleConfigData);
        }
        // Resetting the index makes onCharacteristicWrite count this call's packets from the
        // first.
        sendIndex = 0;
        // With empty data, number is 0 and datas gets nothing, so datas.get(0) throws.
        Log.e(TAG, "sendWifiConfiData:  datas.get(0).getValues() " + datas.get(0).getValues() + " ; writeCharacteristic = " + writeCharacteristic);
        this.SendData(datas.get(0).getValues(), writeCharacteristic);

    }

    /**
     * Sends the whole string as one value with no header or chunking, through the same
     * notification and deferred-write path as SendData.
     */
    public void sendWifiConfiData2(final String data) {
        byte[] value = data.getBytes();
        this.SendData(value, writeCharacteristic);
    }

    /**
     * Same path as sendWifiConfiData2: one unsplit write on the write characteristic.
     */
    public void sendOTAData(final String data) {
        byte[] value = data.getBytes();
        this.SendData(value, writeCharacteristic);
    }


    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    /**
     * Index in datas of the packet whose write is awaited; it advances only on a successful write
     * status, so a failed write stops the sequence.
     */
    private int sendIndex;

    /**
     * pendingWrite is the characteristic whose packet waits for its descriptor writes; pendingRead
     * is the read to issue once the descriptor queue drains after the last packet.
     */
    private BluetoothGattCharacteristic pendingWrite, pendingRead;

    /**
     * Descriptor writes not yet acknowledged; the head of the list is the one in flight.
     */
    private List<BluetoothGattDescriptor> descriptorQueue = new ArrayList<>();

    /**
     * Packets built by sendWifiConfiData, each 20 bytes with the header byte first.
     */
    private List<BleConfigData> datas = new ArrayList<>();


    /**
     * The answer arrives in onCharacteristicRead, which passes only successful reads on to
     * dataReceiver.
     */
    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null
                || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);

    }

    /**
     * True means only that the request started; the RSSI value is printed in onReadRemoteRssi and
     * not passed on.
     */
    public boolean getRssiVal() {
        if (mBluetoothGatt == null)
            return false;
        return mBluetoothGatt.readRemoteRssi();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A success status with a null handler returns before any state change, so service
            // discovery never starts in that case.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (handler == null) return;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mConnectionState = STATE_CONNECTED;
                    retried = false;
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    Log.i(TAG, "Attempting to start service discovery");
                    // Discovery starts only after message 1 is sent; its result comes in
                    // onServicesDiscovered as message 3 or 4.
                    mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    mConnectionState = STATE_DISCONNECTED;
                    // close() also empties the descriptor queue and drops any pending read, so the
                    // next connection starts without them.
                    close();
                    Log.e(TAG, "Disconnected from GATT server..............................");
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            } else {
                Log.d(TAG, "onConnectionStateChange received: " + status);
                close();
                // On a failed status the GATT is closed and one fresh connection is opened to the
                // same address. close() sets mBluetoothGatt to null, so connect() skips the
                // reconnect path and calls connectGatt again. If that attempt fails too, the
                // handler is told the link is lost.
                if (!retried) {
                    retried = true;
                    connect(mBluetoothDeviceAddress);
                } else {
                    retried = false;
                    mConnectionState = STATE_DISCONNECTED;
                    if (handler == null) return;
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "BluetoothGatt.GATT_SUCCESS: " + status);
                // Characteristics are picked before message 3 is sent, so a handler reacting to it
                // can send data on them.
                getReadAndWriteAndMd5Characteristic(getSupportedGattServices());
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);

            } else {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                handler.sendMessage(msg);
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            Log.e(" Read", "onCharacteristicRead status:" + status);
            // Failed reads are dropped without any broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                dataReceiver(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            System.out.println("--------onCharacteristicChanged-----");
            // Notified values take the same route as read values, so a reply is handled the same
            // way whether the device notifies it or it is read.
            dataReceiver(characteristic);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            System.out.println("rssi = " + rssi);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The finished descriptor leaves the queue whatever its status, so a failed descriptor
            // write still lets the chain move on.
            descriptorQueue.remove(descriptor);
            // Priority order is queued descriptors first, then the deferred packet, then the
            // deferred read. Example: after the last packet, with one descriptor on each
            // characteristic, disabling the write side and enabling the read side queue two
            // writes, and the read goes out only after the second completes.
            if (!descriptorQueue.isEmpty()) {
                mBluetoothGatt.writeDescriptor(descriptorQueue.get(0));
            } else if (pendingWrite != null && descriptor.getCharacteristic() == pendingWrite) {
                BluetoothGattCharacteristic bc = pendingWrite;
                pendingWrite = null;
                wirteCharacteristic(bc);
            } else if (pendingRead != null) {
                BluetoothGattCharacteristic bc = pendingRead;
                pendingRead = null;
                readCharacteristic(bc);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            System.out.println("--------write success-----" + " status:" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A non-success status leaves sendIndex unchanged and sends nothing more, which
                // ends the packet sequence.
                sendIndex++;
                if (sendIndex < datas.size())
                    SendData(datas.get(sendIndex).getValues(), writeCharacteristic);
                else {
                    // When the last packet is done, notifications move from the write
                    // characteristic to the read one, and then the read characteristic is read to
                    // pick up the device's reply, from onDescriptorWrite once the queued
                    // descriptor writes are done.
                    if ((writeCharacteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                        if (writeCharacteristic != null) {
                            setCharacteristicNotification(writeCharacteristic, false);
                            setCharacteristicNotification(readCharacteristic, true);
                        }
                        // If the notification changes queued no descriptor writes, the read goes
                        // out now; otherwise onDescriptorWrite issues it when the queue drains.
                        if (descriptorQueue.isEmpty())
                            readCharacteristic(readCharacteristic);
                        else
                            pendingRead = readCharacteristic;
                    }
                }
            }

        }
    };

}
