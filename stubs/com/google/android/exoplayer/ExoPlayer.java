// Stand-in for ExoPlayer v1's com.google.android.exoplayer.ExoPlayer (not served): the player members the app's MediaPlayerAdapter calls.
package com.google.android.exoplayer;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    /** The duration or position is not known. */
    long UNKNOWN_TIME = -1;

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercentage();
}
