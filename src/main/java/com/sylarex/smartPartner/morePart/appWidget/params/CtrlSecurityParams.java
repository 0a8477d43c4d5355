/*
 * Request body that adds the target security mode to the shared signed fields.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlSecurityModeRequest; mode is the security mode to switch the home to.
 */
public class CtrlSecurityParams extends DeviceParams {
    public String mode;
}
