// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom, not served; the tree holds only part of it): the quality of the published stream.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
    public int quality;
}
