package com.liulishuo.lingoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerView;
import com.liulishuo.lingoplayer.LingoVideoPlayer;

/**
 * The lingoplayer's video view: ExoPlayer's {@link PlayerView} showing a {@link LingoVideoPlayer}'s
 * picture with its controls and buffering spinner, and a full-screen switch that tells its
 * {@link PlaybackControlView.FullScreenListener}.
 */
public class LingoVideoView extends FrameLayout {
    private final PlayerView playerView;
    private PlaybackControlView.FullScreenListener fullScreenListener;
    private boolean fullScreen;

    public LingoVideoView(Context context) {
        this(context, null);
    }

    public LingoVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(@Nullable LingoVideoPlayer player) {
        playerView.setPlayer(player == null ? null : player.getPlayer());
    }

    public void setShowBuffering(boolean show) {
        playerView.setShowBuffering(show ? PlayerView.SHOW_BUFFERING_ALWAYS : PlayerView.SHOW_BUFFERING_NEVER);
    }

    /** One of ExoPlayer's {@code AspectRatioFrameLayout.RESIZE_MODE_*}. */
    public void setResizeMode(int resizeMode) {
        playerView.setResizeMode(resizeMode);
    }

    public void setFullScreenListener(@Nullable PlaybackControlView.FullScreenListener listener) {
        fullScreenListener = listener;
    }

    public boolean isFullScreen() {
        return fullScreen;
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
