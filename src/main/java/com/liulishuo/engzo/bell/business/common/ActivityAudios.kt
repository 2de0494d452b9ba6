package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

/**
 * Reads the text and audio parts of an activity's message, whichever activity type it is.
 */
object ActivityAudios {

    /**
     * The rich text of the activity's own message (the sentence or word as the lesson marks it),
     * or null for the types whose message has none (videos, phoneme practice, MCT, MCA).
     */
    @JvmStatic
    fun extractRichText(activity: Activity): String? = when (activity.type) {
        ActivityType.Enum.WORD_QUIZ -> WordQuizRichText(activity)
        ActivityType.Enum.SENTENCE_QUIZ -> SentenceQuizRichText(activity)
        ActivityType.Enum.WORD_PRONOUN -> activity.word_pronoun.rich_text
        ActivityType.Enum.MP_PRONOUN_PRACTICE -> MpPronounRichText(activity)
        ActivityType.Enum.SYLLABLE_STRESS -> SyllableStressRichText(activity)
        ActivityType.Enum.SENTENCE_PRONOUN -> SentencePronounRichText(activity)
        ActivityType.Enum.RHYTHM_IN_GROUP -> RhythmInGroupRichText(activity)
        ActivityType.Enum.RHYTHM_IN_GROUP_S -> activity.rhythm_in_group_s.rich_text
        ActivityType.Enum.LINKING_CV -> LinkingCvRichText(activity)
        ActivityType.Enum.INTONATION_IN_GROUP -> IntonationInGroupRichText(activity)
        ActivityType.Enum.INTONATION_IN_GROUP_S -> IntonationInGroupSRichText(activity)
        ActivityType.Enum.WORD_INTONATION -> activity.word_intonation.rich_text
        ActivityType.Enum.LOSS_OF_PLOSION -> activity.loss_of_plosion.rich_text
        ActivityType.Enum.REDUCING_PRONOUN -> activity.reducing_pronoun.rich_text
        ActivityType.Enum.CONSECUTIVE_LINKINGS -> activity.consecutive_linkings.rich_text
        ActivityType.Enum.MULTIPLE_LINKINGS -> activity.multiple_linkings.rich_text
        else -> null
    }
}
