/*
 * Wraps a VideoPlayer in a FrameLayout that holds a SurfaceView, a progress spinner and a retry
 * button. preparePlayer lazily builds the player from contentUri, registers this view and the
 * external listener, restores resumePosition and wires the media controller. release saves the
 * position and tears the player down, so the pair can restart playback at the same spot. Surface
 * callbacks attach and detach the drawing surface. Player state and error callbacks drive the
 * spinner, the retry button and keep-screen-on. The content URI and media controller must be set
 * before preparePlayer.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.liulishuo.lingodarwin.center.util.UserAgentHelper;
import com.liulishuo.overlord.course.CourseLogHolder;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.player.UriRendererBuilder;
import com.liulishuo.overlord.course.player.VideoController;
import com.liulishuo.overlord.course.player.VideoPlayer;

public class LMExoVideoView extends FrameLayout
        implements SurfaceHolder.Callback, View.OnClickListener,
        VideoPlayer.PlayerEventListener {
    private static final String TAG = "LMExoVideoView";
    private SurfaceView surfaceView;
    private View progressView;
    private View retryButton;
    private VideoController mediaController;
    private VideoPlayer player;
    /**
     * True only between building a new player and calling prepare on it, so later preparePlayer
     * calls on the same player just reattach the surface and optionally start.
     */
    private boolean needsPrepare;
    private Uri contentUri;
    private boolean keepScreenOn = false;
    private VideoPlayer.PlayerEventListener listener;
    /**
     * Written by release and sought to by the next player preparePlayer builds; it is zero until
     * the first release, so the first player starts from the beginning.
     */
    private long resumePosition;

    public LMExoVideoView(Context context) {
        super(context);
        init();
    }

    public LMExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setMediaController(VideoController mediaController) {
        this.mediaController = mediaController;
    }

    /**
     * Returns 0 while no player exists, for example before preparePlayer or after release.
     */
    public int getCurrentPosition() {
        if (player != null) {
            return player.getPlayerControl().getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null) {
            return player.getPlayerControl().getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.getPlayerControl().isPlaying();
        }
        return false;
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
        // Keep-screen-on is cleared even when there is no player to release.
        updateKeepScreenOn(false);
        if (player != null) {
            // Saved before release so a following preparePlayer resumes from here.
            resumePosition = player.getCurrentPosition();
            player.removeListener(listener);
            player.release();
            player = null;
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * mediaController is dereferenced whenever a new player is built, and contentUri is read when
     * that player is created, so both must be set first.
     */
    public void preparePlayer(boolean autoPlay) {
        if (player == null) {
            player = new VideoPlayer(getRendererBuilder());
            player.addListener(this);
            player.addListener(listener);
            player.seekTo(resumePosition);
            needsPrepare = true;
            mediaController.setMediaPlayer(player.getPlayerControl());
            mediaController.setEnabled(true);
            mediaController.setAnchorView(this);
        }
        if (needsPrepare) {
            player.prepare();
            needsPrepare = false;
        }
        // The surface is set on every call because surfaceCreated may have fired while no player
        // existed.
        player.setSurface(surfaceView.getHolder().getSurface());
        if (autoPlay) {
            start();
        }
    }

    public boolean getPlayWhenReady() {
        return player != null && player.getPlayWhenReady();
    }

    private VideoPlayer.RendererBuilder getRendererBuilder() {
        // Reads contentUri at call time, so a later setContentUri affects only the next player
        // that is built.
        return new UriRendererBuilder(getContext(), UserAgentHelper.getUserAgent(), contentUri);
    }

    /**
     * Only takes effect for players built after this call; the current player is not given the new
     * listener.
     */
    public void setListener(VideoPlayer.PlayerEventListener listener) {
        this.listener = listener;
    }

    private void init() {
        inflate(getContext(), CourseResources.layout.view_lm_videoview, this);
        surfaceView = (SurfaceView) findViewById(CourseResources.id.surface_view);
        surfaceView.getHolder().addCallback(this);
        progressView = findViewById(CourseResources.id.progress_view);
        retryButton = findViewById(CourseResources.id.retry_btn);
        progressView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // Retry hides itself, then releases the player (saving its position) and builds a fresh
        // one that resumes there and starts playing.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryButton.setVisibility(View.GONE);
                release();
                preparePlayer(true);
            }
        });
        setOnClickListener(this);
    }

    private void updateKeepScreenOn(boolean keep) {
        keepScreenOn = keep;
        applyKeepScreenOn();
    }

    private void applyKeepScreenOn() {
        surfaceView.setKeepScreenOn(keepScreenOn);
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setContentUri(Uri uri) {
        this.contentUri = uri;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without a player there is nothing to attach to yet; preparePlayer will attach the
        // surface itself.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the player from the surface before the holder's surface goes away.
            player.blockingClearSurface();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps toggle the controller only when neither the spinner nor the retry button is
        // showing, so they don't compete with those overlays.
        if (progressView.getVisibility() == View.GONE && retryButton.getVisibility() == View.GONE) {
            toggleMediaController();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        // playbackState: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended
        switch (playbackState) {
            case 3:
                text += "buffering";
                progressView.setVisibility(View.GONE);
                updateKeepScreenOn(playWhenReady);
                break;
            case 5:
                text += "ended";
                progressView.setVisibility(View.GONE);
                updateKeepScreenOn(false);
                break;
            case 1:
                text += "idle";
                progressView.setVisibility(View.GONE);
                updateKeepScreenOn(false);
                break;
            case 2:
                text += "preparing";
                progressView.setVisibility(View.VISIBLE);
                updateKeepScreenOn(playWhenReady);
                break;
            case 4:
                text += "ready";
                // Only the ready state hides the retry button; after an error it stays visible
                // until playback becomes ready or the user taps it.
                retryButton.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                updateKeepScreenOn(playWhenReady);
                break;
            default:
                text += "unknown";
                break;
        }
        CourseLogHolder.logger.log(TAG, text);
        // The controller is refreshed on every state change, including unknown states.
        mediaController.refresh();
    }

    @Override
    public void onPlayerError(Exception e) {
        // On any error the spinner is hidden, the retry button is offered and the screen may turn
        // off.
        progressView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        updateKeepScreenOn(false);
    }

    @Override
    public void onVideoSizeChanged(int width, int height,
                                   int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    private void toggleMediaController() {
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
    }

    public void setEnableAutoReplay(boolean enableAutoReplay) {
        // Does nothing before preparePlayer or after release; the flag is not stored in this view,
        // so it is not reapplied to a player built later.
        if (player == null || player.getPlayerControl() == null) {
            return;
        }
        player.getPlayerControl().setEnableAutoReplay(enableAutoReplay);
    }
}
