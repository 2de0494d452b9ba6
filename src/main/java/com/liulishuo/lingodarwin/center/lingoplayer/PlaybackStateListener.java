/*
 * A Player.EventListener for a LingoPlayer2 that records the player position each time playback
 * becomes ready with play requested. When play is still requested and the state then turns idle,
 * or ended for the first time, it passes the position advanced since then to onPlaybackStarted,
 * which subclasses override. All other callbacks do nothing.
 */
package com.liulishuo.lingodarwin.center.lingoplayer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.liulishuo.lingodarwin.center.AppLogger;

public class PlaybackStateListener implements Player.EventListener {
    /**
     * Position when playback last became ready with play requested; 0 until then.
     */
    private long playbackStartPosition = 0;
    /**
     * The last seen state, kept so that consecutive ENDED callbacks report only once.
     */
    private int previousPlaybackState = Player.STATE_IDLE;
    private LingoPlayer2 lingoPlayer;

    public PlaybackStateListener(LingoPlayer2 lingoPlayer) {
        this.lingoPlayer = lingoPlayer;
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (lingoPlayer != null) {
            // READY can arrive again after buffering, which moves the recorded start position
            // forward.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                playbackStartPosition = lingoPlayer.getCurrentPosition();
            } else if ((playWhenReady && playbackState == Player.STATE_IDLE)
                    || (previousPlaybackState != Player.STATE_ENDED && playWhenReady &&
                    playbackState == Player.STATE_ENDED)) {
                // Ready at 1200 ms and ended at 5200 ms reports 4000; if the wrapped player no
                // longer exists, getCurrentPosition returns -1 and the value comes out negative.
                onPlaybackStarted(lingoPlayer.getCurrentPosition() - playbackStartPosition);
            }
            // Updated after the checks, so the ENDED test compares against the state seen before
            // this callback.
            previousPlaybackState = playbackState;
            AppLogger.d("PlayerListener", "PrevPlaybackState is %s",
                    previousPlaybackState);
        }
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    protected void onPlaybackStarted(long startupCost) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isShuffling) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }
}
