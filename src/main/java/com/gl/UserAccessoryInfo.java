package com.gl;

/**
 * An accessory of the user account, handed back with the answer to an accessory change. The app
 * reads nothing from it.
 */
public final class UserAccessoryInfo {
}
