/*
 * Video variant of LingoPlayer that exposes the underlying SimpleExoPlayer and its components and
 * ties playback to an Android Lifecycle. The constructor's listener calls onPlaybackFinished on
 * errors and whenever the player is not set to play or has ended. Audio focus loss only pauses.
 * bindLifecycle registers a LifecycleHandler that saves the position and play intent on pause,
 * restores them on resume, and stops and releases the player on destroy.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class LingoVideoPlayer extends LingoPlayer {
    public LingoVideoPlayer(Context context) {
        super(context);
        player.addListener(new PlaybackEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Unlike the audio variant, any state with playWhenReady false counts as finished
                // here, not just the idle state.
                super.onPlayerStateChanged(playWhenReady, playbackState);
                // 4: playback ended
                if (!playWhenReady || playbackState == 4) {
                    onPlaybackFinished();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                super.onPlayerError(error);
                onPlaybackFinished();
            }
        });
    }

    @Override
    public void bindLifecycle(@NonNull Lifecycle lifecycle) {
        super.observeLifecycle(lifecycle, new LifecycleHandler());
    }

    @Override
    protected void onAudioFocusChange(int focusChange) {
        // Focus gains are ignored, so playback does not resume by itself after a transient loss.
        if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS || focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pause();
        }
    }

    public SimpleExoPlayer getExoPlayer() {
        return player;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public ExoPlayer.VideoComponent getVideoComponent() {
        return player.getVideoComponent();
    }

    public ExoPlayer.AudioComponent getAudioComponent() {
        return player.getAudioComponent();
    }

    @Nullable
    public TrackSelector getTrackSelector() {
        return player.getTrackSelector();
    }

    public int getRendererType(int rendererIndex) {
        return player.getRendererType(rendererIndex);
    }

    @Nullable
    public ExoPlaybackException getPlaybackError() {
        return player.getPlayerError();
    }

    public void setVideoSurface(@Nullable Surface surface) {
        player.setVideoSurface(surface);
    }

    /**
     * Saves the play state on pause and restores it on resume; after the player has gone idle it
     * rebuilds from uri.
     */
    class LifecycleHandler implements LifecycleObserver {
        /**
         * These defaults make a resume with no prior pause on an idle player call prepare(uri,
         * true, 0).
         */
        private boolean playWhenReadyOnPause = true;
        private long positionMs = 0;

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void release() {
            LingoVideoPlayer.this.stop();
            LingoVideoPlayer.this.release();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            // Captured before the pause call, so they reflect the player as it was when ON_PAUSE
            // arrived.
            positionMs = player.getCurrentPosition();
            playWhenReadyOnPause = player.getPlayWhenReady();
            LingoVideoPlayer.this.pause();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            // Without a uri there is nothing to restore or rebuild.
            if (uri == null) {
                return;
            }
            // 1: idle, 4: ended
            if (player.getPlaybackState() != 1) {
                // An ended player is rewound, so start plays from the beginning instead of staying
                // at the end.
                if (player.getPlaybackState() == 4) {
                    seekTo(0);
                }
                if (playWhenReadyOnPause) {
                    start();
                } else {
                    pause();
                }
            } else {
                // An idle player is rebuilt at the saved spot; for example, pausing at 42000 ms
                // while playing later gives prepare(uri, true, 42000).
                prepare(uri, playWhenReadyOnPause, positionMs);
            }
        }
    }
}
