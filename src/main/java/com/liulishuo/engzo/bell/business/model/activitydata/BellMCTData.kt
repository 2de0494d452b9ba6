/*
 * Builds a serializable multiple-choice activity record from a course Activity message. The from
 * factory picks a question variant based on which bell_mct audio and text fields are filled. It
 * resolves any audio file path and copies the answers in random order.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.provideActivityAudio
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

data class BellMCTData(override val activityId: String,
                       override val activityType: ActivityType.Enum,
                       override val finishActivityEventId: String,
                       override val segmentType: SegmentType.Type,
                       override val scorerUrl: String?,
                       val instruction: String?,
                       val question: BellMCTQuestion,
                       val answers: List<Answer>) : ActivityData() {
    companion object {
        @JvmStatic
        fun from(activity: Activity, finishActivityEventId: String, segmentType: SegmentType.Type): BellMCTData {
            val question = with(activity.bell_mct) {
                when {
                    // Having both audio and text is tested first because the audio-only branch
                    // below would also match this case.
                    !audio_id.isNullOrEmpty() && !text.isNullOrEmpty() -> {
                        val audio = activity.provideActivityAudio()
                        MCTTextAudio(activity.bell_mct.text, AudioPathResolver.resolve(audio.filename))
                    }
                    // Here text is null or empty, so only the audio path is carried.
                    !audio_id.isNullOrEmpty() -> {
                        val audio = activity.provideActivityAudio()
                        MCTAudio(AudioPathResolver.resolve(audio.filename))
                    }
                    !text.isNullOrEmpty() -> {
                        MCTText(activity.bell_mct.text)
                    }
                    else -> {
                        // Reached only when both audio_id and text are null or empty, so
                        // construction fails here.
                        throw IllegalStateException("Not found audio or text")
                    }
                }
            }

            return BellMCTData(activityId = activity.resource_id,
                    activityType = activity.type,
                    finishActivityEventId = finishActivityEventId,
                    segmentType = segmentType,
                    scorerUrl = null,
                    instruction = activity.bell_mct.instruction,
                    question = question,
                    answers = activity.bell_mct.answer.map { Answer(it.text ?: "", it.checked ?: false) }.shuffled())
        }
    }
}
