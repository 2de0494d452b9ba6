package com.liulishuo.lingodarwin.profile.records;

public interface PlayerCallback {
    /** The adapter position whose clip is playing, or -1 when none is. */
    int getPlayingPosition();

    /** The shared player's playback state. */
    int getPlayerState();
}
