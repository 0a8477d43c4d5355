package com.gl;

/**
 * Observer given to {@link ConditionHandle#init}. The condition converters answer by return value,
 * so the native core calls nothing on it.
 */
public abstract class ConditionHandleObserver {
}
