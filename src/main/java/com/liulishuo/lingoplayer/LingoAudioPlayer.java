/*
 * Audio variant of LingoPlayer that reacts to playback events and audio focus. The constructor
 * adds a listener to the shared player that calls onPlaybackFinished when playback ends, fails, or
 * goes idle while not set to play. onAudioFocusChange maps a full focus loss to stop, a transient
 * loss to pauseTemporarily, and either kind of focus gain to start.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlaybackException;

public class LingoAudioPlayer extends LingoPlayer {
    public LingoAudioPlayer(Context context) {
        super(context);
        player.addListener(new PlaybackEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 1: idle, 4: ended
                if ((!playWhenReady && playbackState == 1) || playbackState == 4) {
                    onPlaybackFinished();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                onPlaybackFinished();
            }
        });
    }

    @Override
    protected void onAudioFocusChange(int focusChange) {
        // Focus values that match none of these branches, such as a transient loss where ducking
        // is allowed, are ignored.
        if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS) {
            stop();
        } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pauseTemporarily();
        } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_GAIN) {
            start();
        } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            start();
        }
    }
}
