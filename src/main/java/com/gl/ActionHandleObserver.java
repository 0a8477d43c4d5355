package com.gl;

/**
 * Observer given to {@link ActionHandle#init}. The action converters answer by return value, so
 * the native core calls nothing on it.
 */
public abstract class ActionHandleObserver {
}
