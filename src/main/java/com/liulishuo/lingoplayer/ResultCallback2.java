package com.liulishuo.lingoplayer;

/**
 * Receives the stats of one playback session as its result.
 */
public interface ResultCallback2 {
    void onResult(PlaybackStats result);
}
