/*
 * Prepares a session's activities before they run: it wires their dispatchers, turns on tips for
 * support sessions, attaches sentence-repetition chunk trees with their audio assets, and restores
 * a saved retry count. prepareActivities binds dispatchers on the whole list before linking them
 * and only then marks tips. attachChunking and restoreRetryState are separate entry points. Every
 * function changes the given ActivityData objects in place and returns nothing.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.dispatch.DispatchHelper
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.SRChunking
import com.liulishuo.lingodarwin.exercise.base.data.proto.SessionType
import com.liulishuo.lingodarwin.exercise.sr.Chunk
import com.liulishuo.lingodarwin.exercise.sr.SentenceRepetitionLessonData
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserData
import java.net.MalformedURLException
import java.net.URL

internal fun prepareActivities(content: NCCSessionContent?, activityList: Collection<ActivityData>) {
    DispatchHelper.bindDispatchers(activityList)
    DispatchHelper.linkDispatchers(activityList)
    markSupportTips(content, activityList)
}

internal fun markSupportTips(content: NCCSessionContent?, activityList: Collection<ActivityData>) {
    // A null content or any other session type returns here, so needActivityTips is never reset to
    // false, only left as it was.
    if (content?.sessionType != SessionType.Enum.SUPPORT.value) {
        return
    }

    activityList.forEach { activityData ->
        activityData.config.needActivityTips = true
    }
}

// Only level-1 chunks of sentence repetition activities are attached, together with their children.
@Throws(MalformedURLException::class)
internal fun attachChunking(chunking: SRChunking?, activityList: List<ActivityData>) {
    if (chunking == null) {
        return
    }
    val chunkingMap = chunking.chunking
    activityList.forEach { activityData ->
        if (!chunkingMap.keys.contains(activityData.activityId)) {
            return@forEach
        }
        // A key that maps to null is skipped as well as a missing key.
        val topLevelChunk = chunkingMap[activityData.activityId] ?: return@forEach
        if (activityData.activityType != ActivityType.Enum.SENTENCE_REPETITION.value) {
            return@forEach
        }
        // A null level also fails this check, so the level!! below cannot throw for the top chunk.
        if (topLevelChunk.level != 1) {
            return@forEach
        }

        // Each chunk's audio and scorer URLs are added to the activity as assets. A malformed URL
        // throws out of the whole loop, and activities handled before it keep their changes. Every
        // chunk starts with score 0.0 and status NORMAL_WRONG.
        val topChunk = Chunk(
            topLevelChunk.level!!,
            topLevelChunk.text,
            AssetUtils.toUrl(AudioAsset(URL(topLevelChunk.audio_url), null, null, null, 0).also { activityData.addAsset(it) }),
            AssetUtils.toUrl(AudioAsset(URL(topLevelChunk.audio_scorer_file_url), null, null, null, 0).also { activityData.addAsset(it) }),
            null,
            topLevelChunk.spoken_text,
            0.0f,
            ChunksLayout.ChunkStatus.NORMAL_WRONG
        )

        // Only direct children are converted, so deeper levels are dropped, and a child with a
        // null level throws here.
        val subChunks = topLevelChunk.children.map { childChunk ->
            return@map Chunk(
                childChunk.level!!,
                childChunk.text,
                AssetUtils.toUrl(AudioAsset(URL(childChunk.audio_url), null, null, null, 0).also { activityData.addAsset(it) }),
                AssetUtils.toUrl(AudioAsset(URL(childChunk.audio_scorer_file_url), null, null, null, 0).also { activityData.addAsset(it) }),
                null,
                childChunk.spoken_text,
                0.0f,
                ChunksLayout.ChunkStatus.NORMAL_WRONG
            )
        }

        // The lesson must be a SentenceRepetitionLessonData, or the cast on the next line throws.
        topChunk.children = ArrayList(subChunks)

        (activityData.lesson as SentenceRepetitionLessonData).chunk = topChunk
    }
}

internal fun restoreRetryState(activityList: List<ActivityData>, sessionUserData: SessionUserData) {
    // A value of -1 means no retry state was saved.
    if (sessionUserData.nextActivityLeftRetryTimes == -1) {
        return
    }
    if (sessionUserData.nextActivityIndex >= activityList.size) {
        return
    }

    val nextActivityData = activityList[sessionUserData.nextActivityIndex]
    // This reduces to retryCount minus the retries left. For example, retryCount 2 with 1 left
    // gives 3 - 2 = 1 answered.
    nextActivityData.config.answeredCount = nextActivityData.config.retryCount + 1 - (sessionUserData.nextActivityLeftRetryTimes + 1)
    nextActivityData.config.coinCount = -1
}
