// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom, not served; the tree holds only part of it): a stream in the room.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
    public String extraInfo;
}
