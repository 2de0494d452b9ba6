/*
 * Declares what callers can do with a video player: load a source, seek and set a playback window
 * in seconds, read position and duration, forward the host's resume and pause, set volume and
 * release. It also hands out its VideoPlayerOptions controller and defines listeners for
 * completion, pause and state changes.
 */
package com.liulishuo.lingodarwin.center.lmvideo;

public interface VideoPlayer {

    void setSource(String url, boolean autoDisplay);

    void seekToSeconds(double seconds);

    void setOnCompletionListener(OnCompletionListener listener);

    void setPlaybackWindow(double startTime, double endTime);

    void setOnPausedListener(OnPausedListener listener);

    void setOnStateListener(OnStateListener listener);

    boolean isPrepared();

    VideoPlayerOptions getController();

    boolean isInWindow(double min, double max);

    double getDuration();

    void onResume();

    void onPause();

    long getCurrentPosition();

    void release();

    interface OnCompletionListener {

        void onCompletion();
    }

    interface OnPausedListener {

        void onPaused();
    }

    interface OnStateListener {

        void onStateChanged();
    }

    void loadUrl(String url);

    void init(String url);

    void setVolume(float volume);

    void pause();
}
