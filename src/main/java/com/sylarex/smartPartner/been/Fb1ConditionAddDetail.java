/*
 * Tracks, for each road from a to d, which on and off states, trigger slots and limit slots are
 * already added, plus a count of socket trigger additions.
 */
package com.sylarex.smartPartner.been;

public class Fb1ConditionAddDetail {
    public boolean aOn, aOff, bOn, bOff, cOn, cOff, dOn, dOff;
    public boolean isATriggerAdd;
    public boolean isBTriggerAdd;
    public boolean isCTriggerAdd;
    public boolean isDTriggerAdd;
    public int socketTriggerAddNum;
    public boolean isALimitAdd;
    public boolean isBLimitAdd;
    public boolean isCLimitAdd;
    public boolean isDLimitAdd;
}
