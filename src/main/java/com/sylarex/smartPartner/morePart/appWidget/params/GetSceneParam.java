package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of the signed request for the scene list of one home.
 */
public class GetSceneParam extends DeviceParams {
}
