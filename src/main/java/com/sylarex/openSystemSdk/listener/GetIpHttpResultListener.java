/*
 * One-method callback through which a lookup task returns its raw answer and its source to the
 * caller.
 */
package com.sylarex.openSystemSdk.listener;

/**
 * Receives the result of a server address lookup: the server's JSON answer or "fail", and which
 * lookup it came from (0 mainland, 1 HK).
 */
public interface GetIpHttpResultListener {
    void getIpCallback(String data, int which);
}
