/*
 * Turns a course Activity proto of the phoneme or consonant practice kind into one flat,
 * serializable record that the rest of the app can use. The companion factory fromActivity
 * branches on the activity type. It finds the referenced video among the activity's asset videos
 * and picks an audio. It then copies their ids, URLs, spoken text and scorer URL into the record,
 * together with lesson and segment context supplied by the caller. A missing video or audio, or
 * any other activity type, throws an exception, so no partly filled record is returned.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.business.exception.NoAudioException
import com.liulishuo.engzo.bell.business.exception.NoVideoException
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import java.io.Serializable

/**
 * lessonId, lessonType, segmentType and finishActivityEventId are copied unchanged from the
 * caller. The other values all come from the activity, its video or its audio.
 */
data class PhonemePracticeData(override val activityId: String,
                               override val finishActivityEventId: String,
                               override val activityType: ActivityType.Enum,
                               val videoId: String, // video id
                               val videoPath: String, // 视频文件的路径, videoUrl 的文件名
                               val audioUrl: String,
                               val expounds: List<String>, // 音标解释
                               val phoneticAlphabet: String, // 音标内容
                               val spokenText: String,
                               val lessonId: String,
                               val audioId: String, // audio id
                               override val scorerUrl: String,
                               override val segmentType: SegmentType.Type,
                               val videoUrl: String,
                               val lessonType: LessonType.Enum) : ActivityData(), Serializable {
    companion object {
        /**
         * All five arguments are required; only the activity decides which branch runs and which
         * assets are read.
         */
        fun fromActivity(activity: Activity,
                         finishActivityEventId: String,
                         segmentType: SegmentType.Type,
                         lessonId: String,
                         lessonType: LessonType.Enum): PhonemePracticeData {
            // Only PHONEME_PRACTICE and CONSONANT_PRACTICE produce data; any other type throws
            // NoActivityException with the activity's resource id and type.
            when (activity.type) {
                ActivityType.Enum.PHONEME_PRACTICE -> {
                    val phonemePractice = activity.phoneme_practice
                    // find returns the first asset video whose resource_id equals the element's
                    // video_id, so with duplicate ids the earliest in the list wins. If nothing
                    // matches, NoVideoException reports the requested id.
                    val video = activity.asset.videos.find {
                        it.resource_id == phonemePractice.video_element.video_id
                    } ?: throw NoVideoException(
                            activityId = activity.resource_id,
                            activityType = activity.type,
                            videoId = phonemePractice.video_element.video_id)

                    // Unlike the consonant branch, this audio is not looked up by an id on the
                    // practice message but taken from ActivityAudios.findAudio for the whole
                    // activity.
                    val audio = ActivityAudios.findAudio(activity)
                    val expounds = phonemePractice.expounds
                    // The phoneticAlphabet field is stored only after
                    // PhoneticTextConverter.convert, so it holds converted text, not this raw
                    // proto value.
                    val phoneticAlphabet = phonemePractice.phonetic_alphabet

                    // videoPath comes from passing the video's filename to
                    // AudioPathResolver.resolvePath, while videoUrl keeps the video's url.
                    // audioUrl, spokenText, audioId and scorerUrl all come from one audio record.
                    return PhonemePracticeData(
                            activityId = activity.resource_id,
                            finishActivityEventId = finishActivityEventId,
                            activityType = activity.type,
                            videoId = video.resource_id,
                            videoPath = AudioPathResolver.resolvePath(video.filename),
                            audioUrl = audio.url,
                            expounds = expounds,
                            phoneticAlphabet = PhoneticTextConverter.convert(phoneticAlphabet),
                            spokenText = audio.spoken_text,
                            lessonId = lessonId,
                            audioId = audio.resource_id,
                            scorerUrl = audio.scorer_url,
                            segmentType = segmentType,
                            videoUrl = video.url,
                            lessonType = lessonType
                    )
                }
                // Same steps as the phoneme branch, but read from the consonant_practice
                // sub-message.
                ActivityType.Enum.CONSONANT_PRACTICE -> {
                    val consonantPractice = activity.consonant_practice
                    val video = activity.asset.videos.find {
                        it.resource_id == consonantPractice.video_element.video_id
                    } ?: throw NoVideoException(
                            activityId = activity.resource_id,
                            activityType = activity.type,
                            videoId = consonantPractice.video_element.video_id)

                    // The audio is matched by consonantPractice.audio_id against the asset audios,
                    // and the first match wins. If none matches, NoAudioException is thrown with
                    // the missing id.
                    val audio = activity.asset.audios.find {
                        it.resource_id == consonantPractice.audio_id
                    } ?: throw NoAudioException(
                            activityId = activity.resource_id,
                            activityType = activity.type,
                            audioId = consonantPractice.audio_id)

                    val expounds = consonantPractice.expounds
                    val phoneticAlphabet = consonantPractice.phonetic_alphabet

                    // This field mapping matches the phoneme branch one for one, so an edit to
                    // either constructor call must be repeated in the other to keep both activity
                    // kinds' records alike.
                    return PhonemePracticeData(
                            activityId = activity.resource_id,
                            finishActivityEventId = finishActivityEventId,
                            activityType = activity.type,
                            videoId = video.resource_id,
                            videoPath = AudioPathResolver.resolvePath(video.filename),
                            audioUrl = audio.url,
                            expounds = expounds,
                            phoneticAlphabet = PhoneticTextConverter.convert(phoneticAlphabet),
                            spokenText = audio.spoken_text,
                            lessonId = lessonId,
                            audioId = audio.resource_id,
                            scorerUrl = audio.scorer_url,
                            segmentType = segmentType,
                            videoUrl = video.url,
                            lessonType = lessonType
                    )
                }
                else -> throw NoActivityException(activity.resource_id, activity.type)
            }
        }
    }
}
