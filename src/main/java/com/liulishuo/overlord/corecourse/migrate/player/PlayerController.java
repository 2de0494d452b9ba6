/*
 * Owns one SimpleExoPlayer for the course screens and manages audio focus around it. init must run
 * first: it builds the player with AppRenderersFactory and two audio processors, and every other
 * method does nothing or returns -1 while the player is null, before init or after release.
 * Loading switches the processors on or off for that source and prepares it paused; startPlayback
 * requests audio focus before playing. The focus listener pauses, stops or resumes the player,
 * while the player listener gives focus back on pause, end or error, with pausedByTransientLoss
 * shared between them so a transient loss keeps focus for the resume.
 */
package com.liulishuo.overlord.corecourse.migrate.player;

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
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.lingoplayer.MediaSourceProvider;
import com.liulishuo.lingodarwin.center.player.NoiseSuppressionProcessor;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.Locale;

/**
 * player controller
 *
 */
public class PlayerController {
  private DefaultTrackSelector trackSelector;
  private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
  private SimpleExoPlayer player;

  private Uri currentUri;

  private static final String TAG_FOR_PLAYER = "LingoPlayer";

  private Context context;
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Applied on every load; nothing in this class changes it from 1.
   */
  private float mSpeed = 1;
  private int audioFocusGain = AudioManager.AUDIOFOCUS_GAIN;
  private boolean ignoreAudioFocus = false;
  /**
   * Passed to MediaSourceProvider on each loadUri; it stays false here.
   */
  private boolean isCacheEnabled = false;
  /**
   * Set only on a transient focus loss, so the resulting pause keeps focus and a later
   * AUDIOFOCUS_GAIN resumes playback through start().
   */
  private boolean pausedByTransientLoss = false;

  /**
   * Created once and handed to each player built by init; only their active flags change per load.
   */
  private NoiseSuppressionProcessor effectProcessor = new NoiseSuppressionProcessor();
  private LoudnessNormalizingProcessor loudnessProcessor = new LoudnessNormalizingProcessor();

  public PlayerController(Context context) {
    this.context = context;
  }

