/*
 * Two argument-free callbacks, one for each edge of a recording.
 */
package com.sylarex.smartPartner.listener;

/**
 * Told when the voice ripple view starts and stops recording.
 */
public interface RecordingListener {

    void onRecordingStarted();

    void onRecordingStopped();
}
