/*
 * Built with all three values in a single constructor call; the fields stay public and can still
 * be changed afterwards.
 */
package com.sylarex.smartPartner.been;

/**
 * A spoken order sent to the voice control server: its text, the home and the language ("CN" or
 * "EN").
 */
public class VoiceControlOrderBean {
    public String txt;
    public String home_id;
    public String language_type;

    public VoiceControlOrderBean(String txt, String home_id, String language_type) {
        this.txt = txt;
        this.home_id = home_id;
        this.language_type = language_type;
    }
}
