/*
 * Notified when lesson playback starts and again when it ends.
 */
package com.liulishuo.engzo.bell.business.common;

public interface LessonPlaybackListener {
    void onPlaybackEnd();

    void onPlaybackStart();
}
