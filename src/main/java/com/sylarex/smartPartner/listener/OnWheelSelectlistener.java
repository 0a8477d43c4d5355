/*
 * Each value arrives as a string, one per wheel, in the order of the parameters.
 */
package com.sylarex.smartPartner.listener;

/**
 * Receives the values picked on the wheel dialogs: three wheels for a time, four for a valid
 * time period.
 */
public interface OnWheelSelectlistener {

    void onSelectEd(String first, String second, String third);

    void onValidTimeSel(String first, String second, String third, String fourth);
}
