package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * A no-op adapter: subclasses override only the player events they need.
 */
public class PlaybackEventListener implements com.google.android.exoplayer2.h.a_2 {
    @Override
    public void a(ExoPlaybackException error) {
    }

    @Override
    public void a(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void a(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void aw(boolean value) {
    }

    @Override
    public void ax(boolean value) {
    }

    @Override
    public void b(PlaybackParameters playbackParameters) {
    }

    @Override
    public void cI(int reason) {
    }

    @Override
    public void d(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void xZ() {
    }
}
