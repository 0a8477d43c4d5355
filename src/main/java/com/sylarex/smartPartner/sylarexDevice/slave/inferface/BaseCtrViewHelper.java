/*
 * Declares click callbacks for switch, speed, mode and temperature buttons, with no arguments or
 * results.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.inferface;

public interface BaseCtrViewHelper {

    void onSwitchBtnClick();

    void onSpeedBtnClick();

    void onModeBtnClick();

    void onTempBtnClick();
}
