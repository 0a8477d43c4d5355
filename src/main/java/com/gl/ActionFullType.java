/*
 * Reordering the first two constants would swap inserts and deletes at the receivers.
 */
package com.gl;

/**
 * What a set request does to an item. Receivers of the ordinal take 0 as insert and 1 as delete.
 */
public enum ActionFullType {
    INSERT,
    DELETE,
    UPDATE,
    GET,
    TEST
}
