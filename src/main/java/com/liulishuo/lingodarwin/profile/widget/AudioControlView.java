/*
 * Shows a play/pause button, a seek bar and a time label for whichever LingoAudioPlayer is bound
 * through bindPlayer or setPlayer. One inner listener object handles button clicks, scrub gestures
 * and player state changes, and all of them end in updatePlayButton and updateProgress. While the
 * player is neither idle nor ended, updateProgress reposts itself, so the display refreshes about
 * once a second. The seeking flag is shared with the scrub callbacks and stops that polling from
 * overwriting the label during a drag.
 */
package com.liulishuo.lingodarwin.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.lingodarwin.profile.ProfileResources;
import com.liulishuo.lingoplayer.LingoAudioPlayer;
import com.liulishuo.lingoplayer.PlaybackEventListener;
import com.liulishuo.lingoplayer.view.LingoTimeBar;
import com.liulishuo.lingoplayer.view.SeekProgressView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class AudioControlView extends FrameLayout {
    private LingoAudioPlayer player;
    private LingoTimeBar progressBar;
    private ImageView playButton;
    private TextView totalTimeView;

    /**
     * The same listener is registered on the button, the time bar and the bound player, so
     * removing it from an old player detaches every player event at once.
     */
    private PlayerControlListener playerListener;

    /**
     * True between scrub start and stop; while set, updateProgress leaves the time label alone, so
     * the text written by onScrubMove stays visible.
     */
    private boolean seeking;

    /**
     * Posted by updateProgress to call itself again later; it is also the token passed to
     * removeCallbacks, which keeps at most one refresh queued.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };


    public AudioControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Because attachToRoot is true, inflate returns this view itself; the listener is created
        // first because bindViews registers it on the button and the bar.
        final View rootView = LayoutInflater.from(context).inflate(
                ProfileResources.LayoutResources.view_audio_progress_player,
                this, true);

        playerListener = new PlayerControlListener();

        bindViews(rootView);
    }


    private void bindViews(View rootView) {
        playButton = rootView.findViewById(ProfileResources.IdResources.control_icon);
        playButton.setOnClickListener(playerListener);

        progressBar = rootView.findViewById(ProfileResources.IdResources.audio_progress);
        progressBar.setListener(playerListener);

        totalTimeView = rootView.findViewById(
                ProfileResources.IdResources.audio_total_time);
    }


    public void setPlayer(LingoAudioPlayer player) {
        bindPlayer(player, null);
    }

    /**
     * Passing the player that is already bound returns before the callback field is replaced. A
     * null player unbinds without touching the views, since both update methods return early on
     * null.
     */
    public void bindPlayer(LingoAudioPlayer newPlayer, PlaybackCallback callback) {
        final LingoAudioPlayer existPlayer = this.player;

        if (existPlayer == newPlayer) {
            return;
        }

        playerListener.callback = callback;

        if (existPlayer != null) {
            existPlayer.removeListener(playerListener);
        }

        this.player = newPlayer;

        if (newPlayer != null) {
            newPlayer.addListener(playerListener);
        }

        refresh();
    }


    private void refresh() {
        updatePlayButton();
        updateProgress();
    }


    // update both progressBar and time view
    private void updateProgress() {
        final LingoAudioPlayer player = this.player;
        if (player == null) {
            return;
        }

        final long duration = player.getDuration();
        final long position = player.getCurrentPosition();
        final long bufferedPosition = player.getBufferedPosition();
        final int state = player.getPlaybackState();

        // playback states: 1 idle, 3 ready, 4 ended
        if (!seeking) {
            // Shows the placeholder for a negative duration, the full length once ended, and the
            // remaining time otherwise; for example, duration 125000 at position 5000 shows
            // "-02:00".
            if (duration < 0) {
                totalTimeView.setText("--:--");
            } else if (player.getPlaybackState() == 4) {
                totalTimeView.setText(formatTime(duration));
            } else {
                totalTimeView.setText(formatTime(duration - position));
            }
        }

        // When playback has ended the bar is reset to the start, while the label above shows the
        // full length.
        if (player.getPlaybackState() == 4) {
            progressBar.setPosition(0);
        } else {
            progressBar.setPosition(position);
        }

        progressBar.setBufferedPosition(bufferedPosition);
        progressBar.setDuration(duration);

        // Clearing any pending refresh first stops polling in the idle and ended states, and
        // avoids a doubled schedule when a state change and the runnable both call this.
        removeCallbacks(updateRunnable);

        if (state == 1 || state == 4) {
            return;
        }

        long delayMs;
        if (player.getPlayWhenReady() && state == 3) {
            // Aligns the next refresh with the next whole second of playback: position 12300 gives
            // 700 ms, and 12850 gives 150, which is under 200, so 1150 ms is used and that near
            // tick is skipped.
            delayMs = 1000 - (position % 1000);
            if (delayMs < 200) {
                delayMs += 1000;
            }
        } else {
            delayMs = 1000;
        }

        postDelayed(updateRunnable, delayMs);
    }

    private void updatePlayButton() {
        if (player == null) {
            return;
        }

        playButton.setImageResource(player.isPlaying()
                ? ProfileResources.DrawableRes2.ic_cc_pause_m
                : ProfileResources.DrawableRes2.ic_cc_play_m
        );
    }

    private String formatTime(long ms) {
        // Worked example: 3725000 ms gives 3725 s, 5 s, 2 min and 1 h, which formats as
        // "-1:02:05"; 125000 ms gives "-02:05". Every result starts with a minus sign.
        final long totalSeconds = ms / 1000L;
        final long seconds = totalSeconds % 60L;
        final long minutes = (totalSeconds / 60L) % 60L;
        final long hours = totalSeconds / 3600L;

        if (hours > 0L) {
            return String.format("-%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("-%02d:%02d", minutes, seconds);
        }
    }


    public interface PlaybackCallback {
        /**
         * when player start or resume to start
         *
         * @param progressSeconds the current progress in seconds
         */
        void onPlay(long progressSeconds);

        /**
         * when player pause
         *
         * @param progressSeconds the current progress in seconds
         */
        void onPause(long progressSeconds);
    }


    private final class PlayerControlListener extends PlaybackEventListener
            implements OnClickListener, SeekProgressView.ProgressViewListener {

        public PlaybackCallback callback;

        @Override
        public void onClick(View v) {
            // Clicks on other views only reach the tracker. An ended player rewinds to 0, and an
            // idle one is prepared again with its own uri, before start; callbacks get truncated
            // seconds, so 12850 ms reports 12.
            if (v == playButton && player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    if (callback != null) {
                        callback.onPause(player.getCurrentPosition() / 1000L);
                    }
                } else {
                    if (player.getPlaybackState() == 4) {
                        player.seekTo(0L);
                    } else if (player.getPlaybackState() == 1) {
                        player.prepare(player.getUri(), false);
                    }

                    player.start();
                    if (callback != null) {
                        callback.onPlay(player.getCurrentPosition() / 1000L);
                    }
                }
            }

            BehaviorTracker.INSTANCE.reportClick(v);
        }

        @Override
        public void onScrubStart(SeekProgressView view, long progress) {
            seeking = true;
        }

        @Override
        public void onScrubMove(SeekProgressView view, long progress) {
            if (player == null) {
                return;
            }
            final long duration = player.getDuration();
            // The remaining time here is measured from the drag position, not from the player's
            // position.
            totalTimeView.setText(formatTime(duration - progress));
        }

        @Override
        public void onScrubStop(SeekProgressView view, long progress, boolean canceled) {
            seeking = false;
            if (!canceled && player != null) {
                // A canceled scrub leaves the player where it was; the label is corrected by the
                // next updateProgress.
                player.seekTo(progress);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Calling updateProgress here restarts polling after a pause or buffering ends,
            // because it reschedules the runnable.
            updatePlayButton();
            updateProgress();
        }
    }
}
