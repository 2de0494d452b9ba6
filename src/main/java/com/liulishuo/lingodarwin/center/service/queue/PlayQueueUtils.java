package com.liulishuo.lingodarwin.center.service.queue;

import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/**
 * Helpers for MusicService's play queue.
 */
public final class PlayQueueUtils {

    private PlayQueueUtils() {
    }

    /**
     * True when the queue holds an item at index.
     */
    public static boolean isIndexPlayable(int index, List<MediaSessionCompat.QueueItem> queue) {
        return queue != null && index >= 0 && index < queue.size();
    }
}
