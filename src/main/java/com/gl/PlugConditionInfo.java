/*
 * A mutable record combining two boolean flags with a reference to a SwitchCtrlInfo, with getters
 * and a toString.
 */
package com.gl;

public final class PlugConditionInfo {
    
    public boolean mIsPowerMode;
    
    public boolean mIsPowerStart;
    
    /**
     * The object is stored by reference and not copied, so changes made through getSwitchCtrlInfo
     * show up in this record.
     */
    public SwitchCtrlInfo mSwitchCtrlInfo;

    public PlugConditionInfo(

            boolean isPowerMode
            , boolean isPowerStart
            , SwitchCtrlInfo switchCtrlInfo
    ) {
        this.mIsPowerMode = isPowerMode;
        this.mIsPowerStart = isPowerStart;
        this.mSwitchCtrlInfo = switchCtrlInfo;
    }

    public boolean getIsPowerMode() {
        return mIsPowerMode;
    }

    public boolean getIsPowerStart() {
        return mIsPowerStart;
    }

    public SwitchCtrlInfo getSwitchCtrlInfo() {
        return mSwitchCtrlInfo;
    }

    @Override
    public String toString() {
        // The nested object prints through its own toString, or as "null" when it is absent.
        return "PlugConditionInfo{" +
                "mIsPowerMode=" + mIsPowerMode +
                ",mIsPowerStart=" + mIsPowerStart +
                ",mSwitchCtrlInfo=" + mSwitchCtrlInfo +
        "}";
    }

}
