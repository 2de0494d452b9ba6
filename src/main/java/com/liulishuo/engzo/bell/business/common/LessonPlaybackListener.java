package com.liulishuo.engzo.bell.business.common;

@kotlin.Metadata
public interface LessonPlaybackListener {
    void onPlaybackEnd();

    void onPlaybackStart();
}
