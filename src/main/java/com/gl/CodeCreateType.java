/*
 * Three plain constants; createCode of RcHandle takes one of them.
 */
package com.gl;

/**
 * Kind of code a new radio or LIVO key is created with.
 */
public enum CodeCreateType {
    RF433M,
    RF315M,
    LIVO
}
