// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom, not served; the tree holds only part of it): a message of a large room; the tree only logs that some arrived.
package com.zego.zegoliveroom.entity;

public class ZegoBigRoomMessage {
}
