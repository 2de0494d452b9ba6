/*
 * Holds one PlaybackStateCompat together with the media id, duration and pause-from-user flag that
 * MediaPlayerService reads from extras. The state code is copied once at construction, while
 * getPosition() reads the wrapped state each time it is called.
 */
package com.liulishuo.lingodarwin.center.service;

import android.support.v4.media.session.PlaybackStateCompat;

import com.liulishuo.lingodarwin.center.service.util.MediaExtras;

public class MediaSession {
    private PlaybackStateCompat playbackState;
    private int state;
    private String mediaId;
    private long duration;
    private boolean pauseFromUser;

    /**
     * playbackState must not be null, because its state is read right away.
     */
    public MediaSession(PlaybackStateCompat playbackState) {
        this.playbackState = playbackState;
        this.state = playbackState.getState();
    }

    public void setPauseFromUser(boolean pauseFromUser) {
        this.pauseFromUser = pauseFromUser;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getState() {
        return state;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * A negative duration, such as the -1 written when extras have none, counts as unknown; for
     * example getDurationOrDefault(0) returns 0 in that case.
     */
    public long getDurationOrDefault(long defaultVal) {
        return duration >= 0 ? duration : defaultVal;
    }

    public long getPosition() {
        return MediaExtras.getPosition(playbackState);
    }

    @Override
    public String toString() {
        return "PlaybackState{" +
                "object=" + playbackState +
                ", state=" + state +
                ", mediaId='" + mediaId + '\'' +
                ", duration=" + duration +
                ", pauseFromUser=" + pauseFromUser +
                '}';
    }
}
