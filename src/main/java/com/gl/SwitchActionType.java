package com.gl;

/**
 * State a connect-module switch slot is matched against. The app names no state; it only carries it.
 */
public enum SwitchActionType {
}
