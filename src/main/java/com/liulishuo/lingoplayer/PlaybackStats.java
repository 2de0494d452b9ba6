/*
 * Holds the figures of one playback session in final fields. The constructor sets each field once
 * and the getters only read them back, so a changed figure needs a new object.
 */
package com.liulishuo.lingoplayer;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Stats of one playback session, as collected by PlaybackAnalytics. -1 times mean not recorded.
 */
public class PlaybackStats {
    private final long startupTimeMs;
    private final int rebufferCount;
    /**
     * Marked nullable, so callers of getError must handle null.
     */
    @Nullable
    private final String error;
    private final Uri uri;
    private final int seekCount;
    private final long playTimeMs;
    private final int droppedFrames;

    /**
     * Arguments are positional, with uri between error and seekCount. Swapping two ints or the two
     * longs still compiles, so callers must keep this order.
     */
    public PlaybackStats(long startupTimeMs, int rebufferCount, @Nullable String error, Uri uri,
                         int seekCount, long playTimeMs, int droppedFrames) {
        this.startupTimeMs = startupTimeMs;
        this.rebufferCount = rebufferCount;
        this.error = error;
        this.uri = uri;
        this.seekCount = seekCount;
        this.playTimeMs = playTimeMs;
        this.droppedFrames = droppedFrames;
    }

    public long getStartupTimeMs() {
        return startupTimeMs;
    }

    public int getRebufferCount() {
        return rebufferCount;
    }

    @Nullable
    public String getError() {
        return error;
    }

    public Uri getUri() {
        return uri;
    }

    public int getSeekCount() {
        return seekCount;
    }

    public long getPlayTimeMs() {
        return playTimeMs;
    }

    public int getDroppedFrames() {
        return droppedFrames;
    }

    /**
     * Lists every field in constructor order; a null error prints as the text null through string
     * concatenation.
     */
    @Override
    public String toString() {
        return "PlaybackStats{startupTimeMs=" + startupTimeMs
                + ", rebufferCount=" + rebufferCount
                + ", error=" + error
                + ", uri=" + uri
                + ", seekCount=" + seekCount
                + ", playTimeMs=" + playTimeMs
                + ", droppedFrames=" + droppedFrames + '}';
    }
}
