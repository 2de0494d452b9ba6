package com.liulishuo.lingoplayer.view;

/**
 * The lingoplayer's playback controls, by the member its callers use: the listener that hears the
 * controls switch full screen on and off.
 */
public final class PlaybackControlView {

    private PlaybackControlView() {
    }

    /** Told when the video goes full screen ({@code true}) or back ({@code false}). */
    public interface FullScreenListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    /** Told when the controls are shown or hidden, with the controls' View visibility. */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
