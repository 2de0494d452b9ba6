/*
 * Describes one spoken-activity recording and works out where its files go. recordFile lives in
 * the collect-audio directory, and segmentFile lives in a directory chosen by segment type. Both
 * getters create a directory that is missing and name the file from activityId and the current
 * milliseconds. Because the name is rebuilt on every read, two reads can give different files, so
 * callers should keep the File they get.
 */
package com.liulishuo.engzo.bell.business.recorder

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.logging.CollectUserAudioTag
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordMeta
import java.io.File
import kotlin.math.max

open class RecordMeta(
    val spokenText: String,
    val activityType: ActivityType.Enum,
    val activityId: String,
    val scorerUrl: String,
    private val segmentType: SegmentType.Type,
    val lessonId: String? = null,
    val audioId: String? = null,
    val richText: String? = null,
    val passScore: Float = 4f
) : BaseRecordMeta() {

    /**
     * Computed again on every access.
     */
    val recordFile: File
        get() {
            val dir = ensureDir(AudioPathResolver.collectAudioDir())
            return File(dir, createMp3FileName())
        }

    /**
     * cache for audio segments of playback audio
     */
    val segmentFile: File
        get() {
            val dir = ensureDir(
                when (segmentType) {
                    // Pre-quiz and post-quiz segments get their own directories; any other segment
                    // type uses the general playback directory.
                    SegmentType.Type.PRE_QUIZ -> AudioPathResolver.preQuizPlaybackDir()
                    SegmentType.Type.POST_QUIZ -> AudioPathResolver.postQuizPlaybackDir()
                    else -> AudioPathResolver.playbackAudioDir()
                }
            )

            return File(dir, createMp3Name())
        }

    private fun ensureDir(dirPath: String): File {
        val dir = File(dirPath)
        // A failed mkdirs is only logged, and the directory is still returned.
        if (!dir.exists() && !dir.mkdirs()) {
            CollectUserAudioTag.e("cannot create dir: ${dir.absolutePath}")
        }
        return dir
    }

    /**
     * Both use the same pattern by default; they are open so subclasses can name the two files
     * differently.
     */
    open fun createMp3Name(): String = "${activityId}_${System.currentTimeMillis()}.mp3"
    open fun createMp3FileName(): String = "${activityId}_${System.currentTimeMillis()}.mp3"

    /**
     * The duration is never shorter than passScore × 1000 ms; for example, the default passScore
     * of 4 gives at least 4000 ms even if the base value is smaller.
     */
    override fun getDuration(): Long = max(super.getDuration(), (passScore * 1000L).toLong())

    override fun toString(): String =
        "BellMeta(spokenText='$spokenText', activityType=$activityType, activityId='$activityId', scorerUrl='$scorerUrl', " +
                "lessonId=$lessonId, audioId=$audioId, richText=$richText)"

}
