// Stand-in for the Zego AV kit (com.zego.zegoavkit2, not served): the loudness monitor. Without the SDK there
// is no audio to measure, so start() answers false and no update ever comes.
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private ZegoSoundLevelMonitor() {
    }

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    /** No updates come without the SDK. */
    public void setCallback(IZegoSoundLevelCallback callback) {
    }

    public boolean setCycle(int millis) {
        return true;
    }

    public boolean start() {
        return false;
    }

    public boolean stop() {
        return true;
    }
}