  public void init() {
    // No DRM, mode 1 places extension video renderers after the core one, 5000 ms video joining
    // time, and the two processors in the order they are listed.
    AppRenderersFactory renderersFactory = new AppRenderersFactory(context, null, 1, 5000L,
        new AudioProcessor[] { effectProcessor, loudnessProcessor });
    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
    trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

    player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector);
    player.addListener(playerListener);
    player.setPlayWhenReady(false);
  }

  public void release() {
    if (player != null) {
      player.release();
      player = null;
      trackSelector = null;
    }

    // Runs even when there was no player, so focus is always given back.
    abandonAudioFocus();
  }

  public void loadUrl(@NonNull String url, boolean enableEffect, boolean normalizeLoudness) {
    // Null or empty URLs are ignored without any error.
    if (!TextUtils.isEmpty(url)) {
      loadUri(Uri.parse(url), enableEffect, normalizeLoudness);
    }
  }

  public void loadUrlDefault(@NonNull String url) {
    loadUrl(url, false, false);
  }

  public void loadUri(@NonNull Uri uri, boolean enableEffect, boolean normalizeLoudness) {
    if (player == null) {
      return;
    }

    currentUri = uri;
    MediaSource mediaSource = MediaSourceProvider.Companion.createMediaSource(uri, mainHandler, isCacheEnabled);
    loadMediaSource(mediaSource, enableEffect, normalizeLoudness);
  }

  public void loadMediaSource(@NonNull MediaSource mediaSource, boolean enableEffect, boolean normalizeLoudness) {
    if (player == null) {
      return;
    }
    // Pausing first keeps the new source from playing on its own after prepare.
    player.setPlayWhenReady(false);
    // The flags are set before prepare so they are in place when the new source's audio is
    // configured.
    effectProcessor.setActive(enableEffect);
    loudnessProcessor.setActive(normalizeLoudness);
    player.prepare(mediaSource);
    player.setPlaybackParameters(new PlaybackParameters(mSpeed, 1f));
  }

  public void setIgnoreAudioFocus(boolean ignoreAudioFocus) {
    this.ignoreAudioFocus = ignoreAudioFocus;
  }

  /**
   * Wraps startPlayback and logs instead of throwing; the focus listener resumes through here.
   */
  @Deprecated
  public void start() {
    try {
      startPlayback();
    } catch (Exception e) {
      CoreCourseLogger.logException(TAG_FOR_PLAYER, e, "LingoPlayer startMayThrowError");
    }
  }

  public void startPlayback() {
    if (player == null) {
      return;
    }
    // A refused request throws, e.g. a failed request gives "audio focus:0 is not GRANTED", and
    // playback does not start.
    if (!ignoreAudioFocus) {
      AudioManager audioManager = (AudioManager) AppContext.getApp().getSystemService(Context.AUDIO_SERVICE);
      if(audioManager == null) {
          throw new IllegalStateException("cannot get AudioManager");
      }
      int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, audioFocusGain);
      if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        final String format = String.format(Locale.ENGLISH, "audio focus:%d is not GRANTED", result);
        throw new IllegalStateException(format);
      }
      player.setPlayWhenReady(true);
    } else {
      player.setPlayWhenReady(true);
    }
    // Cleared so that any later pause releases focus again.
    pausedByTransientLoss = false;
  }

  public void stop() {
    if (player != null) {
      currentUri = null;
      player.stop();
    }
  }

  public void pause() {
    if (player != null) {
      player.setPlayWhenReady(false);
    }
  }

  public long getCurrentPosition() {
    if (player != null) {
      return player.getCurrentPosition();
    }
    // -1 marks that there is no player.
    return -1;
  }

  public long getDuration() {
    if (player != null) {
      return player.getDuration();
    }
    return -1;
  }

  /**
   * Called before init or after release, the listener is not stored and never receives events.
   */
  public void addListener(Player.EventListener playerListener) {
    if (player != null) {
      player.addListener(playerListener);
    }
  }

  public void removeListener(Player.EventListener playerListener) {
    if (player != null) {
      player.removeListener(playerListener);
    }
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public void seekTo(long positionMs) {
    if (player != null) {
      player.seekTo(positionMs);
    }
  }

  /**
   * True only while play is requested and the player is buffering or ready; paused, idle or ended
   * states give false.
   */
  public boolean isPlaying() {
    return player != null && player.getPlayWhenReady()
            && (player.getPlaybackState() == Player.STATE_BUFFERING|| player.getPlaybackState() == Player.STATE_READY);
  }

  private void abandonAudioFocus() {
    AudioManager am = (AudioManager) AppContext.getApp().getSystemService(Context.AUDIO_SERVICE);
    // Unlike startPlayback, a missing AudioManager is silently ignored here.
    if(am == null) {
        return;
    }
    am.abandonAudioFocus(audioFocusListener);
  }

  private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
    @Override
    public void onAudioFocusChange(int focusChange) {
      if (player != null) {
        // A permanent loss gives up focus and stops, which also clears currentUri; focus changes
        // other than these three, such as ducking, are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
          pausedByTransientLoss = false;
          abandonAudioFocus();
          stop();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
          pausedByTransientLoss = true;
          pause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && pausedByTransientLoss) {
          pausedByTransientLoss = false;
          // start() requests focus again and clears the flag.
          start();
        }
      }
    }
  };

  private Player.EventListener playerListener = new Player.EventListener() {
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
      CoreCourseLogger.logInfo(TAG_FOR_PLAYER, "onTimelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      CoreCourseLogger.logInfo(TAG_FOR_PLAYER, "onTracksChanged");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
      CoreCourseLogger.logInfo(TAG_FOR_PLAYER, "onLoadingChanged isLoading = %s", isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      CoreCourseLogger.logInfo(TAG_FOR_PLAYER, "onPlayerStateChanged playWhenReady = %s playbackState = %d", String.valueOf(playWhenReady), playbackState);
      // Focus is given up whenever playback is paused or ends, except for a pause caused by a
      // transient focus loss, so every start has to request it again.
      if (!pausedByTransientLoss && (playWhenReady == false || playbackState == Player.STATE_ENDED)) {
        abandonAudioFocus();
      }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
      // The failed source is forgotten and focus released, so playback needs a new load and start.
      currentUri = null;
      CoreCourseLogger.logInfo(TAG_FOR_PLAYER, "onPlayerError error = %s", error);
      abandonAudioFocus();
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      CoreCourseLogger.logInfo(TAG_FOR_PLAYER, "onPlaybackParametersChanged speed = %f pitch = %f", playbackParameters.speed, playbackParameters.pitch);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      CoreCourseLogger.logInfo(TAG_FOR_PLAYER, "onPositionDiscontinuity, reason:%s", reason);
    }
  };
}
