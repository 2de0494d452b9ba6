package com.liulishuo.lingoplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerView;
import com.liulishuo.lingoplayer.LingoVideoPlayer;

/**
 * The player's video view: ExoPlayer's PlayerView (video surface, artwork, controller), with the
 * same attributes (Resources2.styleable.LingoVideoView), showing a {@link LingoVideoPlayer}'s
 * picture, and a full-screen switch that tells its {@link PlaybackControlView.FullScreenListener}.
 */
public class LingoVideoView extends PlayerView {
    private PlaybackControlView.FullScreenListener fullScreenListener;
    private boolean fullScreen;

    public LingoVideoView(Context context) {
        this(context, null);
    }

    public LingoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LingoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(@Nullable LingoVideoPlayer player) {
        setPlayer(player == null ? null : player.getPlayer());
    }

    public void setShowBuffering(boolean show) {
        setShowBuffering(show ? PlayerView.SHOW_BUFFERING_ALWAYS : PlayerView.SHOW_BUFFERING_NEVER);
    }

    public void setFullScreenListener(@Nullable PlaybackControlView.FullScreenListener listener) {
        fullScreenListener = listener;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Hears the controls being shown and hidden. */
    public void setControllerVisibilityListener(
            @Nullable final PlaybackControlView.VisibilityListener listener) {
        setControllerVisibilityListener(listener == null ? null
                : new com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener() {
                    @Override
                    public void onVisibilityChange(int visibility) {
                        listener.onVisibilityChange(visibility);
                    }
                });
    }

    /** Back leaves full screen: true when it did. */
    public boolean onBackPressed() {
        if (!fullScreen) {
            return false;
        }
        setFullScreen(false);
        return true;
    }

    /** Forgets the full-screen state without telling the listener. */
    public void reset() {
        fullScreen = false;
    }

    /** Switches full screen on or off and tells the listener when it changes. */
    public void setFullScreen(boolean fullScreen) {
        if (this.fullScreen == fullScreen) {
            return;
        }
        this.fullScreen = fullScreen;
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(fullScreen);
        }
    }
}
