package com.liulishuo.lingodarwin.center.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.storage.AppPreferences;
import com.liulishuo.lingoplayer.LingoAudioPlayer;
import com.liulishuo.lingoplayer.LingoPlayer;
import com.liulishuo.lingoplayer.PlaybackEventListener;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Plays music according to requests coming from {@link MusicService}.
 */
public class MusicPlayer implements AudioManager.OnAudioFocusChangeListener {
    /**
     * onError codes: 1 when the cause is DetectMobileDataSource.ForbidException, 2 for any other
     * player error.
     */
    interface PlayerListener {
        void onCompletion();
        void onStateChanged(int state);
        void onError(int code, String error);
    }

    private AudioManager mAudioManager;

    private LingoPlayer player;

    private int mState;
    private final WifiManager.WifiLock mWifiLock;
    private final PowerManager.WakeLock mWakeLock;
    private volatile int mCurrentPosition;
    private volatile String currentMediaId;
    private PlayerListener listener;
    private final MusicService service;
    private boolean startPending;
    private boolean pauseFromUser;
    private boolean detectMobileData;

    private volatile boolean receiverRegistered;

    public static final String ACTION_CMD = "com.liulishuo.media.ACTION_CMD";
    public static final String CMD_PAUSE = "CMD_PAUSE";

    // The volume we set the media player to when we lose audio focus, but are allowed to reduce
    // the volume instead of stopping playback.
    public final static float VOLUME_DUCK = 0.2f;
    // The volume we set the media player when we have audio focus.
    public final static float VOLUME_NORMAL = 1.0f;

    // 0: no audio focus and can't duck, 1: no audio focus but can duck (play at a low volume), 2: focused
    private int audioFocusState = 0;

