package com.liulishuo.lingodarwin.center.service.util;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Reads what MusicService puts in its playback state's extras ("mediaId", "duration",
 * "pauseFromUser"), and the position the state stands for now.
 */
public class MediaExtras {

    public static final String MEDIA_ID = "mediaId";
    public static final String DURATION = "duration";
    public static final String PAUSE_FROM_USER = "pauseFromUser";

    /** Null when the extras or the id are missing. */
    public static String getMediaId(Bundle extras) {
        return extras == null ? null : extras.getString(MEDIA_ID);
    }

    public static long getDuration(Bundle extras, long defaultValue) {
        return extras == null ? defaultValue : extras.getLong(DURATION, defaultValue);
    }

    public static boolean isPauseFromUser(Bundle extras, boolean defaultValue) {
        return extras == null ? defaultValue : extras.getBoolean(PAUSE_FROM_USER, defaultValue);
    }

    /**
     * The state's position moved on by the time since it was last updated, at its speed, while
     * it is playing; its position as reported otherwise.
     */
    public static long getPosition(PlaybackStateCompat state) {
        long position = state.getPosition();
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            long elapsed = SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime();
            position += (long) (elapsed * state.getPlaybackSpeed());
        }
        return position;
    }
}
