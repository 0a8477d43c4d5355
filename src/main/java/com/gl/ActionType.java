/*
 * Two plain constants; GET has ordinal 0 and SET ordinal 1.
 */
package com.gl;

/**
 * Whether a security answer is for a read or a write request.
 */
public enum ActionType {
    GET,
    SET
}
