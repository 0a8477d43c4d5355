/*
 * Settings ProgressTool reads: millisecond delays, the timeout message and the spinner flag.
 */
package com.sylarex.smartPartner.widget.progress;

public class ProgressToolOption {

    public int waittingTimeout;
    public int longTimeout;
    public int shortTimeout;
    public String timeoutText;
    public boolean showImage;
}
