/*
 * Ordinals 0 to 2, from SIMPLIFIED_CHINESE to ENGLISH.
 */
package com.gl;

/**
 * Language of the app, the voice assistant and the GSM module.
 */
public enum LanguageType {
    SIMPLIFIED_CHINESE,
    TRADITIONAL_CHINESE,
    ENGLISH
}
