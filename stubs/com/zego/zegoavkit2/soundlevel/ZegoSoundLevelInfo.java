// Stand-in for the Zego AV kit (com.zego.zegoavkit2, not served): the loudness of a stream.
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;
}
