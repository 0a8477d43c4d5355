/*
 * Six plain constants; freshMode of AirConHandle takes one of them.
 */
package com.gl;

/**
 * Mode of a managed fresh-air unit.
 */
public enum FreshModeType {
    AUTO,
    EXCHANGE,
    EXHAUST,
    SMART,
    STRONG,
    SAVING
}
