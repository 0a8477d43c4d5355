/*
 * Ties a position index to one LrtsBookInfor and its list of LrtsInfo entries.
 */
package com.sylarex.smartPartner.been;

import java.util.List;

public class LrtsEntityInfo {
    private int index;
    private LrtsBookInfor lrtsBookInfor;
    private List<LrtsInfo> lrtsInfos;

    public int getIndex() {
        return index;
    }

    public List<LrtsInfo> getLrtsInfos() {
        return lrtsInfos;
    }

    public void setLrtsInfos(List<LrtsInfo> lrtsInfos) {
        this.lrtsInfos = lrtsInfos;
    }

    public LrtsBookInfor getLrtsBookInfor() {
        return lrtsBookInfor;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLrtsBookInfor(LrtsBookInfor lrtsBookInfor) {
        this.lrtsBookInfor = lrtsBookInfor;
    }

    /**
     * Stores the list reference as passed, so later changes the caller makes to that list show
     * here too.
     */
    public LrtsEntityInfo(int index, LrtsBookInfor lrtsBookInfor, List<LrtsInfo> lrtsInfos) {
        this.index = index;
        this.lrtsBookInfor = lrtsBookInfor;
        this.lrtsInfos = lrtsInfos;
    }

    /**
     * Leaves index at 0 and both references null.
     */
    public LrtsEntityInfo(){

    }
}
