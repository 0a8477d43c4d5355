/*
 * A mutable record holding a success flag, a PlugDelayAction enum value and a list of
 * PlugDelayInfo entries, with getters and a toString.
 */
package com.gl;

import java.util.ArrayList;

public final class PlugDelayActAckInfo {
    
    public boolean mIsSuccess;
    
    public PlugDelayAction mPlugAction;
    
    /**
     * The list is stored and returned as the same reference, so anyone holding it can change this
     * record's contents.
     */
    public ArrayList<PlugDelayInfo> mPlugAllState;

    public PlugDelayActAckInfo(
            boolean isSuccess
            , PlugDelayAction plugAction
            , ArrayList<PlugDelayInfo> plugAllState
    ) {
        this.mIsSuccess = isSuccess;
        this.mPlugAction = plugAction;
        this.mPlugAllState = plugAllState;
    }

    public boolean getIsSuccess() {
        return mIsSuccess;
    }

    public PlugDelayAction getPlugAction() {
        return mPlugAction;
    }

    public ArrayList<PlugDelayInfo> getPlugAllState() {
        return mPlugAllState;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, which calls PlugDelayInfo.toString on each
        // entry.
        return "PlugDelayActAckInfo{" +
                "mIsSuccess=" + mIsSuccess +
                ",mPlugAction=" + mPlugAction +
                ",mPlugAllState=" + mPlugAllState +
        "}";
    }

}
