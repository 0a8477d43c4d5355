/*
 * Five plain constants, ordinals 0 (SCENE) to 4 (SERVER).
 */
package com.gl;

/**
 * Who caused a recorded state change: a scene, the app, the device itself (physical), a
 * multi-control group or the server.
 */
public enum DeviceStateRecordOperator {
    SCENE,
    APP,
    PHY,
    MULTI,
    SERVER
}
