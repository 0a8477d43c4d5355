/*
 * Holds two PlugTimerInfo references, reachable both as public fields and through getters and
 * setters.
 */
package com.sylarex.smartPartner.been;

import com.gl.PlugTimerInfo;

public class PlugTimerActionInfo_backup {

	/**
	 * Both references start null until they are set.
	 */
	public PlugTimerInfo mTimerInfo_chang;
	public PlugTimerInfo mTimerInfo_add;
	
	public PlugTimerInfo getmTimerInfo_chang() {
		return mTimerInfo_chang;
	}
	
	public void setmTimerInfo_chang(PlugTimerInfo timerInfo_chang) {
		this.mTimerInfo_chang = timerInfo_chang;
	}
	
	public PlugTimerInfo getmTimerInfo_add() {
		return mTimerInfo_add;
	}
	
	public void setmTimerInfo_add(PlugTimerInfo timerInfo_add) {
		this.mTimerInfo_add = timerInfo_add;
	}
	
	
}
