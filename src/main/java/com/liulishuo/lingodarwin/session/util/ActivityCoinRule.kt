/*
 * Assigns each session activity the number of coins it can award by writing straight into its
 * config; nothing is returned. Multiple-choice lesson data of the McpData and MctData kinds is
 * priced by whether it is single-choice, and every other activity looks up its activity type in a
 * fixed table. Sentence-repetition lessons with a chunk and additional feedback also gain one
 * retry. A final check then overrides the coin count with -1 when the activity's index equals the
 * play episode value.
 */
package com.liulishuo.lingodarwin.session.util

import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType
import com.liulishuo.lingodarwin.exercise.mcp.McpData
import com.liulishuo.lingodarwin.exercise.mct.MctData
import com.liulishuo.lingodarwin.exercise.sr.SentenceRepetitionLessonData
import com.liulishuo.lingodarwin.session.model.SessionActivityData

/**
 * Keys are the numeric ActivityType values, not the enum constants, so a lookup must use the raw
 * type value. Any type left out of this map falls back to 0 coins in assignCoinCounts.
 */
private val coinCountByActivityType = mapOf(
        ActivityType.Enum.MULTI_CHOICE_TEXT.value to 4,
        ActivityType.Enum.MULTI_CHOICE_PICTURE.value to 4,
        ActivityType.Enum.MULTI_CHOICE_PICTURE_1.value to 2,
        ActivityType.Enum.MULTI_CHOICE_PICTURE_2.value to 4,
        ActivityType.Enum.CLICK_AND_DRAG.value to 5,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_4B.value to 2,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_1.value to 4,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_2.value to 4,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_4A.value to 2,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_6.value to 5,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_5.value to 4,
        ActivityType.Enum.ORAL_READING.value to 10,
        ActivityType.Enum.SENTENCE_REPETITION.value to 10,
        ActivityType.Enum.ROLE_PLAY.value to 15,
        ActivityType.Enum.AUDIO_MATCHING.value to 4,
        ActivityType.Enum.TEXT_SEQUENCE.value to 10,
        ActivityType.Enum.DICTATION.value to 10,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_3.value to 4,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_7.value to 5,
        ActivityType.Enum.MULTI_CHOICE_PICTURE_3.value to 4,
        ActivityType.Enum.CLOZE.value to 5,
        ActivityType.Enum.OPEN_QUESTION.value to 0,
        ActivityType.Enum.LOCATING.value to 5,
        ActivityType.Enum.SPOT_ERRORS.value to 10,
        ActivityType.Enum.SENTENCE_FRAGMENTS.value to 5,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_1A.value to 4,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_2A.value to 4,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_6A.value to 5,
        ActivityType.Enum.WORD_FRAGMENTS.value to 2,
        ActivityType.Enum.ERROR_HUNTING.value to 5,
        ActivityType.Enum.WORD_GUESS.value to 10,
        ActivityType.Enum.CHOOSE_ALL_WORDS.value to 5,
        ActivityType.Enum.SENTENCE_COMPLETION.value to 10,
        ActivityType.Enum.SPELLING.value to 10,
        ActivityType.Enum.READ_AFTER.value to 10,
        ActivityType.Enum.SPEAKING_LINK.value to 10,
        ActivityType.Enum.SPEAKING_QA.value to 10,
        ActivityType.Enum.SPEAKING_MCQ.value to 10,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_X.value to 10,
        ActivityType.Enum.C2E_TRANSLATE.value to 30,
        ActivityType.Enum.MATCHING.value to 10,
        ActivityType.Enum.DIALOGUE_PRACTICE.value to 30,
        ActivityType.Enum.OPEN_SPEAKING.value to 80
)

object ActivityCoinRule {

    // Mutates each item's config in place. The retry bump is not idempotent: calling this twice on
    // the same list adds two retries to a qualifying sentence-repetition activity.
    fun assignCoinCounts(activityList: List<SessionActivityData>) {
        activityList.forEach {
            val data = it.lesson
            val config = it.config
            val activityType = it.activityType
            // McpData and MctData ignore the table entirely, so a single-choice McpData gets 4 and
            // a multi-choice one gets 8, whatever its activity type.
            if (data is McpData) {
                config.coinCount = if (data.isSingleChoice) 4 else 8
            } else if (data is MctData) {
                config.coinCount = if (data.isSingleChoice) 5 else 8
            } else {
                // A missing type yields 0 rather than failing, the same value as the explicit
                // OPEN_QUESTION entry.
                val coinCount = coinCountByActivityType[activityType] ?: 0
                config.coinCount = coinCount
                // All three conditions must hold, and a null chunk alone is enough to leave
                // retryCount unchanged.
                if (data is SentenceRepetitionLessonData && data.chunk != null &&
                        config.hasAdditionalFeedback) {
                    config.retryCount += 1
                }
            }
            // Play episodes give no coins.
            if (it.index == EpisodeType.Enum.PLAY.value) {
                // This runs after every branch above, so -1 replaces whatever count was just
                // assigned; moving it earlier would let the table value win.
                config.coinCount = -1
            }
        }
    }
}
