/*
 * Three ordered levels, LOW through HIGH, whose ordinals run from 0 to 2.
 */
package com.sylarex.smartPartner.enumdata;

public enum Rate {
    LOW,
    MEDIUM,
    HIGH
}
