/*
 * Eight dialog kinds; the semicolon after the last constant is legal and changes nothing.
 */
package com.sylarex.smartPartner.enumdata;

public enum DialogType {
    InputDialog,
    Common,
    CustomDialog,
    InputNumber,
    SecurityAlarm,
    WarningDialog,
    TowInputDialog,
    CustomTitleDialog;
}
