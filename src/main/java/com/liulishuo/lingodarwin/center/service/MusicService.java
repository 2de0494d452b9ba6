/*
 * Runs a media-browser service that owns one media session and one MusicPlayer, keeping a list of
 * queue items and an index into it as the shared play position. Commands arrive in three ways:
 * start intents (pause, append, load, stop), session transport callbacks and custom actions on
 * SessionCallback, and player events through the PlayerListener methods. Each path edits the queue
 * or the index, then goes through handlePlay, handlePause or handleStop. These drive the player,
 * publish metadata and playback state to the session, and arm or clear a delayed-stop handler that
 * ends the service when nothing plays. Listening items also trigger local broadcasts asking for
 * more items, and tracking events.
 */
package com.liulishuo.lingodarwin.center.service;

import android.app.LauncherActivity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.MediaSessionCompat.QueueItem;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.common.UmsTracker;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.service.queue.PlayQueueUtils;
import com.liulishuo.lingodarwin.center.util.AnswerFeedbackPlayer;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves an empty browse tree under a single root id, so clients control playback through the
 * session and its custom actions rather than by browsing.
 */
public class MusicService extends MediaBrowserServiceCompat
        implements MusicPlayer.PlayerListener {

    private static final String TAG = "MusicService";
    /**
     * Root id returned to every client in onGetRoot; onLoadChildren sends an empty list for any
     * parent, so browsing never yields items.
     */
    private static final String MY_MEDIA_ROOT_ID = "__ROOT__";

    private MediaSessionCompat mediaSession;
    private MusicPlayer player;
    private SessionCallback sessionCallback;

    //播放控制
    private List<QueueItem> queue;
    /**
     * Position of the current item in queue, read by nearly every handler and rewritten by load,
     * append, add, remove, switch and completion. It is not range-checked when written;
     * handlePlay, updateMetadata, updatePlaybackState and the tracking methods check it with
     * PlayQueueUtils.isIndexPlayable before indexing.
     */
    private int queueIndex;
    /**
     * Carries the delayed stop; each pause or stop removes any pending message before queuing a
     * new one, so at most one countdown is live.
     */
    private DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);
    /**
     * Default idle time in milliseconds (30 seconds) before a paused or stopped service stops
     * itself.
     */
    private static final int STOP_DELAY = 30000;
    /**
     * True once handlePlay has started the service on itself, so it outlives unbinding clients;
     * cleared whenever the service stops itself.
     */
    private boolean serviceStarted;
    /**
     * Delay used by pause and stop; loadFromIntent raises it to Integer.MAX_VALUE for a non-empty
     * list, and loadNewPlayList puts it back to STOP_DELAY.
     */
    private int stopDelayMs = STOP_DELAY;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.log(TAG, "onCreate");

        queue = new ArrayList<>();

        //创建一个新的media session
        mediaSession = new MediaSessionCompat(this, TAG, new ComponentName(this,
                MediaButtonReceiver.class), null);
        // Publishing the token lets MediaBrowser clients connect to this session.
        setSessionToken(mediaSession.getSessionToken());

        //设置session的反馈
        sessionCallback = new SessionCallback();
        mediaSession.setCallback(sessionCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        //创建mediaPlayer
        player = new MusicPlayer(this);
        // Starting in STATE_NONE makes the first published playback state report no playback
        // rather than a stale value.
        player.setState(PlaybackStateCompat.STATE_NONE);
        player.setListener(this);
        player.start();

        Context context = getApplicationContext();
        // Tapping the session's UI opens LauncherActivity; FLAG_UPDATE_CURRENT reuses an existing
        // pending intent with the same request code and replaces its extras.
        Intent intent = new Intent(context, LauncherActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 99 /*request code*/,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mediaSession.setSessionActivity(pi);

        Bundle extras = new Bundle();
        mediaSession.setExtras(extras);

        // Publishes an initial state right away, so connected controllers see the action set and
        // STATE_NONE before anything plays.
        refreshPlaybackState();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // Media-button intents go to the session first; the custom commands come as the ACTION_CMD
        // action with a CMD_NAME extra.
        MediaButtonReceiver.handleIntent(mediaSession, startIntent);
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra("CMD_NAME");
            if ("com.liulishuo.media.ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command)) {
                    // Pause is applied only while actually playing, so a CMD_PAUSE on an idle
                    // player does not arm the delayed stop.
                    if (this.player != null && this.player.isPlaying()) {
                        pauseCurrent();
                    }
                } else if ("CMD_APPEND".equals(command)) {
                    appendFromIntent(startIntent);
                } else if ("CMD_LOAD".equals(command)) {
                    loadFromIntent(startIntent);
                } else if ("CMD_STOP".equals(command)) {
                    if (this.player != null) {
                        handleStop(null);
                    } else {
                        // Without a player there is nothing to stop, so the service just ends.
                        stopSelf();
                    }
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // delivers a null intent, which the null check above skips.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AppLogger.log(TAG, "onDestroy");

        // Always release the MediaSession to clean up resources
        // and notify associated MediaController(s).
        handleStop(null);
        // handleStop has just queued a delayed stop; removing it here keeps that message from
        // firing against a released session.
        delayedStopHandler.removeCallbacksAndMessages(null);
        mediaSession.release();
    }

    /**
     * Accepts every client without checking its package or uid.
     */
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(MY_MEDIA_ROOT_ID, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentMediaId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(Collections.<MediaBrowserCompat.MediaItem>emptyList());
    }

    //播放当前的队列
    private void playCurrent() {
        handlePlay(true);
    }

    /**
     * Plays the item at queueIndex, auto-playing only when autoPlay is true. It first cancels any
     * pending delayed stop, starts the service on itself once, and activates the session; these
     * setup steps run even if the index is not playable, in which case the player is left alone.
     * After play it publishes metadata, asks for neighbouring items and tracks the play.
     */
    private void handlePlay(boolean autoPlay) {
        AppLogger.log(TAG, "handlePlayRequest: mState=" + player.getState());

        // Cancelling here keeps a stop armed by an earlier pause from ending the service during
        // new playback.
        delayedStopHandler.removeCallbacksAndMessages(null);

        if (!serviceStarted) {
            AppLogger.e(TAG, "Starting service");
            // The MusicService needs to keep running even after the calling MediaBrowser
            // is disconnected. Call startService(Intent) and then stopSelf(..) when we no longer
            // need to play media.
            startService(new Intent(getApplicationContext(), MusicService.class));
            serviceStarted = true;
        }

        // The session is activated on first play so it receives media buttons and controllers see
        // its state.
        if (!mediaSession.isActive()) {
            mediaSession.setActive(true);
        }

        if (PlayQueueUtils.isIndexPlayable(queueIndex, queue)) {
            updateMetadata();
            player.play(queue.get(queueIndex), autoPlay);

            // These broadcasts fire only when the current item sits at an end of the queue and is
            // listening media; with a single listening item both fire.
            sendNextLoadBroadcast();
            sendPrevLoadBroadcast();
            reportListeningPlay();
        }
    }

    /**
     * playFromUser is passed to the player and later surfaces as the pauseFromUser extra in the
     * published playback state.
     */
    private void handlePause(boolean playFromUser) {
        AppLogger.log(TAG, "handlePauseRequest: mState=" + player.getState());

        player.pauseWithFlag(playFromUser);
        reportListeningPause();

        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is played.
        delayedStopHandler.removeCallbacksAndMessages(null);
        // After a non-empty loadFromIntent the delay is Integer.MAX_VALUE, so in effect a paused
        // service is then kept alive.
        delayedStopHandler.sendEmptyMessageDelayed(0, stopDelayMs);
    }

    private void pauseCurrent() {
        handlePause(false);
    }

    /**
     * Stops the player, reports the pause for listening items, publishes the state and stops the
     * service. The delayed stop is still re-armed, so if stopSelf does not end the service because
     * clients are still bound, the handler calls stopSelf again later unless playback has resumed.
     */
    private void handleStop(String withError) {
        AppLogger.log(TAG,"handleStopRequest: mState=" + player.getState() + " error=", withError);

        player.stop(true);

        reportListeningPause();

        delayedStopHandler.removeCallbacksAndMessages(null);
        delayedStopHandler.sendEmptyMessageDelayed(0, stopDelayMs);

        // Error code 0 means no error, so withError only appears in the log and the state shows
        // the player's own state.
        updatePlaybackState(0, withError);

        // service is no longer necessary. Will be started again if needed.
        stopSelf();
        // Cleared so that the next handlePlay calls startService again.
        serviceStarted = false;
    }

    /**
     * 构建Metadata
     */
    private MediaMetadataCompat buildMetadata(@NonNull QueueItem queueItem) {
        // Copies the item's description into session metadata: the description text fills both the
        // display description and the artist, the extras' type string becomes the album, and the
        // icon URI string fills all three art-URI keys.
        Uri iconUri = queueItem.getDescription().getIconUri();
        String iconUrl = iconUri == null ? null : iconUri.toString();
        MediaMetadataCompat metadataCompat = new MediaMetadataCompat.Builder()
                .putText(MediaMetadataCompat.METADATA_KEY_TITLE,
                        queueItem.getDescription().getTitle())
                .putText(MediaMetadataCompat.METADATA_KEY_ALBUM,
                        queueItem.getDescription().getExtras().getString("type"))
                .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                        queueItem.getDescription().getTitle())
                .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, queueItem
                        .getDescription().getDescription())
                .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, queueItem.getDescription()
                        .getDescription())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, queueItem.getDescription()
                        .getMediaId())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                        iconUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI,
                        iconUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                        iconUrl).build();
        metadataCompat.getBundle().putAll(queueItem.getDescription().getExtras());
        return metadataCompat;
    }

    /**
     * Publishes metadata for the current item at once, then loads its icon with Glide as a 400 dp
     * square bitmap and republishes the metadata with that bitmap when it arrives.
     */
    private void updateMetadata() {
        if (!PlayQueueUtils.isIndexPlayable(queueIndex, queue)) {
            String error = "Can't retrieve current metadata.";
            AppLogger.d(TAG, error);
            // An unplayable index is published as an error state carrying this message instead of
            // metadata.
            updatePlaybackState(3, error);
            return;
        }

        QueueItem queueItem = queue.get(queueIndex);

        MediaMetadataCompat metadata = buildMetadata(queueItem);
        // Set the proper album artwork on the media session, so it can be shown in the
        // locked screen and in other places.
        mediaSession.setMetadata(metadata);

        if (metadata.getDescription().getIconUri() != null) {
            String artUrl = metadata.getDescription().getIconUri().toString();
            Glide.with(this)
                    .asBitmap().load(artUrl)
                    .into(new SimpleTarget<Bitmap>(DensityUtil.dip2px(this, 400), DensityUtil.dip2px(this, 400)) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Built from the metadata published above, so only the album-art
                            // bitmap is added to it.
                            MediaMetadataCompat metadataWithArt = new MediaMetadataCompat.Builder(metadata)
                                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource)
                                    .build();
                            mediaSession.setMetadata(metadataWithArt);
                        }
                    });
        }
    }

    /**
     * Republishes the state with no error; called on create, on every player state change, and
     * after a listening queue wraps to its start.
     */
    private void refreshPlaybackState() {
        updatePlaybackState(0, null);
    }

    /**
     * 更新播放状态
     *
     * @param error 更新错误
     */
    private void updatePlaybackState(int error, String errorMessage) {
        AppLogger.log(TAG, "updatePlaybackState, playback state=" + player.getState());

        // The position stays unknown unless the player reports that it is connected.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (player != null && player.isConnected()) {
            position = player.getCurrentPosition();
        }

        // Actions are recomputed on each publish, so skip-to-next appears or disappears as the
        // current item changes.
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        int state = player.getState();

        // If there is an error message, send it to the playback state:
        if (error != 0) {
            // Error states are really only supposed to be used for errors that cause playback to
            // stop unexpectedly and persist until the user takes action to fix it.
            stateBuilder.setErrorMessage(error, errorMessage);
            // Any nonzero code overrides the player's state; for example onError(code, msg)
            // publishes STATE_ERROR carrying msg.
            state = PlaybackStateCompat.STATE_ERROR;
        }

        //set status
        stateBuilder.setState(state, position, 1, SystemClock.elapsedRealtime());

        // The same bundle goes on the playback state and on the session. It always carries
        // pauseFromUser, adds mediaId when the index is playable, and adds duration only while
        // playing or paused.
        Bundle extras = new Bundle();
        stateBuilder.setExtras(extras);
        extras.putBoolean("pauseFromUser", player.isPauseFromUser());

        if (PlayQueueUtils.isIndexPlayable(queueIndex, queue)) {
            QueueItem queueItem = queue.get(queueIndex);
            boolean needShowNotification = queueItem.getDescription().getExtras().getBoolean("needShowNotification", true);
            extras.putString("mediaId", queueItem.getDescription().getMediaId());

            if (player != null && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED)) {
                extras.putLong("duration", player.getDuration());
            }
        }

        mediaSession.setPlaybackState(stateBuilder.build());
        mediaSession.setExtras(extras);
    }

    /**
     * Play, pause and stop are always offered; skip-to-next is added only when the current index
     * is playable and its item is listening media. A null or empty queue returns the base set.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_STOP;

        if (queue == null || queue.isEmpty()) {
            return actions;
        }

        if (PlayQueueUtils.isIndexPlayable(queueIndex, queue) &&
                AnswerFeedbackPlayer.isListeningMedia(queue.get(queueIndex))) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        return actions;
    }

    /**
     * Advances to the next item when there is one, restoring its play-or-pause intent from the
     * isPlaying and paused extras that addToPlayList records; for example, an item saved with
     * isPlaying false is loaded without auto-play. At the end of the queue the index returns to 0:
     * a queue ending in a listening item stops only the player, and any other queue goes through
     * handleStop.
     */
    @Override
    public void onCompletion() {
        if (queueIndex < queue.size() - 1) {
            //「播放下一首」
            queueIndex++;
            QueueItem queueItem = queue.get(queueIndex);
            boolean isPlaying = queueItem.getDescription().getExtras().getBoolean("isPlaying", true);
            boolean paused =
                    queueItem.getDescription().getExtras().getBoolean("paused", false);
            if (!isPlaying || paused) {
                handlePlay(false);
            } else {
                handlePlay(true);
            }
        } else {
            // last item is a listening media: go back to the start without stopping the service
            if (!queue.isEmpty() && AnswerFeedbackPlayer.isListeningMedia(queue.get(queue.size() - 1))) {
                queueIndex = 0;
                // Only the player is stopped here; the service keeps running and no delayed stop
                // is armed.
                player.stop(true);
                reportListeningPause();
                refreshPlaybackState();

                // The position is zeroed only after reportListeningPause has read it for tracking.
                player.setCurrentPosition(0);
                return;
            }

            queueIndex = 0;
            handleStop(null);
            player.setCurrentPosition(0);
        }
    }

    /**
     * Every player state change is mirrored into the session's playback state.
     */
    @Override
    public void onStateChanged(int newState) {
        refreshPlaybackState();
    }

    @Override
    public void onError(int errorCode, String error) {
        updatePlaybackState(errorCode, error);
    }

    /**
     * Adds the extra_media_list items at the front when extra_append_position is 0, otherwise at
     * the end. Prepending shifts queueIndex by the added count so it still names the same item;
     * for example, index 2 with 3 items prepended becomes 5.
     */
    private void appendFromIntent(Intent startIntent) {
        List<Media> playList = (List<Media>) startIntent.getSerializableExtra("extra_media_list");
        List<QueueItem> appendList = sessionCallback.buildQueueItems(playList);
        int appendPos = startIntent.getIntExtra("extra_append_position", -1);
        if (appendPos == 0) {
            queue.addAll(0, appendList);
            queueIndex += appendList.size();
        } else {
            queue.addAll(appendList);
        }

        mediaSession.setQueue(queue);

        // If the player had stopped, playback moves on to the item after the current one and
        // auto-plays.
        if (player.getState() == PlaybackStateCompat.STATE_STOPPED) {
            queueIndex += 1;
            handlePlay(true);
        }
    }

    /**
     * Replaces the queue with extra_media_list and starts at extra_playing_index, which defaults
     * to 0.
     */
    private void loadFromIntent(Intent startIntent) {
        queue.clear();

        List<Media> playList = (List<Media>) startIntent.getSerializableExtra("extra_media_list");
        List<QueueItem> newList = sessionCallback.buildQueueItems(playList);
        queue.addAll(newList);

        if (!queue.isEmpty()) {//若不是空列表，将stop_delay_ms设置成最大值，可以避免播放过程中服务被停掉。
            stopDelayMs = Integer.MAX_VALUE;
        }

        mediaSession.setQueue(queue);

        // The index is taken as given; handlePlay leaves the player alone unless isIndexPlayable
        // accepts it.
        queueIndex = startIntent.getIntExtra("extra_playing_index", 0);
        playCurrent();
    }

    /**
     * Sends a local LOAD_PLAYBACK_LIST broadcast with type prev while the first item is playing
     * and is listening media.
     */
    private void sendPrevLoadBroadcast() {
        if (queueIndex == 0 &&
                AnswerFeedbackPlayer.isListeningMedia(queue.get(queueIndex))) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.LOAD_PLAYBACK_LIST");
            intent.putExtra("type", "prev");
            LocalBroadcastManager.getInstance(MusicService.this).sendBroadcast(intent);
        }
    }

    /**
     * Same broadcast without a type extra, sent while the last item is playing and is listening
     * media.
     */
    private void sendNextLoadBroadcast() {
        if (queueIndex == queue.size() - 1 &&
                AnswerFeedbackPlayer.isListeningMedia(queue.get(queueIndex))) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.LOAD_PLAYBACK_LIST");
            LocalBroadcastManager.getInstance(MusicService.this).sendBroadcast(intent);
        }
    }

    /**
     * Tracks listening_play with the item id and the player position in whole seconds, so 65400 ms
     * is reported as 65; items that are not listening media are not tracked.
     */
    private void reportListeningPlay() {
        if (PlayQueueUtils.isIndexPlayable(queueIndex, queue)) {
            QueueItem queueItem = queue.get(queueIndex);
            if (queueItem != null &&
                    AnswerFeedbackPlayer.isListeningMedia(queueItem)) {
                Map<String, String> extraData = new ArrayMap<>();
                extraData.put("id", queueItem.getDescription()
                        .getMediaId());
                extraData.put("progress", String.valueOf(player.getCurrentPosition() / 1000));
                UmsTracker.trackAction("listening_play", extraData);
            }
        }
    }

    /**
     * Counterpart for listening_pause, called on pause, stop and queue completion, always before
     * any position reset.
     */
    private void reportListeningPause() {
        if (PlayQueueUtils.isIndexPlayable(queueIndex, queue)) {
            QueueItem queueItem = queue.get(queueIndex);
            if (queueItem != null &&
                    AnswerFeedbackPlayer.isListeningMedia(queueItem)) {
                Map<String, String> extraData = new ArrayMap<>();
                extraData.put("id", queueItem.getDescription().getMediaId
                        ());
                extraData.put("progress", String.valueOf(player.getCurrentPosition() / 1000));
                UmsTracker.trackAction("listening_pause", extraData);
            }
        }
    }

    /**
     * Stops the service when its message fires, unless the player is playing at that moment; the
     * weak reference lets a destroyed service be collected while a message is still pending.
     */
    private static class DelayedStopHandler extends Handler {

        private final WeakReference<MusicService> serviceRef;

        private DelayedStopHandler(MusicService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicService service = serviceRef.get();
            if (service != null && service.player != null) {
                // Playback resumed after the stop was armed, so this stop is skipped; the next
                // pause or stop arms a new one.
                if (service.player.isPlaying()) {
                    AppLogger.log(TAG, "Ignoring delayed stop since the media player is in use.");
                    return;
                }
                AppLogger.log(TAG, "Stopping service with delay handler.");
                service.stopSelf();
                service.serviceStarted = false;
            }
        }
    }

    /**
     * Maps session transport controls and custom actions onto the queue and the handle methods,
     * and builds queue items from Media objects for the intent paths as well.
     */
    private final class SessionCallback extends MediaSessionCompat.Callback {

        /**
         * A play request with an empty queue is ignored.
         */
        @Override
        public void onPlay() {
            AppLogger.log(TAG, "play");

            if (queue != null && !queue.isEmpty()) {
                playCurrent();
            }
        }

        /**
         * Returns null instead of throwing when parsing fails, which leaves that URI unset in the
         * description.
         */
        private Uri parse(String url) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                AppLogger.d(TAG, "url parse error");
            }
            return uri;
        }

        /**
         * For http URLs the extra parameter is appended as a query string unless it is empty or
         * the extension is mp3; for example, a.m4a with extraParam t=1 becomes a.m4a?t=1. Other
         * URLs are used as given. The queue id is the media id's hashCode, so equal ids give equal
         * queue ids.
         */
        private QueueItem buildQueueItem(Media media) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("needShowNotification", media.needShowNotification());
            // Flags are kept in the description extras so that queue pruning and metadata can read
            // them from the QueueItem alone.
            bundle.putBoolean("shouldKeepInQueue", media.shouldKeepInQueue());
            bundle.putString("type", media.getType());

            String mediaUrl = media.getMediaUrl();
            if (media.getMediaUrl().startsWith("http")) {
                String extension = FileUtil.getExtension(mediaUrl).toLowerCase();
                if (TextUtils.isEmpty(media.getExtraParam())
                        || "mp3".equals(extension)) {
                    mediaUrl = media.getMediaUrl();
                } else {
                    mediaUrl = media.getMediaUrl() + "?" + media.getExtraParam();
                }
            }

            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId(media.getMediaId())
                    .setDescription(media.getMediaDescription())
                    .setTitle(media.getMediaTitle())
                    .setMediaUri(parse(mediaUrl))
                    .setIconUri(parse(media.getMediaIconUrl()))
                    .setExtras(bundle)
                    .build();
            return new QueueItem(description, media.getMediaId().hashCode());
        }

        private List<QueueItem> buildQueueItems(List<Media> playList) {
            List<QueueItem> queueItems = new ArrayList<>();
            for (Media media : playList) {
                queueItems.add(buildQueueItem(media));
            }
            return queueItems;
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
        }

        /**
         * Dispatches on the action name; unknown names do nothing beyond the superclass call.
         */
        @Override
        public void onCustomAction(String action, Bundle extras) {
            super.onCustomAction(action, extras);
            if ("pauseMedia".equals(action)) {
                //停止当前的播放媒体
                boolean pauseFromUser = extras.getBoolean("pauseFromUser", false);
                handlePause(pauseFromUser);
            } else if ("loadNewPlayList".equals(action)) {
                //加载新的列表
                List<Media> playList = (List<Media>) extras.getSerializable("mediaList");

                // Unlike loadFromIntent, this path always starts at index 0 and restores the
                // 30-second stop delay.
                queue.clear();
                queue.addAll(buildQueueItems(playList));
                queueIndex = 0;
                mediaSession.setQueue(queue);

                stopDelayMs = STOP_DELAY;
                playCurrent();
            } else if ("addToPlayList".equals(action)) {
                //添加单个media到播放列表中
                Media media = (Media) extras.getSerializable("media");
                if (queue.size() > 0) {
                    QueueItem oldQueueItem = queue.get(queueIndex);
                    //标记旧的媒体暂停还是播放
                    if (player.getState() == PlaybackStateCompat.STATE_PLAYING
                            || player.getState() == PlaybackStateCompat.STATE_BUFFERING
                            || player.getState() == PlaybackStateCompat.STATE_CONNECTING) {
                        oldQueueItem.getDescription().getExtras().putBoolean("isPlaying", true);
                    } else {
                        oldQueueItem.getDescription().getExtras().putBoolean("isPlaying", false);
                    }
                    //记录旧的媒体暂停时的位置
                    oldQueueItem.getDescription().getExtras().putInt("position", player.getCurrentPosition());
                }

                //构建构建新的queueItem
                QueueItem queueItem = buildQueueItem(media);

                //删除当前队列中不需要保留的item
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (!queue.get(i).getDescription().getExtras().getBoolean("shouldKeepInQueue", false)) {
                        queue.remove(i);
                    }
                }

                // The new item always goes first and becomes current, so kept items follow it, and
                // onCompletion later reaches them with their saved isPlaying flags.
                queue.add(0, queueItem);
                queueIndex = 0;
                mediaSession.setQueue(queue);

                playCurrent();
            } else if ("switchPlayingMedia".equals(action)) {
                //切换当前媒体
                String mediaId = extras.getString("extra_media_id");
                //更新当前的媒体id
                for (int i = 0; i < queue.size(); i++) {
                    // With duplicate ids the last match wins; with no match queueIndex is
                    // unchanged and the current item plays again.
                    if (queue.get(i).getDescription().getMediaId().equals(mediaId)) {
                        queueIndex = i;
                    }
                }
                handlePlay(true);
            } else if ("finish".equals(action)) {
                // Clearing the queue before handleStop means its tracking step finds no playable
                // item and reports nothing.
                queue.clear();
                queueIndex = 0;
                mediaSession.setQueue(queue);

                handleStop(null);
            } else if ("removeMedia".equals(action)) {
                String mediaId = extras.getString("extra_media_id");
                //从播放列表中删除此Media
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (mediaId.equals(
                            queue.get(i).getDescription().getMediaId())) {
                        queue.remove(i);
                        if (i < queueIndex) {
                            queueIndex--;
                        }
                        break;
                    }
                }
                mediaSession.setQueue(queue);
            } else if ("disableDetectMobileData".equals(action)) {
                //disable检测移动网络流量
                player.setDetectMobileData(false);
            } else if ("enableDetectMobileData".equals(action)) {
                //enable检测移动网络流量
                player.setDetectMobileData(true);
            }
        }

        @Override
        public void onSeekTo(long position) {
            AppLogger.log(TAG, "onSeekTo:", position);
            // The session's long position is narrowed to int for the player.
            player.seekTo((int) position);
        }

        @Override
        public void onPause() {
            AppLogger.log(TAG, "pause. current state=" + player.getState());
            pauseCurrent();
        }

        @Override
        public void onSkipToNext() {
            // Moves to the next index and wraps to 0 after the last item; for example, index 4 in
            // a 5-item queue goes to 0. Unlike handlePlay, it sends only the next-load broadcast
            // and does not touch the delayed stop.
            int qPos = (queueIndex + 1);
            if (qPos < 0) {
                qPos = 0;
            } else {
                qPos %= queue.size();
            }

            if (PlayQueueUtils.isIndexPlayable(qPos, queue)) {
                queueIndex = qPos;

                //播放新的音频
                updateMetadata();
                player.play(queue.get(queueIndex), true);
                sendNextLoadBroadcast();
                reportListeningPlay();
            }
        }

        @Override
        public void onStop() {
            AppLogger.log(TAG, "stop. current state=" + player.getState());
            handleStop(null);
        }
    }
}
