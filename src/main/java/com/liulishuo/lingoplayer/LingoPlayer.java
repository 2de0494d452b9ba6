/*
 * Wraps a SimpleExoPlayer with audio-focus handling, media-source building and playback-session
 * reporting. prepare records the uri, builds a MediaSource from the cache, OkHttp and user-agent
 * settings, and applies the stored speed. It then calls start, which requests focus unless focus
 * is ignored, or pause. pause, stop and release all give focus back. A PlaybackAnalytics listener
 * passes each session's stats to the ResultCallback2 set through setListener or its aliases.
 * Subclasses hook the protected focus and playback methods, and a LifecycleHandler can release the
 * player when its lifecycle is destroyed.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.util.Clock;

public class LingoPlayer {

  protected final SimpleExoPlayer player;
  protected Context context;
  protected Uri uri;

  /**
   * The single receiver of session stats. setPlaybackReporter, setListener and
   * setPlayerAnalyticsListener all overwrite it.
   */
  private ResultCallback2 listener;
  /**
   * While null, getUserAgent falls back to LingoPlayerConfig.
   */
  private String userAgent = null;
  private boolean cacheEnabled = false;
  /**
   * Applied only at the next prepare, never to the source already playing.
   */
  protected float mSpeed = 1.0f;
  /**
   * The duration hint that start passes to requestAudioFocus.
   */
  private int focusGainHint = AudioManager.AUDIOFOCUS_GAIN;
  private boolean ignoreAudioFocus = false;
  private CacheProvider cacheProvider;

  private AudioManager.OnAudioFocusChangeListener focusChangeListener;

  private LingoPlayerConfig.CodecType codecType = null;

  /**
   * Receives the uri at each prepare. It forwards stats to whichever listener is set when a
   * session is reported, and drops them if none is set.
   */
  private PlaybackAnalytics mediaSourceTracker = new PlaybackAnalytics() {
    @Override
    protected void onSessionReport(PlaybackStats stats) {
      if (listener != null) {
        listener.onResult(stats);
      }
    }
  };

  protected LingoPlayer(Context context) {
    // Only the application context is kept, so the player holds no activity.
    this.context = context.getApplicationContext();
    // Focus changes go to the overridable onAudioFocusChange, which does nothing in this class.
    focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
      @Override
      public void onAudioFocusChange(int focusChange) {
        LingoPlayer.this.onAudioFocusChange(focusChange);
      }
    };
    // This overridable factory runs inside this constructor, before a subclass's own fields are
    // initialized.
    RenderersFactory renderersFactory = createRenderersFactory(context);

    // Captures the analytics collector the player creates so it can be detached below.
    final AnalyticsCollector[] holder = new AnalyticsCollector[1];

    // holder[0] is the collector given to the player. The casts below must come after it is
    // built.
    holder[0] = new AnalyticsCollector(Clock.DEFAULT);
    player = new SimpleExoPlayer.Builder(context, renderersFactory)
        .setTrackSelector(new DefaultTrackSelector(context))
        .setLoadControl(new DefaultLoadControl())
        .setAnalyticsCollector(holder[0])
        .build();

    // The renderers' video and audio events reach the collector inside the player, with no
    // listener to remove.
    player.removeListener((Player.EventListener) holder[0]);
    // With these removals done, session stats reach the caller only through mediaSourceTracker,
    // added next.
    player.removeMetadataOutput((MetadataOutput) holder[0]);
    player.addAnalyticsListener(mediaSourceTracker);
  }

  protected RenderersFactory createRenderersFactory(Context context) {
    return new LingoRenderersFactory(context);
  }

  public void setCacheEnabled(boolean enabled) {
    this.cacheEnabled = enabled;
  }

  /** Sets the listener that receives each playback session's stats. */
  public void setPlaybackReporter(ResultCallback2 reporter) {
    this.listener = reporter;
  }

  /** Sets the audio content type (C.CONTENT_TYPE_*, e.g. 1 for speech); audio focus stays with this class. */
  public void setAudioType(int contentType) {
    player.setAudioAttributes(new AudioAttributes.Builder().setContentType(contentType).build(), false);
  }

  /**
   * The per-player provider is checked first, then the global one. When both are null, null goes
   * to the builder as the cache.
   */
  Cache getCache() {
    if (cacheProvider != null) {
      return cacheProvider.getCache();
    }
    CacheProvider provider = LingoPlayerConfig.getCacheProvider();
    if (provider != null) {
      return provider.getCache();
    }
    return null;
  }

  /**
   * A fresh builder is made for each call, so cache, OkHttp and user-agent changes apply at the
   * next prepare. params may be null.
   */
  public MediaSource buildMediaSource(Uri uri, MediaSourceParams params) {
    return new MediaSourceBuilder()
        .setCustomResolver(params)
        .setUseOkHttp(cacheEnabled)
        .setCache(getCache())
        .setUserAgent(getUserAgent())
        .createMediaSource(uri, context);
  }

  /**
   * Abandons focus using the same listener that start registered, which is how the AudioManager
   * matches the request.
   */
  protected void abandonAudioFocus() {
    AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    audioManager.abandonAudioFocus(focusChangeListener);
  }

  public final int getFocusGainHint() {
    return focusGainHint;
  }

  public final void setFocusGainHint(int focusGainHint) {
    this.focusGainHint = focusGainHint;
  }

  public final boolean isIgnoreAudioFocus() {
    return ignoreAudioFocus;
  }

  public final void setIgnoreAudioFocus(boolean ignoreAudioFocus) {
    this.ignoreAudioFocus = ignoreAudioFocus;
  }

  /**
   * Returns whether it is playing.
   *
   * @return Returns whether it is playing.
   */
  public boolean isPlaying() {
    return player.getPlayWhenReady()
        && (player.getPlaybackState() == Player.STATE_BUFFERING
        || player.getPlaybackState() == Player.STATE_READY);
  }

  /**
   * Returns the buffered position reported by the underlying player.
   */
  public long getBufferedPosition() {
    return player.getBufferedPosition();
  }

  /**
   * Returns the playback position reported by the underlying player.
   */
  public long getCurrentPosition() {
    return player.getCurrentPosition();
  }

  public int getCurrentWindowIndex() {
    return player.getCurrentWindowIndex();
  }

  public long getDuration() {
    return player.getDuration();
  }

  public Uri getUri() {
    return uri;
  }

  public void setSpeed(float speed) {
    mSpeed = speed;
  }

  /**
   * Returns the playback state {@link Player#STATE_IDLE},
   * {@link Player#STATE_BUFFERING},
   * {@link Player#STATE_READY} or
   * {@link Player#STATE_ENDED}.
   *
   * @return The playback state.
   */
  public int getPlaybackState() {
    return player.getPlaybackState();
  }

  public boolean getPlayWhenReady() {
    return player.getPlayWhenReady();
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public void addTextOutput(TextOutput output) {
    player.addTextOutput(output);
  }

  public void removeTextOutput(TextOutput output) {
    player.removeTextOutput(output);
  }

  public void addListener(Player.EventListener eventListener) {
    player.addListener(eventListener);
  }

  public void removeListener(Player.EventListener eventListener) {
    player.removeListener(eventListener);
  }

  public void addAnalyticsListener(AnalyticsListener analyticsListener) {
    player.addAnalyticsListener(analyticsListener);
  }

  /**
   * Requests focus on the music stream with the current gain hint. If focus is refused,
   * playWhenReady is left unchanged and onAudioFocusDenied runs instead.
   */
  public void start() {
    if (!isIgnoreAudioFocus()) {
      AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
      int result = audioManager.requestAudioFocus(focusChangeListener,
          AudioManager.STREAM_MUSIC,
          getFocusGainHint());
      if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        player.setPlayWhenReady(true);
      } else {
        onAudioFocusDenied();
      }
    } else {
      player.setPlayWhenReady(true);
    }
  }

  /**
   * By default this forwards to onRequestAudioFocusFailed, so a subclass can override either hook.
   */
  protected void onAudioFocusDenied() {
    onRequestAudioFocusFailed();
  }

  /**
   * Called when start() was refused the audio focus, as onAudioFocusDenied() by default.
   */
  protected void onRequestAudioFocusFailed() {

  }

  /**
   * Does nothing here; subclasses react to focus changes.
   */
  protected void onAudioFocusChange(int focusChange) {

  }

  /**
   * Stops playing but keeps audio focus, unlike pause.
   */
  protected void suspendPlayback() {
    player.setPlayWhenReady(false);
  }

  /**
   * Pauses for a brief loss of audio focus: the focus is kept, so its return can resume playback.
   */
  protected void pauseTemporarily() {
    suspendPlayback();
  }

  /**
   * Called by subclasses when their playback has finished (ended, failed or gone idle): gives up
   * the audio focus that start() took.
   */
  protected void onPlaybackFinished() {
    abandonAudioFocus();
  }

  /**
   * Also abandons focus, so playing again needs start to request it anew.
   */
  public void pause() {
    suspendPlayback();
    abandonAudioFocus();
  }

  /**
   * playWhenReady is cleared before ExoPlayer's stop, which receives resetPosition as its reset
   * flag.
   */
  protected void stopPlayer(boolean resetPosition) {
    player.setPlayWhenReady(false);
    player.stop(resetPosition);
  }

  /**
   * Keeps the position and gives up focus.
   */
  public void stop() {
    stopAndAbandonFocus(false);
  }

  /**
   * As {@link #stopAndAbandonFocus(boolean)}; does not go through {@link #stop()}.
   */
  public void stop(boolean resetPosition) {
    stopAndAbandonFocus(resetPosition);
  }

  public void stopAndAbandonFocus(boolean resetPosition) {
    stopPlayer(resetPosition);
    abandonAudioFocus();
  }

  /**
   * ExoPlayer cannot be prepared again after release, so this instance is finished afterwards.
   */
  public void release() {
    player.release();
    abandonAudioFocus();
  }

  public void seekTo(long positionMs) {
    player.seekTo(positionMs);
  }

  public void seekToWindow(int windowIndex, long positionMs) {
    player.seekTo(windowIndex, positionMs);
  }

  public void setVolume(float volume) {
    player.setVolume(volume);
  }

  public void play(Uri uri) {
    // -1 means no seek after prepare.
    prepare(uri, true, -1L);
  }

  public void play(Uri uri, MediaSourceParams params) {
    prepare(uri, params, true, -1L);
  }

  public void prepare(Uri uri, boolean playWhenReady) {
    prepare(uri, playWhenReady, -1);
  }

  public void prepare(Uri uri, MediaSourceParams params, boolean playWhenReady) {
    prepare(uri, params, playWhenReady, -1);
  }

  public void prepare(Uri uri, boolean playWhenReady, long positionMs) {
    prepare(uri, null, playWhenReady, positionMs);
  }

  /**
   * Steps run in order: store the uri and pass it to the tracker, prepare the new source, apply
   * the speed, start or pause, then seek. A null uri only clears the stored and tracked uri, and
   * leaves current playback as it is. Example: prepare(u, false, 5000) prepares u, pauses, gives
   * up focus and seeks to 5000 ms.
   */
  public void prepare(Uri uri, MediaSourceParams params, boolean playWhenReady, long positionMs) {
    this.uri = uri;
    LingoLog.debug("LingoPlayer", String.format("prepare %s %b %d",
        uri, playWhenReady, positionMs));
    mediaSourceTracker.setUri(this.uri);
    if (this.uri != null) {

      player.prepare(buildMediaSource(this.uri, params));
      // Pitch stays 1.0, and the speed from setSpeed takes effect here.
      player.setPlaybackParameters(new PlaybackParameters(mSpeed, 1.0f));
      if (playWhenReady) {
        start();
      } else {
        pause();
      }
      // -1 keeps the default start position; any other value, 0 included, triggers a seek.
      if (positionMs != -1) {
        seekTo(positionMs);
      }
    }
  }

  /**
   * Posts message 100 to the player's application looper, so onComplete runs after messages
   * already queued there. With no looper, it runs at once on the calling thread.
   */
  public void notifyOnComplete(final PlaybackCompleteListener completeListener) {
    Looper looper = player.getApplicationLooper();
    if (looper != null) {
      new Handler(looper, new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
          if (msg.what == 100) {
            completeListener.onComplete();
            return true;
          }
          return false;
        }
      }).sendEmptyMessage(100);
    } else {
      completeListener.onComplete();
    }
  }

  public void bindToLifecycle(Lifecycle lifecycle) {
    bindToLifecycle(lifecycle, null);
  }

  /**
   * A given observer replaces the default LifecycleHandler, so the player is then released on
   * destroy only if that observer does it. A null lifecycle is ignored.
   */
  public void bindToLifecycle(Lifecycle lifecycle, LifecycleObserver lifecycleObserver) {
    if (lifecycle != null) {
      if (lifecycleObserver != null) {
        lifecycle.addObserver(lifecycleObserver);
      } else {
        lifecycle.addObserver(new LifecycleHandler());
      }
    }
  }

  /**
   * Releases the player when the lifecycle is destroyed.
   */
  public void bindLifecycle(Lifecycle lifecycle) {
    bindToLifecycle(lifecycle);
  }

  /**
   * As {@link #bindToLifecycle(Lifecycle, LifecycleObserver)}.
   */
  public void bindLifecycle(Lifecycle lifecycle, LifecycleObserver lifecycleObserver) {
    bindToLifecycle(lifecycle, lifecycleObserver);
  }

  /**
   * Adds the caller's observer to the lifecycle in place of the default one.
   */
  public void observeLifecycle(Lifecycle lifecycle, LifecycleObserver lifecycleObserver) {
    bindToLifecycle(lifecycle, lifecycleObserver);
  }

  /**
   * Uses LingoPlayerConfig's user agent while the field is null; that value may be null too.
   */
  private String getUserAgent() {
    if (userAgent == null) {
      return LingoPlayerConfig.getUserAgent();
    }
    return userAgent;
  }

  public void setListener(ResultCallback2 listener) {
    this.listener = listener;
  }

  /**
   * As {@link #setListener(ResultCallback2)}: receives each playback session's stats.
   */
  public void setPlayerAnalyticsListener(ResultCallback2 listener) {
    setListener(listener);
  }

  /**
   * An inner class bound to this player, added by bindToLifecycle when no observer is given.
   */
  class LifecycleHandler implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
      LingoPlayer.this.release();
    }
  }
}
