// Stand-in for the Zego LiveRoom SDK's com.zego.zegoliveroom.entity.ZegoReliableMessage (SDK not served): a reliable message of the room;
// the tree only hands it on.
package com.zego.zegoliveroom.entity;

public class ZegoReliableMessage {
}
