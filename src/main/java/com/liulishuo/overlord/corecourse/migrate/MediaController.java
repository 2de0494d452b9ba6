/*
 * Drives a PlayerController through a PlayStatus state machine and reports to one
 * MediaStatusListener. prepare loads a URL and moves from Idle to Prepared. start needs Prepared
 * or Paused plus granted audio focus, and pause and stop act only from the states they check.
 * Every status change passes through updateStatus, which notifies the listener. While playing, one
 * low-priority scheduler thread samples position every 25 ms and posts it to the activity's UI
 * thread, under the same lock that release takes. Completion is detected from player state events.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.liulishuo.overlord.corecourse.migrate.player.PlayerController;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaController {
    private Object tag;

    private PlayerController player;
    private Activity activity;
    private PlayStatus status;

    /**
     * When true, start skips the focus request and treats focus as granted.
     */
    private boolean ignoreAudioFocus = false;

    private String url;

    private static final long PROGRESS_INTERVAL = 25;

    private ScheduledFuture progressFuture;

    public enum PlayStatus {
        Initialized,
        Idle,
        Prepared,
        Started,
        Stopped,
        Paused,
        End,
        Error,
        PlaybackCompleted;
    }

    public MediaController(Activity activity) {
        this.activity = activity;
        this.player = createPlayer(activity);
        this.status = PlayStatus.Idle;

    }

    public void setIgnoreAudioFocus(boolean ignoreAudioFocus) {
        this.ignoreAudioFocus = ignoreAudioFocus;
    }

    private PlayerController createPlayer(Context context) {
        player = new PlayerController(context);

        // The player does not handle focus itself; start and audioFocusListener handle it in this
        // class.
        player.setIgnoreAudioFocus(true);
        player.init();
        player.addListener(playerListener);
        return player;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager audioManager = ((AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE));

            // Only permanent loss stops playback; transient losses leave it running.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
                stop();
            }
        }
    };

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return status == PlayStatus.Started;
    }


    /**
     * Set when the ended state is first seen and cleared when the following idle state reports
     * completion, so each end of playback stops the player once and notifies once.
     */
    private AtomicBoolean playbackEnded = new AtomicBoolean(false);

    private Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // Stop once when playback ends; completion is reported when the player then turns idle.
            if (playWhenReady && state == Player.STATE_ENDED) {

                if (playbackEnded.compareAndSet(false, true)) {
                    // Pausing before stop turns playWhenReady false, which lets the idle event
                    // after stop match the completion branch below.
                    player.pause();
                    player.stop();
                }
            } else if (!playWhenReady && state == Player.STATE_IDLE) {
                if (playbackEnded.compareAndSet(true, false)) {
                    updateStatus(PlayStatus.PlaybackCompleted);
                    if (playbackListener != null) {
                        playbackListener.onCompletion();
                    }
                }
            }

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            CoreCourseLogger.logException("MediaController", error, "play error");
            updateStatus(PlayStatus.Error);
        }
    };

    /**
     * A single worker at minimum priority runs the progress task; rejected tasks, such as those
     * submitted after shutdown, are ignored instead of throwing.
     */
    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    }, new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    });


    public void prepare(String dataSource, boolean autoPlay, boolean looping) {
        try {
            url = dataSource;
            player.pause();
            player.stop();

            updateStatus(PlayStatus.Idle);
            if (!TextUtils.isEmpty(url) && status == PlayStatus.Idle) {

                String path;
                if(url.startsWith("assets:")){
                    path = "file:///android_asset/" + url.substring(7);
                }else{
                    path = url;
                }
                CoreCourseLogger.logInfo("MediaController", "prepare path: %s", path);

                player.loadUrl(path, false, looping);
                updateStatus(PlayStatus.Prepared);
                if (autoPlay) {
                    start();
                }
            } else {
                // An empty or null URL ends in Error instead of Prepared.
                updateStatus(PlayStatus.Error);
            }

        } catch (Exception e) {
            CoreCourseLogger.logInfo(this, formatError(e, "exception from setData"));
            updateStatus(PlayStatus.Error);
        }
    }


    @NonNull
    public static String formatError(@NonNull Throwable th, @Nullable String formatStr, Object... args) {
        String msg;
        try {
            // A bad format string does not throw; its exception message takes the place of the
            // text.
            msg = formatStr != null ? String.format(formatStr, args) : "";
        } catch (Exception e) {
            msg = e.getMessage();
        }

        // The result is three lines: the throwable's message, the formatted text, then the full
        // stack trace.
        return String.format("%s\n%s\n%s", th.getMessage(), msg, Log.getStackTraceString(th));
    }

    /**
     * The player has one volume for both channels, so the louder of the two is used.
     */
    public void setVolume(float left, float right) {
        if (player.getPlayer() != null) {
            // For example, setVolume(0.2f, 0.8f) plays at 0.8.
            player.getPlayer().setVolume(Math.max(left, right));
        }
    }

    public void setData(String dataSource) {
        prepare(dataSource, false, false);
    }

    public void start() {
        // Starts at 1, the value of AUDIOFOCUS_REQUEST_GRANTED, so ignoring focus or lacking an
        // AudioManager counts as granted.
        int ret = 1;
        if (!ignoreAudioFocus) {
            AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                ret = audioManager.requestAudioFocus(audioFocusListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }

        // A denied request, or any other status such as Stopped or Error, leaves playback
        // untouched; after stop, prepare is needed before start works again.
        if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && (this.status == PlayStatus.Prepared || this.status == PlayStatus.Paused)) {
            player.start();
            startProgressUpdates();
            updateStatus(PlayStatus.Started);
        }

    }

    public void pause() {
        if (this.status == PlayStatus.Started) {
            player.pause();
            stopProgressUpdates();
            updateStatus(PlayStatus.Paused);
        }
    }


    public void stop() {
        // In other states, such as Idle, End or PlaybackCompleted, stop is a no-op.
        if (this.status == PlayStatus.Paused || this.status == PlayStatus.Prepared || this.status == PlayStatus.Started) {
            player.pause();
            player.stop();
            stopProgressUpdates();
            updateStatus(PlayStatus.Stopped);
        }
    }

    public void release() {
        tag = null;

        // Removed first so player events raised during release do not reach this controller.
        player.removeListener(playerListener);

        // Shares the lock with ProgressTask, so a running sample never overlaps the release, and
        // later samples see a null activity and post nothing.
        synchronized (this) {
            activity = null;
            player.release();
        }
        scheduler.shutdown();
        updateStatus(PlayStatus.End);

        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }

        if (activity != null) {
            activity = null;
        }
    }

    public interface MediaStatusListener {
        void onStatusChanged(PlayStatus status);

        void onCompletion();

        void onProgress(int progress, int max);
    }


    private MediaStatusListener playbackListener;

    public void setStatusListener(MediaStatusListener listener) {
        playbackListener = listener;
    }


    private void updateStatus(PlayStatus status) {
        this.status = status;
        CoreCourseLogger.logInfo(this, "filePath = %s status = %s", url, status.name());
        // Listener exceptions are caught, so the status is set even when the callback fails.
        try {
            if (playbackListener != null) {
                playbackListener.onStatusChanged(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startProgressUpdates() {
        // A new task is scheduled only when none exists or the last one was cancelled or finished,
        // so repeated start calls never run two samplers.
        if (progressFuture != null && progressFuture.isCancelled() || (progressFuture != null && progressFuture.isDone()) || progressFuture == null) {
            ProgressTask progressTask = new ProgressTask();
            progressFuture = scheduler.scheduleWithFixedDelay(progressTask, 0, PROGRESS_INTERVAL,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        if (progressFuture != null) {
            // cancel(true) may interrupt a sample in progress; clearing the field lets the next
            // start schedule afresh.
            progressFuture.cancel(true);
            progressFuture = null;
        }

    }

    public class ProgressTask implements Runnable {

        @Override
        public void run() {
            synchronized (MediaController.this) {
                // Samples only while the player is playing and reports a positive duration, so
                // nothing is posted before the media length is known.
                if (activity != null && player != null && player.isPlaying() && player.getDuration() > 0) {
                    final int pos = (int) player.getCurrentPosition();
                    final int max = (int) player.getDuration();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(pos, max);
                        }
                    });
                }
            }
        }
    }

    private void onProgress(int pos, int max) {
        // Rechecked on the UI thread because pause or stop may have happened after the sample was
        // taken.
        if (playbackListener != null && isPlaying()) {

            playbackListener.onProgress(pos, max);
        }
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public int getDuration() {
        return (int) player.getDuration();
    }

}
