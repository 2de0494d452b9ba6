// Stand-in for the Zego LiveRoom SDK's com.zego.zegoliveroom.entity.ZegoReliableMessageInfo (SDK not served): what changed of a reliable
// message; the tree only hands it on.
package com.zego.zegoliveroom.entity;

public class ZegoReliableMessageInfo {
}
