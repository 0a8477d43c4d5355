/*
 * An immutable answer that can only be made through the two factories. heard keeps the given texts
 * and sets both error fields to 0. failed keeps the error type, the code and the description, and
 * leaves results as an empty array.
 */
package com.sylarex.smartPartner.morePart.voice.baidu;

/**
 * One answer of the speech recognizer: the texts it heard, best first, or the error that ended
 * the recognition (error type, its code and a description).
 */
public class RecogResult {

    /**
     * Best text first; an instance made by failed always holds an empty array here.
     */
    public final String[] results;
    /**
     * 0 when the recognition went well; otherwise the error type, e.g. 3 for the audio (code 3101:
     * no speech heard) and 7 for nothing matched.
     */
    public final int error;
    /**
     * The code within the error type; it is 0 whenever error is 0.
     */
    public final int subError;
    public final String desc;

    private RecogResult(String[] results, int error, int subError, String desc) {
        this.results = results;
        this.error = error;
        this.subError = subError;
        this.desc = desc;
    }

    public static RecogResult heard(String... results) {
        return new RecogResult(results, 0, 0, "");
    }

    public static RecogResult failed(int error, int subError, String desc) {
        return new RecogResult(new String[0], error, subError, desc);
    }
}
