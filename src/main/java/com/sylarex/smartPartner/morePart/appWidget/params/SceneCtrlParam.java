/*
 * Adds the scene id to the shared signed request fields.
 */
package com.sylarex.smartPartner.morePart.appWidget.params;

/**
 * Gson body of ctrlMacroRequest, which runs the scene macro_id.
 */
public class SceneCtrlParam extends DeviceParams {
    public int macro_id;
}
