/*
 * Shows video from an ExoVideoPlayer on a child SurfaceView and keeps the player, the surface and
 * the controller in step. prepare builds the player on first use from the stored uri, listener and
 * controller, prepares it once, attaches the surface and can start playback. The surface callbacks
 * reattach or detach the surface as Android creates and destroys it. release drops the player but
 * keeps its position, so a later prepare rebuilds it and continues from there.
 */
package com.liulishuo.lingodarwin.center.lmvideo;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The video view that VideoPlayerFactory puts in its container: a surface for the
 * ExoVideoPlayer of the content uri, its controller anchored on this view; a tap shows or hides
 * the controller. With no player the getters report 0 or false and the controls are ignored.
 */
public class LMExoVideoView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener {

    private final SurfaceView surfaceView;
    private VideoPlayerOptions mediaController;
    private ExoVideoPlayer player;
    /**
     * True only between building a player and its first prepare, so calling prepare again on the
     * same player does not restart loading.
     */
    private boolean needsPrepare;
    private Uri contentUri;
    private ExoVideoPlayer.VideoViewListener listener;
    /**
     * Kept on release so the next prepare resumes there.
     */
    private long resumePosition;

    public LMExoVideoView(Context context) {
        this(context, null);
    }

    public LMExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // Fills the view so the video surface covers the whole frame.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The surface callbacks let the player follow the surface as it is created and destroyed.
        surfaceView.getHolder().addCallback(this);
        setOnClickListener(this);
    }

    public void setMediaController(VideoPlayerOptions mediaController) {
        this.mediaController = mediaController;
    }

    public void setListener(ExoVideoPlayer.VideoViewListener listener) {
        this.listener = listener;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setContentUri(Uri uri) {
        this.contentUri = uri;
    }

    /**
     * Switches a prepared player to the uri from its start; otherwise the uri waits for prepare.
     */
    public void switchContentUri(Uri uri) {
        this.contentUri = uri;
        // Reset so that a player built by the next prepare starts this uri at 0 rather than at the
        // old uri's position.
        resumePosition = 0;
        if (player != null) {
            player.switchUri(uri);
        }
    }

    /**
     * Builds the player when none exists (contentUri, listener and controller are read then).
     */
    public void prepare(boolean autoPlay) {
        if (player == null) {
            // For example, after release at 12,000 ms this builds a new player, seeks it to 12,000
            // and marks it for prepare, so playback picks up where it stopped.
            player = new ExoVideoPlayer(getContext(), contentUri);
            // The listener may be null here, and ExoVideoPlayer.addListener skips it. A listener
            // set later does not reach this player until the player is rebuilt.
            player.addListener(listener);
            player.seekTo(resumePosition);
            needsPrepare = true;
            if (mediaController != null) {
                // The controller gets the player's control adapter and this view as its anchor
                // only when a player is built.
                mediaController.setMediaPlayer(player.getPlayerControl());
                mediaController.setEnabled(true);
                mediaController.setAnchorView(this);
            }
        }
        if (needsPrepare) {
            player.prepare();
            needsPrepare = false;
        }
        // Set on every prepare and again from surfaceCreated, since the holder's surface may not
        // be created yet when prepare runs.
        player.setSurface(surfaceView.getHolder().getSurface());
        if (autoPlay) {
            start();
        }
    }

    public boolean getPlayWhenReady() {
        return player != null && player.getPlayWhenReady();
    }

    public boolean isPlaying() {
        return player != null && player.getPlayerControl().isPlaying();
    }

    public int getCurrentPosition() {
        return player != null ? player.getPlayerControl().getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null ? player.getPlayerControl().getDuration() : 0;
    }

    public void seekTo(int pos) {
        if (player != null) {
            player.getPlayerControl().seekTo(pos);
        }
    }

    public void start() {
        if (player != null) {
            player.getPlayerControl().start();
        }
    }

    public void pause() {
        if (player != null) {
            player.getPlayerControl().pause();
        }
    }

    public void release() {
        // Keep-screen-on is dropped even when no player exists.
        surfaceView.setKeepScreenOn(false);
        if (player != null) {
            // Saved before release so the next prepare resumes from here.
            resumePosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void setEnableAutoReplay(boolean enableAutoReplay) {
        if (player != null) {
            player.getPlayerControl().setEnableAutoReplay(enableAutoReplay);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the surface before Android frees it; surfaceCreated attaches the new one when
        // the view comes back.
        if (player != null) {
            player.clearSurface();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap does nothing when no controller is set.
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
    }
}
