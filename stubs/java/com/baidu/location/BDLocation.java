/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not on Maven Central),
 * with the members the app and com.baidu.location.indoor.j use.
 */
package com.baidu.location;

import java.util.HashMap;
import java.util.Map;

/**
 * One location fix: where, how exact, and for indoor fixes the building and floor.
 */
public class BDLocation {

    /** A fix from the network location service. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be made. */
    public static final int TypeCriteriaException = 62;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private float speed;
    private String time;
    private String floor;
    private String buildingID;
    private String buildingName;
    private int parkAvailable;
    private boolean indoorLocMode;
    private String networkLocationType;
    private Map<String, double[]> fusionLocInfo = new HashMap<>();

    public BDLocation() {
    }

    /** A copy of location. */
    public BDLocation(BDLocation location) {
        locType = location.locType;
        latitude = location.latitude;
        longitude = location.longitude;
        radius = location.radius;
        direction = location.direction;
        speed = location.speed;
        time = location.time;
        floor = location.floor;
        buildingID = location.buildingID;
        buildingName = location.buildingName;
        parkAvailable = location.parkAvailable;
        indoorLocMode = location.indoorLocMode;
        networkLocationType = location.networkLocationType;
        fusionLocInfo = new HashMap<>(location.fusionLocInfo);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setBuildingID(String buildingID) {
        this.buildingID = buildingID;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setParkAvailable(int parkAvailable) {
        this.parkAvailable = parkAvailable;
    }

    public void setIndoorLocMode(boolean indoorLocMode) {
        this.indoorLocMode = indoorLocMode;
    }

    public void setNetworkLocationType(String networkLocationType) {
        this.networkLocationType = networkLocationType;
    }

    /** Keeps the raw values of a fused fix under key. */
    public void setFusionLocInfo(String key, double[] values) {
        fusionLocInfo.put(key, values);
    }
}
