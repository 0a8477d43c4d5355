/*
 * Seven callbacks, each handed one log string; six split the output by area (general, network,
 * user, database, link, device), and runningLogOutput carries the running log.
 */
package com.gl;

/**
 * Receives the debug log output of the native core. The native core calls these methods.
 */
public abstract class DebugHandleObserver {

    public abstract void onDebugLogOutputResponse(String log);

    public abstract void onDebugNetworkLogResponse(String log);

    public abstract void onDebugUserLogResponse(String log);

    public abstract void onDebugDatabaseLogResponse(String log);

    public abstract void onDebugLinkLogResponse(String log);

    public abstract void onDebugDeviceLogResponse(String log);

    public abstract void runningLogOutput(String log);
}
