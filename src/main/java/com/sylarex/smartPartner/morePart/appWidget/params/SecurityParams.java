package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of getSecurityModeRequest: the signed request for the home's security mode.
 */
public class SecurityParams extends DeviceParams {
}
