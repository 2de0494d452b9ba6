/*
 * Wraps a SimpleExoPlayer built for a single uri and turns its callbacks into VideoViewListener
 * calls. Player.Listener events land in the anonymous listener, which updates the preparing flag
 * and then calls reportState. Each state report therefore carries the current playWhenReady and
 * the state mapped by getPlaybackState. Callers build the wrapper, add listeners and then call
 * prepare; switchUri repeats prepare for a new item, and release ends it. Playback commands go
 * straight to the SimpleExoPlayer or through the MediaPlayerAdapter made in the constructor.
 */
package com.liulishuo.lingodarwin.center.lmvideo;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player under LMExoVideoView: plays one uri and reports its state in the numbers
 * VideoManager reads (1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended). getPlayerControl is
 * the MediaPlayerControl that the VideoPlayerOptions controller drives.
 */
public class ExoVideoPlayer implements ExoPlayer {

    public interface VideoViewListener {

        void onPlaybackStateChanged(boolean playWhenReady, int state);

        void onPlayerError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final SimpleExoPlayer player;
    private final MediaPlayerAdapter playerControl;
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback while the
     * loops here walk a snapshot.
     */
    private final CopyOnWriteArrayList<VideoViewListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by prepare until the player first gets ready, so buffering before that is "preparing".
     */
    private boolean preparing;

    public ExoVideoPlayer(Context context, Uri uri) {
        // The media item is set but not prepared here; nothing loads until prepare is called.
        player = new SimpleExoPlayer.Builder(context).build();
        player.setMediaItem(MediaItem.fromUri(uri));
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Leaving preparing only at READY or ENDED keeps a BUFFERING right after prepare
                // reported as preparing until the first ready, while a later stall reports as
                // buffering. For example, prepare then buffering gives 2, ready gives 4, and a
                // stall afterwards gives 3.
                if (state == Player.STATE_READY || state == Player.STATE_ENDED) {
                    preparing = false;
                }
                reportState();
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // Pausing or resuming does not change the playback state, so the state is sent
                // again here to let listeners see the new playWhenReady.
                reportState();
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Cleared so that, after a failed load, buffering no longer reads as preparing
                // until prepare sets the flag again.
                preparing = false;
                for (VideoViewListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                for (VideoViewListener listener : listeners) {
                    listener.onVideoSizeChanged(videoSize.width, videoSize.height,
                            videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
                }
            }
        });
        playerControl = new MediaPlayerAdapter(this);
    }

    /**
     * Both values are read when the report is made, so the report follows what the player holds
     * then, not the arguments of the triggering callback.
     */
    private void reportState() {
        boolean playWhenReady = player.getPlayWhenReady();
        int state = getPlaybackState();
        for (VideoViewListener listener : listeners) {
            listener.onPlaybackStateChanged(playWhenReady, state);
        }
    }

    public MediaPlayerAdapter getPlayerControl() {
        return playerControl;
    }

    public void addListener(VideoViewListener listener) {
        // Null is ignored, so LMExoVideoView can pass a listener it never set.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(VideoViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * The flag is set before player.prepare so any buffering from here on reads as preparing. The
     * direct reportState lets listeners see the change without waiting for a player callback.
     */
    public void prepare() {
        preparing = true;
        player.prepare();
        reportState();
    }

    /**
     * Plays another uri from its start, keeping whether playback is wanted.
     */
    public void switchUri(Uri uri) {
        player.setMediaItem(MediaItem.fromUri(uri));
        prepare();
    }

    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    public void clearSurface() {
        player.clearVideoSurface();
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void release() {
        // Listeners are cleared before the player is released, so callbacks raised during or after
        // release reach no one; the SimpleExoPlayer cannot be used after release.
        listeners.clear();
        player.release();
    }

    @Override
    public int getPlaybackState() {
        // Maps ExoPlayer2 states onto this interface's constants; IDLE and any other value fall to
        // STATE_IDLE.
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                return preparing ? STATE_PREPARING : STATE_BUFFERING;
            case Player.STATE_READY:
                return STATE_READY;
            case Player.STATE_ENDED:
                return STATE_ENDED;
            default:
                return STATE_IDLE;
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public long getDuration() {
        // A negative duration, which the player reports while the length is unknown, becomes
        // UNKNOWN_TIME.
        long duration = player.getDuration();
        return duration < 0 ? UNKNOWN_TIME : duration;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }
}
