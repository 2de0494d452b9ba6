/*
 * Collects per-session playback statistics from ExoPlayer analytics callbacks and hands each
 * finished session to onSessionReport as a PlaybackStats. onPlayerStateChanged tracks play time,
 * startup latency and rebuffers by comparing each new state with the previous one held in
 * playbackState. Seeks, dropped frames and the last error accumulate from their own callbacks. A
 * session closes when the player goes idle from buffering or ready, reaches the ended state, or
 * setUri switches to a different uri. reportSession then clears the counters but keeps uri,
 * playbackState and bufferingStartMs.
 */
package com.liulishuo.lingoplayer;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;

import java.io.IOException;

class PlaybackAnalytics implements AnalyticsListener {
    private String TAG = "Analytics";
    private Uri uri;

    /**
     * Both are elapsed-realtime milliseconds, and -1 means no interval is open. The test
     * readyStartMs > 0 is what decides whether playback is in progress.
     */
    private long bufferingStartMs = -1;
    private long readyStartMs = -1;

    // 1: idle, 2: buffering, 3: ready, 4: ended
    private int playbackState = 1;
    private long startupTimeMs = -1;
    private int rebufferCount = 0;
    private int seekCount = 0;
    private long playTimeMs = 0;
    private int droppedFrames = 0;

    @Nullable
    private String error;

    /**
     * Switching to a different uri first closes the running session under the old uri. If playing,
     * the open interval is credited to that session and restarted at now for the new one; for
     * example, readyStartMs 2000 and now 7000 add 5000 ms before the report. The first call, with
     * no uri yet, only stores the uri.
     */
    public void setUri(Uri uri) {
        if (this.uri != null && !equals(uri, this.uri)) {
            long nowMs = SystemClock.elapsedRealtime();
            boolean playing = readyStartMs > 0;
            if (playing) {
                playTimeMs += (nowMs - readyStartMs);
            }
            reportSession();
            if (playing) {
                readyStartMs = nowMs;
            }
        }
        this.uri = uri;
    }

    @Override
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        // Play time counts only while playWhenReady is true and the state is ready. Any other
        // event closes the open interval before the checks below, so an ended or idle report
        // already includes it.
        if (playWhenReady && playbackState == 3) {
            readyStartMs = eventTime.realtimeMs;
        } else if (readyStartMs > 0) {
            playTimeMs += (eventTime.realtimeMs - readyStartMs);
            readyStartMs = -1;
        }

        // Until a startup time exists, the first buffering-to-ready step measures it; for example,
        // buffering at 1000 ms and ready at 1800 ms give 800. After that, the same step can count
        // a rebuffer instead.
        if (startupTimeMs < 0) {
            if (this.playbackState != 2 && playbackState == 2) {
                bufferingStartMs = eventTime.realtimeMs;
            } else if (this.playbackState == 2 && playbackState == 3) {
                startupTimeMs = (eventTime.realtimeMs - bufferingStartMs);
            } else if ((this.playbackState == 2 || this.playbackState == 3) && playbackState == 1) {
                reportSession();
            } else if (this.playbackState != 4 && playbackState == 4) {
                reportSession();
            }
        } else {
            if (this.playbackState != 2 && playbackState == 2) {
                bufferingStartMs = eventTime.realtimeMs;
            } else if (this.playbackState == 2 && playbackState == 3) {
                // Buffering shorter than 300 ms is not counted, so a 250 ms stall is ignored and a
                // 400 ms stall counts once.
                if ((eventTime.realtimeMs - bufferingStartMs) >= 300) {
                    rebufferCount++;
                }
            } else if ((this.playbackState == 2 || this.playbackState == 3) && playbackState == 1) {
                reportSession();
            } else if (this.playbackState != 4 && playbackState == 4) {
                reportSession();
            }
        }
        // Stored only after the checks, because they compare against the previous state.
        this.playbackState = playbackState;

        LingoLog.debug(TAG, String.format("playWhenReady = %s playbackState = %s eventime = %d", playWhenReady, toString(playbackState), eventTime.realtimeMs));
    }

    @Override
    public void onSeekStarted(EventTime eventTime) {
        LingoLog.debug(TAG, "onSeekStarted");
        seekCount++;
    }

    @Override
    public void onSeekProcessed(EventTime eventTime) {
        LingoLog.debug(TAG, "onSeekProcessed");
    }

    @Override
    public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
        LingoLog.error(TAG, "onPlayerError", error);
        if (error != null) {
            // Only the latest error is kept, and it goes out with the next report.
            this.error = error.getCause() + "\n" + Log.getStackTraceString(error);
        } else {
            this.error = "unknown error";
        }
    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int count, long elapsedMs) {
        droppedFrames += count;
        LingoLog.debug(TAG, String.format("onDroppedVideoFrames droppedFrames = %d", count));
    }

    /**
     * Built from the current counters and then reset, so each report covers only the session that
     * just ended.
     */
    private void reportSession() {
        PlaybackStats playbackStats = new PlaybackStats(startupTimeMs, rebufferCount, error, uri, seekCount, playTimeMs, droppedFrames);
        LingoLog.debug(TAG, playbackStats.toString());
        onSessionReport(playbackStats);
        reset();
    }

    private void reset() {
        playTimeMs = 0;
        readyStartMs = -1;
        seekCount = 0;
        error = null;
        startupTimeMs = -1;
        rebufferCount = 0;
        droppedFrames = 0;
    }

    // Hook for subclasses; does nothing by default.
    protected void onSessionReport(PlaybackStats playbackStats) {

    }

    private static boolean equals(@Nullable Object o1, @Nullable Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    private String toString(int playbackState) {
        switch (playbackState) {
            case 1:
                return "state_idle";
            case 2:
                return "state_buffering";
            case 3:
                return "state_ready";
            case 4:
                return "state_ended";
            default:
                return "unknown";
        }
    }
}
