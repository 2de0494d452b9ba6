/*
 * Wraps an ExoPlayer SimpleExoPlayer for audio playback, routes the audio through a
 * noise-suppression processor and a loudness processor that are switched on per source, and ties
 * playback to Android audio focus. The constructor only builds the processors and an internal
 * listener; init() must then create the player, and before init or after release most calls do
 * nothing, return -1 or return false. Loading runs loadFromString/loadUrl → loadUri →
 * prepareSource, which always leaves the player paused; startPlayback then requests focus and
 * starts. The player listener and the focus listener share pausedByTransientLoss to decide whether
 * a pause keeps or releases focus.
 */
package com.liulishuo.lingodarwin.center.lingoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.player.NoiseSuppressionProcessor;
import com.liulishuo.lingoplayer.LingoRenderersFactory;

import java.util.Locale;

public class LingoPlayer2 {

    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    private Context context;
    private SimpleExoPlayer player;
    private Player.EventListener playerEventListener;

    /**
     * Set by loadUri and cleared by stop and by a player error; isCurrentUri compares against it,
     * so it is null whenever nothing valid is loaded.
     */
    private Uri currentUri;

    /**
     * 创建 MediaSource 时使用的主线程 Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 播放速度
     */
    private float mSpeed = 1.0f;

    /**
     * 焦点获取方式：长期获取
     */
    private int audioFocusDurationHint = AudioManager.AUDIOFOCUS_GAIN;

    /**
     * 为 true 时，开始播放前不请求音频焦点
     */
    private boolean audioFocusDisabled = false;

    /**
     * 因短暂失去焦点而暂停时为 true，此时保留焦点请求以便重新获得焦点后恢复播放
     */
    private boolean pausedByTransientLoss = false;

    /**
     * Passed to createMediaSource for every source built from a URI.
     */
    private boolean useCache = false;

    /**
     * Both processors are created once in the constructor and handed to the renderers in init;
     * prepareSource only flips their active flags, so they must exist before init runs.
     */
    private NoiseSuppressionProcessor volumeProcessor;
    private LoudnessAudioProcessor normalizerProcessor;
    private DefaultTrackSelector trackSelector;

    public LingoPlayer2(Context context) {
        this.context = context;

        volumeProcessor = new NoiseSuppressionProcessor();
        normalizerProcessor = new LoudnessAudioProcessor();

        // Registered on the player in init; it is the only place that releases focus when playback
        // pauses, ends or fails.
        playerEventListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                AppLogger.d("LingoPlayer", "onPlayerStateChanged playWhenReady = %s playbackState = %d", playWhenReady,
                        playbackState);
                // Focus is released whenever playback is not meant to run or has ended, so a
                // paused or finished player does not keep other apps silent; a pause caused by a
                // transient focus loss keeps it so the focus-gain callback can resume playback.
                if ((!playWhenReady && !pausedByTransientLoss) || playbackState == Player.STATE_ENDED) {
                    abandonAudioFocus();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Clearing the URI makes isCurrentUri return false for the address that failed.
                currentUri = null;
                AppLogger.d("LingoPlayer", "onPlayerError error = %s", error);
                abandonAudioFocus();
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                AppLogger.d("LingoPlayer", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                AppLogger.d("LingoPlayer", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                AppLogger.d("LingoPlayer", "onLoadingChanged isLoading = %s", isLoading);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                AppLogger.d("LingoPlayer", "onPositionDiscontinuity, reason:%s", reason);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                AppLogger.d("LingoPlayer", "onPlaybackParametersChanged speed = %f pitch = %f", playbackParameters.speed,
                        playbackParameters.pitch);
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }
        };
    }

    public void init() {
        // Overriding buildAudioProcessors puts both processors into the player's audio path.
        LingoRenderersFactory renderersFactory = new LingoRenderersFactory(context, 5000L) {
            @Override
            protected AudioProcessor[] buildAudioProcessors() {
                // ExoPlayer applies audio processors in array order, so the noise-suppression
                // output is what the loudness processor receives.
                return new AudioProcessor[]{volumeProcessor, normalizerProcessor};
            }
        };

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector);
        player.addListener(playerEventListener);
        // The player starts paused; playback only begins through startPlayback.
        player.setPlayWhenReady(false);
    }

    /**
     * Nulling the player makes later calls no-ops; focus is released even if the player was
     * already gone, and init can build a fresh player afterwards.
     */
    public void release() {
        if (player != null) {
            player.release();

            player = null;
            trackSelector = null;
        }
        abandonAudioFocus();
    }

    /**
     * An empty string loads nothing and leaves the current URI and source untouched.
     */
    public void loadFromString(@NonNull String uriString, boolean noiseSuppressionActive, boolean loudnessNormalizerActive) {
        if (!TextUtils.isEmpty(uriString)) {
            loadUri(Uri.parse(uriString), noiseSuppressionActive, loudnessNormalizerActive);
        }
    }

    public void loadUrl(@NonNull String uriString) {
        loadFromString(uriString, false, false);
    }

