/*
 * Abstract host API a subclass implements: init registers the observer, getThinkerTempAndHum
 * returns a reading directly, and every other call sends a request that returns a byte. Infrared
 * study has separate enter and cancel calls; the GSM module has one get call and separate set
 * calls for the model, calls, SMS numbers and language.
 */
package com.gl;

/**
 * Host (thinker) requests: router settings, infrared study and matching, raw code sending, the
 * GSM module and the temperature/humidity sensor. Answers come through
 * {@link ThinkerHandleObserver}.
 */
public abstract class ThinkerHandle {

    public abstract void init(ThinkerHandleObserver observer);

    /**
     * Sends a router command (a JSON string) to the host.
     */
    public abstract byte thinkerSetRouterInfo(String homeId, int deviceId, String value);

    public abstract byte thinkerEnterMatch(String homeId, int deviceId);

    public abstract byte thinkerEnterStudy(String homeId, int deviceId);

    public abstract byte thinkerCancelStudy(String homeId, int deviceId);

    /**
     * Takes raw code bytes plus a one-byte type, not a string like the other calls.
     */
    public abstract byte thinkerSendButtonCode(String homeId, int deviceId, byte[] code, byte type);

    public abstract TempAndHumInfo getThinkerTempAndHum(String homeId, int deviceId);

    public abstract byte toDeviceTempHumOffsetGet(String homeId, int deviceId);

    public abstract byte toDeviceTempHumOffsetSet(String homeId, int deviceId, TempHumInfo info);

    public abstract byte toDeviceGSMInfoGet(String homeId, int deviceId);

    /**
     * action is "set" to change the model or "test" to test it.
     */
    public abstract byte toDeviceGSMModelSet(String homeId, int deviceId, String action, GSMModelModel model);

    /**
     * Call settings take an on flag and one number, unlike SMS, which uses action strings.
     */
    public abstract byte toDeviceGSMCallSet(String homeId, int deviceId, boolean on, String number);

    /**
     * action is "insert" or "delete" for the SMS number.
     */
    public abstract byte toDeviceGSMSmsSet(String homeId, int deviceId, String action, String number);

    public abstract byte toDeviceGSMLangSet(String homeId, int deviceId, LanguageType language);
}
