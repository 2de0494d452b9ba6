/*
 * Lets callers check whether an episode is downloaded and request download preparation.
 */
package com.liulishuo.engzo.bell.business.mvp;

public interface EpisodeStateListener {
    boolean isDownloaded();

    void prepareDownload();
}
