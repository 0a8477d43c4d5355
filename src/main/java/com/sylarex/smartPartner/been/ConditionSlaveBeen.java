/*
 * Backs one selectable slave item in a condition list: a drawable id, a room name, a chosen flag
 * and two state flags.
 */
package com.sylarex.smartPartner.been;

public class ConditionSlaveBeen {
    private int drawable;
    /**
     * Starts true, so a new item counts as valid until something clears the flag.
     */
    public boolean isValid = true;
    private boolean isChoose;
    private String roomName;
    public boolean hasAdd;

    public String getRoomName() {
        return roomName;
    }
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    public boolean isChoose() {
        return isChoose;
    }
    public void setChoose(boolean choose) {
        isChoose = choose;
    }
    public int getDrawable() {
        return drawable;
    }
    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }


}
