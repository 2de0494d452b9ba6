/*
 * Adapts an ExoPlayer to the MediaController.MediaPlayerControl contract so a stock controller can
 * drive it. Position, duration and buffer queries pass straight through to the player, and an
 * unknown duration is reported as zero. start() and pause() flip the player's play-when-ready flag
 * and take or give up audio focus through the application's AudioManager. One shared focus
 * listener pauses playback when focus is lost, whether for good or transiently. An auto-replay
 * flag, on by default, makes start() rewind to the beginning once playback has ended.
 */
package com.liulishuo.lingodarwin.center.lmvideo;

import android.content.Context;
import android.media.AudioManager;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;
import com.liulishuo.lingodarwin.center.app.AppContext;

/**
 * {@link MediaController.MediaPlayerControl} implementation.
 *
 * <ul>
 * <li>Use {@link #setEnableAutoReplay(boolean)} to repeat video or not</li>
 * </ul>
 */
public class MediaPlayerAdapter implements MediaController.MediaPlayerControl {

    /**
     * Read only by start(); when true, an ended video restarts from zero instead of staying at its
     * end.
     */
    private boolean autoReplay = true;
    private final ExoPlayer player;

    public MediaPlayerAdapter(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Callers must not ask for an audio session id: this always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public int getCurrentPosition() {
        // While the duration is unknown the position is reported as zero, so a controller never
        // draws progress against an undefined length; otherwise the position is narrowed to int
        // milliseconds.
        final long playingDuration = player.getDuration();
        // -1: duration unknown
        return (playingDuration == -1L)
                ? 0
                : (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // Uses the same mapping as getCurrentPosition: an unknown duration of -1 becomes 0.
        final long playingDuration = player.getDuration();
        return (playingDuration == -1L)
                ? 0
                : (int) player.getDuration();
    }

    /**
     * Playing means the player wants to play and has not ended, so any other state, such as
     * buffering, counts as playing while play-when-ready is set.
     */
    @Override
    public boolean isPlaying() {
        // 5: playback ended
        return player.getPlaybackState() != 5
                && player.getPlayWhenReady();
    }

    @Override
    public void start() {
        // Rewinding first makes start() replay an ended video; without it, setting play-when-ready
        // on an ended player would not move it off the end.
        if (isAutoReplay() && player.getPlaybackState() == 5) {
            seekTo(0);
        }

        AudioManager audioManager = (AudioManager) AppContext.getApp()
                .getSystemService(Context.AUDIO_SERVICE);
        // Playback starts only if focus is granted; a refused request leaves the player paused
        // with no error.
        int status = audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        // Playback stops before focus is dropped, and the same listener instance is passed so the
        // focus manager can match it to the earlier request.
        player.setPlayWhenReady(false);
        AudioManager audioManager = (AudioManager) AppContext.getApp()
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(focusListener);
    }

    @Override
    public void seekTo(int milliseconds) {
        final long playingDuration = player.getDuration();
        long time;
        // With an unknown duration every seek goes to zero; otherwise the target is clamped to [0,
        // duration]. Example: duration 60000, seekTo(-500) gives 0 and seekTo(75000) gives 60000.
        if (playingDuration == -1L) {
            time = 0;
        } else {
            time = Math.min(Math.max(0, milliseconds), getDuration());
        }
        player.seekTo(time);
    }

    public boolean isAutoReplay() {
        return autoReplay;
    }

    public void setEnableAutoReplay(boolean autoReplay) {
        this.autoReplay = autoReplay;
    }

    /**
     * Shared by start() and pause(). Only the two loss kinds are handled; other changes, such as
     * regaining focus, are ignored, so playback never resumes by itself.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager audioManager = (AudioManager) AppContext.getApp()
                    .getSystemService(Context.AUDIO_SERVICE);

            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                audioManager.abandonAudioFocus(focusListener);
                pause();
            }
        }
    };
}