    private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    //Handles headphones coming unplugged. pause the music("pause" in playback module).
    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                AppLogger.info("Playback", "Headphones disconnected.");
                if (isPlaying()) {
                    // Send the same command as if the user had tried to pause:
                    Intent i = new Intent(context, MusicService.class);
                    i.setAction(ACTION_CMD);
                    i.putExtra("CMD_NAME", CMD_PAUSE);
                    service.startService(i);
                }
            }
        }
    };

    private boolean playWhenReady = true;

    /**
     * The key is today's date in GMT+8, so the flag switches at midnight in that zone whatever the
     * device zone is. The default-locale format means the key text depends on locale.
     */
    private static DateFormat dateFormat;
    static {
        dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public MusicPlayer(MusicService service) {
        this.service = service;
        mAudioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);

        // Create the Wifi lock (this does not acquire the lock, this just creates it)
        mWifiLock = ((WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "sample_lock");

        mWakeLock = ((PowerManager) service.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
        // Not reference-counted, so one release() frees any number of acquire() calls from
        // repeated play().
        mWakeLock.setReferenceCounted(false);
    }

    public boolean isConnected() {
        return true;
    }

    public void start() {

    }

    /**
     * Listeners are notified before release. The position is saved while the player still exists,
     * so getCurrentPosition returns it afterwards.
     */
    public void stop(boolean notifyListeners) {
        mState = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && listener != null) {
            listener.onStateChanged(mState);
        }
        mCurrentPosition = getCurrentPosition();
        requestAudioFocusAbandon();
        unregisterNoisyReceiver();
        relaxResources(true);
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    public void setState(int state) {
        this.mState = state;
    }

    public int getState() {
        return mState;
    }

    public boolean isPlaying() {
        // Also true while a start is pending, so unplugging headphones pauses a track that is
        // still loading.
        return startPending || this.player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        // Falls back to the last saved position when no player exists.
        return player != null ? (int) player.getCurrentPosition() : mCurrentPosition;
    }

    public void setDailyFlag(boolean dailyFlag) {
        String key = dateFormat.format(new Date());
        AppPreferences.INSTANCE.putBoolean(key, dailyFlag);
    }

    public boolean getDailyFlag() {
        String key = dateFormat.format(new Date());
        // Defaults to true on a day with no stored value.
        return AppPreferences.INSTANCE.getBoolean(key, true);
    }

    public long getDuration() {
        return player != null ? player.getDuration() : -1;
    }

    /**
     * startPending is set before requesting focus so configurePlayer knows to start. A changed
     * media id resets the position from the track's "position" extra (default 0), so new media
     * need non-null description extras; the same id keeps the saved position.
     */
    public void play(MediaSessionCompat.QueueItem track, boolean playWhenReady) {
        if (detectMobileData && isOnMobileData()) {
            mState = PlaybackStateCompat.STATE_ERROR;
            if (listener != null) {
                listener.onError(1, "playback over mobile data is disabled");
            }
            return;
        }
        startPending = true;
        requestAudioFocus();

        registerNoisyReceiver();

        String mediaId = track.getDescription().getMediaId();
        boolean mediaChanged = !TextUtils.equals(mediaId, currentMediaId);
        if (mediaChanged) {
            mCurrentPosition = track.getDescription().getExtras().getInt("position", 0);
            currentMediaId = mediaId;
        }

        this.playWhenReady = playWhenReady;

        // Only a paused player on the same media is reused. Every other case rebuilds playback
        // from the track's URI.
        if (mState == PlaybackStateCompat.STATE_PAUSED && !mediaChanged && player != null) {
            configurePlayer();
            // A paused player holds no locks (a track loaded paused took none), so starting it
            // takes them again.
            if (this.playWhenReady) {
                if (!mWifiLock.isHeld()) {
                    mWifiLock.acquire();
                }
                mWakeLock.acquire();
            }
        } else { // we have to use the "track" parameter to create a new MediaPlayer for it.
            mState = PlaybackStateCompat.STATE_STOPPED;
            // release everything except MediaPlayer
            relaxResources(false);
            Uri uri = track.getDescription().getMediaUri();
            createPlayerIfNeeded();
            mState = PlaybackStateCompat.STATE_BUFFERING;

            // Caching applies only to "listening" tracks and follows today's daily flag.
            String type = track.getDescription().getExtras().getString("type");
            if ("listening".equals(type)) {
                player.setCacheEnabled(getDailyFlag());
            } else {
                player.setCacheEnabled(false);
            }

            player.play(uri);

            if (this.playWhenReady) {
                configurePlayer();
            } else {
                startPending = false;
                pause();
                seekTo(mCurrentPosition);
            }

            // Both locks are held while loading to play or playing, and released by relaxResources
            // or stop; a track loaded paused takes none.
            if (this.playWhenReady) {
                mWifiLock.acquire();
                mWakeLock.acquire();
            }

            if (listener != null) {
                listener.onStateChanged(mState);
            }
        }
    }

    /**
     * While set, play() loads nothing over mobile data and reports error code 1, as a
     * DetectMobileDataSource refusal does.
     */
    public void setDetectMobileData(boolean detectMobileData) {
        this.detectMobileData = detectMobileData;
    }

    private boolean isOnMobileData() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isPauseFromUser() {
        return pauseFromUser;
    }

    public void pause() {
        pauseWithFlag(false);
    }

    /**
     * The state always becomes PAUSED. Only from PLAYING is the player paused and its position
     * saved; the player is kept but the locks are released.
     */
    public void pauseWithFlag(boolean pauseFromUser) {
        this.pauseFromUser = pauseFromUser;
        if (pauseFromUser) {
            startPending = false;
        }
        if (mState == PlaybackStateCompat.STATE_PLAYING) {
            // Pause media player.
            if (player != null && player.isPlaying()) {
                player.pause();
                mCurrentPosition = (int) player.getCurrentPosition();
            }
            // while paused, retain the player but release the locks
            relaxResources(false);
        }
        mState = PlaybackStateCompat.STATE_PAUSED;
        if (listener != null) {
            listener.onStateChanged(mState);
        }
        unregisterNoisyReceiver();
    }

    /**
     * The position is stored first so it is used even if a player is created later. A playing
     * player reports BUFFERING until it sends READY.
     */
    public void seekTo(int position) {
        AppLogger.info("Playback", "seekTo called with ", position);

        this.mCurrentPosition = position;

        if (player == null) {
            // If we do not have a current media player, simply update the current position
            if (listener != null) {
                listener.onStateChanged(mState);
            }
        } else {
            if (player.isPlaying()) {
                mState = PlaybackStateCompat.STATE_BUFFERING;
            }
            player.seekTo(position);
            if (listener != null) {
                listener.onStateChanged(mState);
            }
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    private void requestAudioFocus() {
        AppLogger.info("Playback", "tryToGetAudioFocus");
        if (audioFocusState != 2) {
            int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusState = 2;
            }
        }
    }

    private void requestAudioFocusAbandon() {
        AppLogger.info("Playback", "giveUpAudioFocus");
        if (audioFocusState == 2) {
            if (mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusState = 0;
            }
        }
    }

    /**
     * Reconfigures the player according to audio focus settings and starts/restarts it. This method
     * starts/restarts the MediaPlayer respecting the current audio focus state. So if we have focus,
     * it will play normally; if we don't have focus, it will either leave the MediaPlayer paused or
     * set it to a low volume, depending on what is allowed by the current focus settings.
     */
    private void configurePlayer() {
        AppLogger.info("Playback", "configMediaPlayerState. mAudioFocus=", audioFocusState);
        if (audioFocusState == 0) {
            if (mState == PlaybackStateCompat.STATE_PLAYING) {
                // If we don't have audio focus and can't duck, pause
                pause();
            }
        } else {  // we have audio focus:
            if (audioFocusState == 1) {
                if (player != null) {
                    player.setVolume(VOLUME_DUCK); // we'll be relatively quiet
                }
            } else {
                if (player != null) {
                    player.setVolume(VOLUME_NORMAL); // we can be loud
                }
            }
            // startPending is cleared only when focus exists; with focus 0 it stays set, so the
            // next gain starts playback.
            if (startPending && player != null && !player.isPlaying()) { // start/restart if stopped
                // we have audio focus, so please start the playback
                AppLogger.info("Playback", "configMediaPlayerState startMediaPlayer. seeking to ", mCurrentPosition);
                // If the player is already at the target, it is marked PLAYING at once; otherwise
                // it is BUFFERING until READY arrives.
                if (mCurrentPosition == player.getCurrentPosition()) {
                    mState = PlaybackStateCompat.STATE_PLAYING;
                    player.seekTo(mCurrentPosition);
                } else {
                    player.seekTo(mCurrentPosition);
                    mState = PlaybackStateCompat.STATE_BUFFERING;
                }
                player.start();
            }
            startPending = false;

        }

        if (listener != null) {
            listener.onStateChanged(mState);
        }
    }

    /**
     * Called when the audio focus of the system is updated.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        AppLogger.info("Playback", "onAudioFocusChange. focusChange=", focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // We have gained focus:
            audioFocusState = 2;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // We have lost focus and can't duck, so the playback is paused.
            audioFocusState = 0;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // We have temporarily lost focus; only a "can duck" loss keeps playing at a low volume
            audioFocusState = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ? 1 : 0;
            // A full transient loss while playing keeps startPending set so regaining focus
            // restarts playback.
            if (mState == PlaybackStateCompat.STATE_PLAYING && audioFocusState == 0) {
                startPending = true; // this will call mediaPlayer.start().
            }
        } else {
            AppLogger.verbose("Playback", "onAudioFocusChange: Ignoring unsupported focusChange: ", focusChange);
        }
        configurePlayer(); // Update the player state based on the change
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * Makes sure the media player exists and has been reset. This will create the media player
     * if needed, or reset the existing media player if one already exists.
     */
    private void createPlayerIfNeeded() {
        AppLogger.info("Playback", "createMediaPlayerIfNeeded. needed? ", this.player == null);
        if (this.player == null) {
            this.player = new LingoAudioPlayer(service);
            // Focus is handled by this class via onAudioFocusChange, not by the player.
            this.player.setIgnoreAudioFocus(true);
            this.player.addListener(new PlaybackEventListener() {

                private int previousState = Player.STATE_IDLE;
                private Handler handler = new Handler(Looper.getMainLooper());

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    super.onPlayerError(error);

                    mState = PlaybackStateCompat.STATE_ERROR;
                    if (listener != null) {
                        // The position is saved before reporting so a retry can resume there.
                        mCurrentPosition = (int) player.getCurrentPosition();
                        if (error.getCause() instanceof DetectMobileDataSource.ForbidException) {
                            listener.onError(1, error.getMessage());
                        } else {
                            listener.onError(2, error.getMessage());
                        }
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    super.onPlayerStateChanged(playWhenReady, playbackState);

                    if (playWhenReady && playbackState == Player.STATE_BUFFERING) {
                        mState = PlaybackStateCompat.STATE_BUFFERING;
                        if (listener != null) {
                            listener.onStateChanged(mState);
                        }
                    } else if (playWhenReady && playbackState == Player.STATE_READY) {
                        mState = PlaybackStateCompat.STATE_PLAYING;
                        if (listener != null) {
                            listener.onStateChanged(mState);
                        }
                    } else if (previousState != Player.STATE_ENDED && playbackState == Player.STATE_ENDED) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onCompletion();
                                }
                            }
                        });
                    }
                    previousState = playbackState;
                }
            });
        } else {
            // An existing player is stopped and reused rather than recreated.
            player.stop();
        }
    }

    /**
     * Releases resources used for playback: the wake locks and possibly the player.
     *
     * @param releaseMediaPlayer Indicates whether the Media Player should also be released or not
     */
    private void relaxResources(boolean releaseMediaPlayer) {
        AppLogger.info("Playback", "relaxResources. releaseMediaPlayer=", releaseMediaPlayer);

        // stop and release the Media Player, if it's available
        if (releaseMediaPlayer && player != null) {
            player.stop();
            player.release();
            player = null;
        }

        // we can also release the Wifi lock, if we're holding it
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }

        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private void registerNoisyReceiver() {
        // The flag prevents registering twice; unregister swallows IllegalArgumentException when
        // the receiver is not registered.
        if (!receiverRegistered) {
            service.registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            try {
                service.unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
            }
            receiverRegistered = false;
        }
    }
}
