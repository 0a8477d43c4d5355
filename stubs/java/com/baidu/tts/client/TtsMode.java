/*
 * Stand-in for com.baidu.tts.client.TtsMode of the Baidu speech synthesis SDK (not on Maven
 * Central).
 */
package com.baidu.tts.client;

/**
 * Where speech is synthesized: ONLINE on the speech service.
 */
public enum TtsMode {
    ONLINE
}
