/*
 * Process-wide set of played video ids, persisted as a CCLessonMedia snapshot through
 * CCCacheHolder. markVideoPlayed adds ids in memory. saveMediaInfo writes only when the snapshot
 * differs from the last successful save. recoverFromCache merges cached ids back, and reset clears
 * both.
 */
package com.liulishuo.overlord.corecourse.mgr

import com.liulishuo.overlord.corecourse.cache.CCCacheHolder
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.CCLessonMedia

object PlayedVideoTracker {
    private val playedVideoIdList: HashSet<String> = HashSet()
    //最近一次缓存播放视频的结果
    private var lastSavedMedia: CCLessonMedia? = null

    fun markVideoPlayed(videoId: String) {
        playedVideoIdList.add(videoId)
        CoreCourseLogger.logInfo(this, "cache played video, id: %s", videoId)
    }

    fun isVideoPlayed(videoId: String) = playedVideoIdList.contains(videoId)

    fun saveMediaInfo() {
        val media = CCLessonMedia(playedVideoIdList)
        // Compared with CCLessonMedia equality. Because lastSavedMedia changes only after a
        // successful save, a failed save is tried again on the next call.
        if (lastSavedMedia == media) {
            CoreCourseLogger.logInfo(this, "lesson media info is the same as last saved item")
            return
        }
        val saved = CCCacheHolder.getInstance().saveMedia(media)
        if (saved) {
            lastSavedMedia = media
        }
        CoreCourseLogger.logInfo(this, "save lesson media info: %s, success: %b", media, saved)
    }

    fun recoverFromCache() {
        // 从缓存的CCLessonMedia对象中恢复已播放过的视频Id列表
        val media = CCCacheHolder.getInstance().getMedia()
        CoreCourseLogger.logInfo(this,
                "[recoveryFromCache] CCLessonMedia: %s", media)
        // Remembered even when null, so a later save compares against what the cache held.
        lastSavedMedia = media
        if (media == null) return
        // Merges into the set rather than replacing it, so ids marked before recovery are kept.
        playedVideoIdList.addAll(media.playedVideoIdList)
    }

    fun reset() {
        playedVideoIdList.clear()
        lastSavedMedia = null
        CoreCourseLogger.logInfo(this, "[reset]")
    }
}
