/*
 * Lists the two kinds of function key that a remote control key can have.
 */
package com.sylarex.smartPartner.been;

public enum FunctionKeyType {
    CTL_CHANNEL,  //频道 +，-
    CTL_NUM   //数字
}
