package com.liulishuo.lingodarwin.profile.records;

import kotlin.Metadata;

@Metadata
public interface PlayerCallback {
    /** The adapter position whose clip is playing, or -1 when none is. */
    int getPlayingPosition();

    /** The shared player's playback state. */
    int getPlayerState();
}
