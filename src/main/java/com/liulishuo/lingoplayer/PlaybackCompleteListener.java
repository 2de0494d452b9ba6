package com.liulishuo.lingoplayer;

/**
 * Called by LingoPlayer when playback is complete.
 */
public interface PlaybackCompleteListener {
    void onComplete();
}
