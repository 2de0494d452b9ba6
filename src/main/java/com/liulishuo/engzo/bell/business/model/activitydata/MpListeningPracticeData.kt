/*
 * Turns a listening-practice Activity into data for a two-choice exercise. fromActivity checks the
 * type and that exactly two practice items exist. It then takes the first two audios from
 * ActivityAudios, requires both resolved files to exist on disk, and pairs each audio path with
 * the item's converted rich text and phonetic alphabet. Before returning, it marks one item at
 * random as correct through randomACorrectAnswer, which changes the items in place.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.business.exception.ResourceNotDownloadException
import com.liulishuo.engzo.bell.business.exception.WrongPracticeItemCountException
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

import java.io.File
import java.io.Serializable
import java.util.Random

/**
 * 数据类
 */
data class MpListeningPracticeData(
        override val activityType: ActivityType.Enum,
        override val activityId: String,
        override val finishActivityEventId: String,
        val firstPracticeItem: MpPracticeLocalItem,
        val secondPracticeItem: MpPracticeLocalItem,
        override val segmentType: SegmentType.Type,
        override val scorerUrl: String? = null
) : ActivityData(), Serializable {

    companion object {
        fun fromActivity(activity: Activity,
                         finishActivityEventId: String,
                         segmentType: SegmentType.Type): MpListeningPracticeData {
            if (activity.type != ActivityType.Enum.MP_LISTENING_PRACTICE) {
                throw NoActivityException(activity.resource_id, activity.type)
            }
            val items = activity.mp_listening_practice.items
            val size = items.size
            if (size != 2) {
                throw WrongPracticeItemCountException(
                        activity.resource_id, activity.type, 2, size)
            }
            val firstItem = items[0]
            val secondItem = items[1]

            // Audios are matched to items by position, audio 0 to item 0 and audio 1 to item 1.
            // The code indexes 0 and 1 directly, so at least two audios are needed.
            val audios = ActivityAudios.audios(activity)
            val firstAudio = audios[0]
            val secondAudio = audios[1]

            val firstAudioPath = AudioPathResolver.resolve(firstAudio.filename)
            val secondAudioPath = AudioPathResolver.resolve(secondAudio.filename)
            // Each file is checked separately, so the exception names the specific audio resource
            // that is absent.
            if (!File(firstAudioPath).exists()) {
                throw ResourceNotDownloadException(
                        activity.resource_id, activity.type, firstAudio.resource_id)
            }
            if (!File(secondAudioPath).exists()) {
                throw ResourceNotDownloadException(
                        activity.resource_id, activity.type, secondAudio.resource_id)
            }
            val data = MpListeningPracticeData(
                    ActivityType.Enum.MP_LISTENING_PRACTICE,
                    activity.resource_id,
                    finishActivityEventId,
                    MpPracticeLocalItem(firstAudioPath, PhoneticTextConverter.convert(firstItem.rich_text), firstItem.phonetic_alphabet),
                    MpPracticeLocalItem(secondAudioPath, PhoneticTextConverter.convert(secondItem.rich_text), secondItem.phonetic_alphabet),
                    segmentType)
            // Correctness is set after construction rather than through the constructor, and
            // calling this again picks the answer anew.
            data.randomACorrectAnswer()

            return data
        }
    }

    /**
     * nextInt(2) yields 0 or 1, so exactly one item is correct: 0 marks the first item and 1 marks
     * the second. The chosen index is logged.
     */
    fun randomACorrectAnswer() {
        val random = Random().nextInt(2)
        firstPracticeItem.correct = (random == 0)
        secondPracticeItem.correct = (random == 1)
        BellLogger.log("MpListeningPracticeData", "correct item: $random")
    }

}
