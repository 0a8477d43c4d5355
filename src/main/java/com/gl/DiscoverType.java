/*
 * The first three ordinals say which home; the three OLD_ constants follow from ordinal 3.
 */
package com.gl;

/**
 * Where a discovered device belongs, or the update state of an old device.
 */
public enum DiscoverType {
    NO_HOME,
    MY_HOME,
    OTHER_HOME,
    OLD_NEED_UPDATE,
    OLD_IN_UPDATE,
    OLD_NEED_NETWORK_TO_UPDATE
}
