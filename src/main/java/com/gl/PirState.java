package com.gl;

/**
 * State of a motion (PIR) sensor in its history. The app names no state; it only carries it.
 */
public enum PirState {
}
