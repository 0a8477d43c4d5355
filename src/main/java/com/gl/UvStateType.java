package com.gl;

/**
 * UV lamp state in a device state. The app names no state; it only carries it.
 */
public enum UvStateType {
}
