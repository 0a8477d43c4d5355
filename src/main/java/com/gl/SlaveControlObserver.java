package com.gl;

/**
 * Observer given to {@link SlaveControl#init}. The app registers it and no answer of this handle
 * is listened for, so the native core calls nothing on it.
 */
public abstract class SlaveControlObserver {
}
