package com.sylarex.smartPartner.been;

/**
 * The getter and setter are named after a drawable, but they read and write picId.
 */
public class NewRoomBeen {
    private int picId;
    private String roomName;
    private boolean isChoose;
    public int getDrawable() {
        return picId;
    }
    public void setDrawable(int picId) {
        this.picId = picId;
    }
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
}
