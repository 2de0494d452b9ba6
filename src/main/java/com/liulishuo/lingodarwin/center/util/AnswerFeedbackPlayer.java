package com.liulishuo.lingodarwin.center.util;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Tells the listening items of MusicService's queue from the others (answer feedback and other
 * clips): a listening item carries the extra "type" = "listening", the type MusicPlayer caches.
 */
public final class AnswerFeedbackPlayer {

    private AnswerFeedbackPlayer() {
    }

    public static boolean isListeningMedia(MediaSessionCompat.QueueItem item) {
        Bundle extras = item.getDescription().getExtras();
        return extras != null && "listening".equals(extras.getString("type"));
    }
}