    public void loadUri(@NonNull Uri uri, boolean noiseSuppressionActive, boolean loudnessNormalizerActive) {
        if (player == null) {
            return;
        }

        // The URI is recorded before preparation, so if loading then fails, onPlayerError clears
        // it again.
        currentUri = uri;
        prepareSource(MediaSourceProvider.Companion.createMediaSource(uri, mainHandler, useCache), noiseSuppressionActive,
                loudnessNormalizerActive);
    }

    public void prepareSource(@NonNull MediaSource mediaSource, boolean noiseSuppressionActive, boolean loudnessNormalizerActive) {
        if (player == null) {
            return;
        }

        // Pausing before prepare keeps a newly loaded source from starting by itself when the
        // previous one was playing; the caller must call startPlayback again.
        player.setPlayWhenReady(false);
        // The flags are set before prepare so they are already in place when the renderers
        // configure the processors for this source; the loudness processor only initializes its
        // normalizer when active at configure time.
        volumeProcessor.setActive(noiseSuppressionActive);
        normalizerProcessor.setActive(loudnessNormalizerActive);
        player.prepare(mediaSource);
        // Reapplies the stored speed (1.0 by default) after every prepare, with pitch kept at 1.0.
        player.setPlaybackParameters(new PlaybackParameters(mSpeed, 1.0f));
    }

    public void setAudioFocusDisabled(boolean disabled) {
        audioFocusDisabled = disabled;
    }

    /**
     * 判断给定地址是否为当前加载的音频
     */
    public boolean isCurrentUri(String uriString) {
        // Compares parsed URIs, so loading "a.mp3" and asking about "a.mp3" gives true; an empty
        // string or a null current URI gives false.
        if (!TextUtils.isEmpty(uriString)) {
            return Uri.parse(uriString).equals(currentUri);
        } else {
            return false;
        }
    }

    /**
     * Runs startPlayback but logs and swallows its exceptions, so a denied focus request leaves
     * the player paused without reaching the caller; the focus-gain callback uses this path.
     */
    @Deprecated
    public void start() {
        try {
            startPlayback();
        } catch (Exception ex) {
            AppLogger.e("LingoPlayer", ex, "LingoPlayer startMayThrowError");
        }
    }

    /**
     * 开始播放；未禁用音频焦点时先请求焦点，获取失败时抛出 {@link IllegalStateException}
     */
    public void startPlayback() {
        if (player == null) {
            return;
        }
        // Cleared on every start so that a later ordinary pause releases focus again.
        pausedByTransientLoss = false;

        if (!audioFocusDisabled) {
            AudioManager audioManager =
                    (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                throw new IllegalStateException("cannot get AudioManager");
            }
            // The same listener object is passed to abandonAudioFocus, which lets the system match
            // the request when focus is released.
            int result =
                    audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, audioFocusDurationHint);
            // On refusal the player stays paused and the exception carries the result code.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                String exceptionStr = String.format(Locale.ENGLISH, "audio focus:%d is not GRANTED", result);
                throw new IllegalStateException(exceptionStr);
            } else {
                player.setPlayWhenReady(true);
            }

        } else {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * 停止当前播放
     */
    public void stop() {
        // Without a player there is nothing to stop, and currentUri is left as it is.
        if (player == null) {
            return;
        }
        currentUri = null;
        // After stop the player is idle, so a source must be loaded again before startPlayback can
        // play anything.
        player.stop();
    }

    /**
     * 暂停当前播放
     */
    public void pause() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
    }

    public long getCurrentPosition() {
        if (player == null) {
            // -1 signals that no player exists.
            return -1;
        }
        return player.getCurrentPosition();
    }

    public long getDuration() {
        if (player == null) {
            return -1;
        }
        // ExoPlayer can also return C.TIME_UNSET here while the duration is not yet known.
        return player.getDuration();
    }

    public void addListener(Player.EventListener listener) {
        // Listeners added before init or after release are dropped, not queued, so they must be
        // added again once a player exists.
        if (player == null) {
            return;
        }
        player.addListener(listener);
    }

    public void removeListener(Player.EventListener listener) {
        if (player == null) {
            return;
        }
        player.removeListener(listener);
    }

    /**
     * Null before init and after release.
     */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        // Buffering counts as playing, since play has been requested; a paused, idle or ended
        // player does not.
        return player != null && player.getPlayWhenReady() &&
                (player.getPlaybackState() == Player.STATE_BUFFERING || player.getPlaybackState() == Player.STATE_READY);
    }

    /**
     * Reacts to system focus changes and does nothing once the player is released.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (player == null) {
                return;
            }
            // Permanent loss releases focus and stops, which also clears currentUri.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                abandonAudioFocus();
                stop();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // The flag is set before pause() so that when the player listener sees
                // playWhenReady false it keeps focus, allowing the later gain to resume.
                pausedByTransientLoss = true;
                pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // start() resets the transient flag, asks for focus again and sets playWhenReady;
                // any failure is only logged.
                start();
            }
        }
    };

    /**
     * Called from the player listener, the focus listener and release; it returns quietly when no
     * AudioManager is available.
     */
    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioManager.abandonAudioFocus(audioFocusListener);
    }
}
