/*
 * A cached weather record made of public fields, stored and restored through Java serialization.
 */
package com.sylarex.smartPartner.been;

import java.io.Serializable;

/**
 * The current weather of a place, cached serialized; method tells whether it was asked by
 * "location" or "ip" and getTime is when it was fetched, in milliseconds.
 */
public class WeatherInfo implements Serializable {
    /**
     * The fixed id keeps a stored copy readable after compatible class changes; fields missing
     * from old data load as defaults.
     */
    private static final long serialVersionUID = 1L;

    public String address;
    public String weatherState;
    public String code;
    public String temperature;
    public String method;
    /**
     * Milliseconds, so the cache age is the current millisecond time minus this value.
     */
    public long getTime;

    @Override
    public String toString() {
        return "WeatherInfo{address=" + address + ", weatherState=" + weatherState + ", code=" + code
                + ", temperature=" + temperature + ", method=" + method + ", getTime=" + getTime + "}";
    }
}
