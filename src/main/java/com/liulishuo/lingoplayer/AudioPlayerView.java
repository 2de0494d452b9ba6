/*
 * Compound view that inflates a play/pause/stop control layout and drives a LingoPlayer for one
 * uri. Clicks go through a ControlDispatcher, and the player's state changes come back through the
 * same inner listener to refresh which buttons show. Several views can share one player. A view
 * whose uri differs from the player's uri shows as not playing. A click on such a view first calls
 * the preparer's onCompleted to load its content, then starts playback. setPlayer moves the
 * listener between players, so only the current player updates the view.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.liulishuo.lingodarwin.R;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class AudioPlayerView extends FrameLayout {
  private final AudioPlayerListener playerListener;
  private final View playButton;
  private final View pauseButton;
  private final View stopButton;
  private LingoPlayer player;
  private ControlDispatcher controlDispatcher;
  private PlaybackCompletionCallback playbackPreparer;
  private Uri uri;

  public AudioPlayerView(@NonNull Context context) {
    this(context, null);
  }

  public AudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AudioPlayerView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    controlDispatcher = new DefaultControlDispatcher();
    playerListener = new AudioPlayerListener();

    // The default layout applies unless the controller_layout_id attribute overrides it. The
    // TypedArray is recycled even if the lookup throws.
    int controllerLayoutId = R.layout.view_audio_player_control;

    if (attrs != null) {
      TypedArray a =
          context
              .getTheme()
              .obtainStyledAttributes(attrs, R.styleable.AudioPlayerView, 0, 0);
      try {
        controllerLayoutId = a.getResourceId(
            R.styleable.AudioPlayerView_controller_layout_id, controllerLayoutId);
      } finally {
        a.recycle();
      }
    }

    LayoutInflater.from(context).inflate(controllerLayoutId, this);

    // Each button id is optional. A layout without one simply gets no listener or visibility
    // updates for that button.
    playButton = findViewById(R.id.exo_play);
    if (playButton != null) {
      playButton.setOnClickListener(playerListener);
    }
    pauseButton = findViewById(R.id.exo_pause);
    if (pauseButton != null) {
      pauseButton.setOnClickListener(playerListener);
    }
    stopButton = findViewById(R.id.exo_stop);
    if (stopButton != null) {
      stopButton.setOnClickListener(playerListener);
    }
  }

  /**
   * Null restores the default dispatcher, so onClick always has one to call.
   */
  public void setControlDispatcher(ControlDispatcher controlDispatcher) {
    this.controlDispatcher =
        controlDispatcher == null ? new DefaultControlDispatcher() : controlDispatcher;
  }

  public void setPlayer(LingoPlayer player) {
    // Returning early for the same player avoids adding the listener twice.
    if (this.player == player) {
      return;
    }
    if (this.player != null) {
      this.player.removeListener(playerListener);
    }
    this.player = player;
    if (player != null) {
      player.addListener(playerListener);
    }
    // With a null player isPlaying is false, so only play shows.
    updateButtons();
  }

  public void setPlaybackPreparer(PlaybackCompletionCallback playbackPreparer) {
    this.playbackPreparer = playbackPreparer;
  }

  /**
   * Playing means playWhenReady is set and the state is neither idle nor ended, so buffering and
   * ready both count.
   */
  private boolean isPlaying() {
    return player != null
        && player.getPlaybackState() != Player.STATE_ENDED
        && player.getPlaybackState() != Player.STATE_IDLE
        && player.getPlayWhenReady();
  }

  private void updateButtons() {
    boolean playing = isPlaying();
    // With a uri set, the view shows playing only when the player holds that same uri. Example:
    // one player is playing uri X; view A (uri X) shows pause and stop, while view B (uri Y) shows
    // play.
    if (uri != null && player != null) {
      playing = playing && uri.equals(player.uri);
    }

    if (playButton != null) {
      playButton.setVisibility(playing ? GONE : VISIBLE);
    }
    if (pauseButton != null) {
      pauseButton.setVisibility(playing ? VISIBLE : GONE);
    }
    if (stopButton != null) {
      stopButton.setVisibility(playing ? VISIBLE : GONE);
    }
  }

  /**
   * Only the buttons refresh here; the player is untouched until a click.
   */
  public void setUri(Uri uri) {
    this.uri = uri;
    updateButtons();
  }

  private final class AudioPlayerListener implements Player.EventListener,
      OnClickListener {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      updateButtons();
    }

    private void preparePlayback() {
      if (playbackPreparer != null) {
        playbackPreparer.onCompleted();
      }
    }

    @Override
    public void onClick(View view) {
      if (player != null) {
        // When the player holds another uri, any button loads this view's content through the
        // preparer and then starts playback.
        if (uri != null && !uri.equals(player.uri)) {
          preparePlayback();
          controlDispatcher.dispatchSetPlayWhenReady(player, true);
        } else if (view == playButton) {
          // Idle needs fresh content through the preparer. Ended seeks to the default position of
          // the current window before playback restarts.
          if (player.getPlaybackState() == Player.STATE_IDLE) {
            preparePlayback();
          } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekToWindow(player.getCurrentWindowIndex(), C.TIME_UNSET);
          }
          controlDispatcher.dispatchSetPlayWhenReady(player, true);
        } else if (view == pauseButton) {
          controlDispatcher.dispatchSetPlayWhenReady(player, false);
        } else if (view == stopButton) {
          // The default dispatcher stops with reset and also gives up audio focus.
          controlDispatcher.dispatchStop(player, true);
        }
      }
      // Reported for every click, even when no player is set.
      BehaviorTracker.INSTANCE.reportClick(view);
    }
  }

  /**
   * Play maps to start, which requests audio focus. Pause maps to pause, and stop to
   * stopAndAbandonFocus. Both methods always return true.
   */
  public static class DefaultControlDispatcher implements ControlDispatcher {
    @Override
    public boolean dispatchSetPlayWhenReady(LingoPlayer player, boolean playWhenReady) {
      if (playWhenReady) {
        player.start();
      } else {
        player.pause();
      }
      return true;
    }

    @Override
    public boolean dispatchStop(LingoPlayer player, boolean reset) {
      player.stopAndAbandonFocus(reset);
      return true;
    }
  }

  public interface ControlDispatcher {
    boolean dispatchSetPlayWhenReady(LingoPlayer player, boolean playWhenReady);

    boolean dispatchStop(LingoPlayer player, boolean reset);
  }
}
