/*
 * Connects an activity to MusicService through a MediaBrowserCompat, then uses a
 * MediaControllerCompat built from the session token to send play, pause, seek and custom actions.
 * init() must run before onResume(), which connects. onPause() unregisters the controller callback
 * and disconnects. Each playback state change is wrapped into a MediaSession snapshot, stored as
 * currentState and passed to the progress listener; while playing, a single-thread scheduler posts
 * a tick every second to the Handler created with this object. The click listener reads
 * currentState to choose between loading a tapped Media as a new playlist and toggling pause or
 * play on the current one.
 */
package com.liulishuo.lingodarwin.center.service;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.service.util.MediaExtras;
import com.liulishuo.lingoplayer.view.SeekProgressView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public class MediaPlayerService {
    private MediaBrowserCompat mMediaBrowser;
    private MediaControllerCompat mMediaController;
    private BaseActivity activity;
    @Nullable
    private MediaControllerCompat.TransportControls mTransportControls;
    /**
     * Only times the ticks; the ticks themselves run through mHandler, which is bound to the
     * Looper of the thread that constructed this object.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private Handler mHandler = new Handler();
    /**
     * Holds the latest repeating tick task; stopProgressUpdates cancels it and
     * startProgressUpdates replaces it.
     */
    private ScheduledFuture<?> progressFuture;
    private MediaUpdateListener progressListener;
    private ConnectionListener connectionListener;
    private MediaSessionListener selectionListener;
    private PlayControlListener playControlListener;
    /**
     * Last snapshot built in onPlaybackStateChanged; it stays null until the first state arrives,
     * and the click listener treats null as STATE_NONE.
     */
    private MediaSession currentState;
    private UmsActionHost umsTracker;
    private String activityId;

    public interface PlayControlListener {
        void onPlayStart();
        void onPauseRequest();
    }

    public interface MediaSessionListener {
        void onMediaSelected(Media media);
    }

    public interface ConnectionListener {
        void onConnected();
        void onConnectionFailed();
        void onConnectionSuspended();
    }

    public interface ClickListener {
        void onClick(View view, Media media);
    }

    public interface MediaUpdateListener {
        void onStateUpdated(MediaSession state);
        void onProgressTick();
    }

    public MediaPlayerService(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only creates the browser; connecting happens in onResume, and isConnected() also needs this
     * to have run first.
     */
    public void init() {
        // Connect a media browser just to get the media session token.
        mMediaBrowser = new MediaBrowserCompat(activity, new ComponentName(activity, MusicService.class), connectionCallback, null);
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    // Receive callbacks from the MediaController and update the playback state.
    private MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onSessionDestroyed() {
            AppLogger.info("MusicServiceManager", "Session destroyed. Need to fetch a new Media Session");
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (state == null) {
                return;
            }
            AppLogger.info("MusicServiceManager", "Received playback state change to state ", state.getState());
            MediaPlayerService.this.onPlaybackStateChanged(state);
        }
    };

    /**
     * Only STATE_PLAYING starts ticks and each other listed state stops them; states not listed
     * leave the current schedule as it is, while a snapshot is still built and sent.
     */
    private void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                stopProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                startProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_CONNECTING:
                stopProgressUpdates();
                break;
        }

        MediaSession ms = new MediaSession(state);
        Bundle extras = state.getExtras();
        // Extras on the playback state win; when the state carries none, the controller's session
        // extras are read instead.
        if (state.getExtras() == null) {
            extras = mMediaController.getExtras();
        }
        ms.setMediaId(MediaExtras.getMediaId(extras));
        // A missing duration becomes -1, which MediaSession.getDurationOrDefault reports as
        // unknown.
        ms.setDuration(MediaExtras.getDuration(extras, -1L));
        ms.setPauseFromUser(MediaExtras.isPauseFromUser(extras, false));
        currentState = ms;
        if (progressListener != null) {
            progressListener.onStateUpdated(ms);
        }
    }

    public void setProgressListener(MediaUpdateListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Cancelling first keeps at most one repeating task alive; ticks then fire 100 ms after the
     * start and every 1000 ms after that, for example at 0.1 s, 1.1 s and 2.1 s.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        // Scheduling on a shut-down executor throws RejectedExecutionException, so after onDestroy
        // nothing is scheduled.
        if (!mExecutorService.isShutdown()) {
            progressFuture = mExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Posting moves the listener call off the scheduler thread onto the handler's
                    // thread.
                    mHandler.post(progressRunnable);
                }
            }, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        if (progressFuture != null) {
            // cancel(false) lets a tick that is already running finish; the future is kept, so
            // cancelling it again has no effect.
            progressFuture.cancel(false);
        }
    }

    // Receive callbacks from the MediaBrowser. Here we only deal with connection to service
    // with the right token
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            AppLogger.info("MusicServiceManager", "onConnected: session token ", mMediaBrowser.getSessionToken());
            // Registering the callback and then pushing the current playback state means the
            // listener sees the state present at connect time, not only later changes.
            mMediaController = new MediaControllerCompat(activity, mMediaBrowser.getSessionToken());
            mTransportControls = mMediaController.getTransportControls();
            mMediaController.registerCallback(controllerCallback);
            MediaControllerCompat.setMediaController(activity, mMediaController);
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
            onPlaybackStateChanged(mMediaController.getPlaybackState());
        }

        @Override
        public void onConnectionFailed() {
            AppLogger.info("MusicServiceManager", "onConnectionFailed");
            if (connectionListener != null) {
                connectionListener.onConnectionFailed();
            }
        }

        @Override
        public void onConnectionSuspended() {
            AppLogger.info("MusicServiceManager", "onConnectionSuspended");
            // With the transport controls cleared, play, pause, stop and seeks do nothing until
            // the next onConnected.
            mMediaController.unregisterCallback(controllerCallback);
            mTransportControls = null;
            mMediaController = null;
            MediaControllerCompat.setMediaController(activity, null);
            if (connectionListener != null) {
                connectionListener.onConnectionSuspended();
            }
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The shutdown check drops ticks that were posted before onDestroy; listener
            // exceptions are logged and not thrown into the handler's looper.
            if (progressListener != null && !mExecutorService.isShutdown()) {
                try {
                    progressListener.onProgressTick();
                } catch (Exception e) {
                    AppLogger.exception("MusicServiceManager", e, "expcetion from updateProgressRunnable status = %s", mExecutorService.isShutdown());
                }
            }
        }
    };

    /**
     * Ticks pause while the user scrubs, so they don't move the view under the finger; on release
     * the service seeks to the chosen time and restarts ticks.
     */
    private SeekProgressView.ProgressViewListener seekListener = new SeekProgressView.ProgressViewListener() {
        @Override
        public void onScrubStart(SeekProgressView progressView, long currentTimeInMillis) {
            stopProgressUpdates();
        }

        @Override
        public void onScrubStop(SeekProgressView progressView, long currentTimeInMillis, boolean fromUser) {
            if (mTransportControls != null) {
                mTransportControls.seekTo(currentTimeInMillis);
            }
            startProgressUpdates();
        }

        @Override
        public void onScrubMove(SeekProgressView progressView, long currentTimeInMillis) {
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopProgressUpdates();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The bar's progress value is sent to seekTo unchanged, so it is taken as a position
            // in milliseconds.
            if (mTransportControls != null) {
                mTransportControls.seekTo(seekBar.getProgress());
            }
            startProgressUpdates();
        }
    };

    @Deprecated
    public SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        return seekBarListener;
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onClick(View view, Media media) {
            // A tap with no media does nothing.
            if (media == null) {
                return;
            }

            int currentState = PlaybackStateCompat.STATE_NONE;
            if (MediaPlayerService.this.currentState != null) {
                currentState = MediaPlayerService.this.currentState.getState();
            }
            // The STATE_NONE test comes first, so a null currentState never reaches getMediaId().
            // If "a" is current and "b" is tapped, "b" is loaded; tapping "a" again falls through
            // to the pause/play switch.
            if (currentState == PlaybackStateCompat.STATE_NONE
                    || !media.getMediaId().equals(MediaPlayerService.this.currentState.getMediaId())) {
                Bundle extras = new Bundle();
                ArrayList<Media> medias = new ArrayList<>();
                medias.add(media);
                // The new playlist holds only the tapped item; the selection listener, tracking
                // and onPlayStart still fire when the transport controls are null.
                extras.putSerializable("mediaList", medias);
                if (mTransportControls != null) {
                    mTransportControls.sendCustomAction("loadNewPlayList", extras);
                }
                if (selectionListener != null) {
                    selectionListener.onMediaSelected(media);
                }
                if (MediaPlayerService.this.umsTracker != null) {
                    MediaPlayerService.this.umsTracker.doUmsAction("click_audio_play",
                            new Pair<>("activity_id", activityId));
                }
                if (MediaPlayerService.this.playControlListener != null) {
                    MediaPlayerService.this.playControlListener.onPlayStart();
                }
                return;
            }
            // For the same media in any state not listed here, such as buffering or connecting, a
            // tap does nothing.
            switch (currentState) {
                case PlaybackStateCompat.STATE_PLAYING:
                    // Pausing goes through the "pauseMedia" custom action with the user flag set;
                    // ticks stop at once instead of waiting for the state callback.
                    pauseFromUser(true);
                    stopProgressUpdates();
                    if (MediaPlayerService.this.umsTracker != null) {
                        MediaPlayerService.this.umsTracker.doUmsAction("click_audio_pause",
                                new Pair<>("activity_id", activityId));
                    }
                    if (MediaPlayerService.this.playControlListener != null) {
                        MediaPlayerService.this.playControlListener.onPauseRequest();
                    }
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_ERROR:
                    play();
                    // Media that can't resume restarts from position 0 right after play is sent.
                    if (!media.supportResume() && mTransportControls != null) {
                        mTransportControls.seekTo(0);
                    }
                    startProgressUpdates();
                    if (MediaPlayerService.this.umsTracker != null) {
                        MediaPlayerService.this.umsTracker.doUmsAction("click_audio_play",
                                new Pair<>("activity_id", activityId));
                    }
                    if (MediaPlayerService.this.playControlListener != null) {
                        MediaPlayerService.this.playControlListener.onPlayStart();
                    }
                    break;
            }
        }
    };

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setSelectionListener(MediaSessionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public boolean isConnected() {
        return mMediaBrowser.isConnected();
    }

    public void play() {
        if (mTransportControls != null) {
            mTransportControls.play();
        }
    }

    /**
     * Does nothing while disconnected. Unlike pause(), the
     * "pauseFromUser" extra lets the session record that the user paused.
     */
    public void pauseFromUser(boolean fromUser) {
        // The flag travels in the action's extras; with no transport controls the bundle is built
        // and dropped.
        Bundle extras = new Bundle();
        extras.putBoolean("pauseFromUser", fromUser);
        if (mTransportControls != null) {
            mTransportControls.sendCustomAction("pauseMedia", extras);
        }
    }

    /**
     * Uses the standard transport pause, which carries no pauseFromUser flag.
     */
    public void pause() {
        if (mTransportControls != null) {
            mTransportControls.pause();
        }
    }

    public void stop() {
        if (mTransportControls != null) {
            mTransportControls.stop();
        }
    }

    /**
     * Connects only when a browser exists and is not yet connected; a failure is logged, and
     * success arrives later through connectionCallback.onConnected.
     */
    public void onResume() {
        if (mMediaBrowser != null && !mMediaBrowser.isConnected()) {
            try {
                mMediaBrowser.connect();
            } catch (Exception e) {
                AppLogger.exception("MusicServiceManager", e, "connect fail");
            }
        }
    }

    /**
     * The callback is unregistered before the disconnect. mMediaController is kept, and the next
     * onConnected replaces it.
     */
    public void onPause() {
        if (mMediaController != null) {
            mMediaController.unregisterCallback(controllerCallback);
        }
        if (mMediaBrowser != null) {
            mMediaBrowser.disconnect();
        }
    }

    /**
     * After shutdown, startProgressUpdates schedules nothing and progressRunnable ignores ticks
     * that were already posted.
     */
    public void onDestroy() {
        stopProgressUpdates();
        mExecutorService.shutdown();
    }

    /**
     * activityId is sent as "activity_id" with each play and pause UMS action from the click
     * listener.
     */
    public void setTracking(UmsActionHost tracker, String activityId) {
        this.umsTracker = tracker;
        this.activityId = activityId;
    }
}
