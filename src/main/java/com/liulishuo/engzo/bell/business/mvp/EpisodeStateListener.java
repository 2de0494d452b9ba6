package com.liulishuo.engzo.bell.business.mvp;

import kotlin.Metadata;

/**
 * Lets the episode flow ask whether content is already downloaded and, if it is not, start
 * preparing a download.
 */
@Metadata
public interface EpisodeStateListener {
    boolean isDownloaded();

    void prepareDownload();
}
