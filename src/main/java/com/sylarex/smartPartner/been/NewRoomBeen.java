package com.sylarex.smartPartner.been;

/**
 * One room picture to choose: its picture code, the room name and whether it is chosen.
 */
public class NewRoomBeen {
    private int picId;
    private String roomName;
    private boolean isChoose;
    public int getPicId() {
        return picId;
    }
    public void setPicId(int picId) {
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
