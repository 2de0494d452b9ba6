/*
 * Turns a protobuf Activity and its assets, keyed by string, into an ActivityData object tagged
 * with an ActivityDataType. It reads the activity's comprehension type and sends it through one
 * when expression to a type-specific parser. Each parser gets the same activity and asset map,
 * unchanged. Its result is wrapped together with the matching tag. Types that no branch lists end
 * in a NotSupportActivityException, so a new activity type needs both a branch here and a parser
 * of its own.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData.ActivityDataType
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.bubble.BubbleData
import com.liulishuo.lingodarwin.exercise.c2c.C2CChooseLessonData
import com.liulishuo.lingodarwin.exercise.c2c.WarmUpLessonData
import com.liulishuo.lingodarwin.exercise.choosewords.ChooseAllWordsData
import com.liulishuo.lingodarwin.exercise.cloze.ClozeData
import com.liulishuo.lingodarwin.exercise.dicatation.DictationData
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeData
import com.liulishuo.lingodarwin.exercise.errorhunting.ErrorHuntingData
import com.liulishuo.lingodarwin.exercise.fill.FillData
import com.liulishuo.lingodarwin.exercise.flashcard.VocabularyFlashCardData
import com.liulishuo.lingodarwin.exercise.legacy.mcp.LegacyMCPData
import com.liulishuo.lingodarwin.exercise.match.MatchData
import com.liulishuo.lingodarwin.exercise.matching.MatchingData
import com.liulishuo.lingodarwin.exercise.mca.MCAData
import com.liulishuo.lingodarwin.exercise.mcp.McpData
import com.liulishuo.lingodarwin.exercise.mcq.McqData
import com.liulishuo.lingodarwin.exercise.mcqx.McqXData
import com.liulishuo.lingodarwin.exercise.mct.MctData
import com.liulishuo.lingodarwin.exercise.number.NumberGridOptionData
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingData
import com.liulishuo.lingodarwin.exercise.oralreading.OralReadingLessonData
import com.liulishuo.lingodarwin.exercise.readafter.ReadAfterData
import com.liulishuo.lingodarwin.exercise.rp.RolePlayData
import com.liulishuo.lingodarwin.exercise.sc.SentenceCompletionLessonData
import com.liulishuo.lingodarwin.exercise.sentencefragments.SentenceFragmentsData
import com.liulishuo.lingodarwin.exercise.sequence.TextSequenceData
import com.liulishuo.lingodarwin.exercise.speakinglink.SpeakingLinkData
import com.liulishuo.lingodarwin.exercise.speakingmcq.SpeakingMCQData
import com.liulishuo.lingodarwin.exercise.spelling.SpellingData
import com.liulishuo.lingodarwin.exercise.sqa.SpeakingQAData
import com.liulishuo.lingodarwin.exercise.sr.SentenceRepetitionLessonData
import com.liulishuo.lingodarwin.exercise.translate.TranslateData
import com.liulishuo.lingodarwin.exercise.wordfragments.WordFragmentsData
import com.liulishuo.lingodarwin.exercise.wordguess.WordGuessData

class ActivityDataFactory {

    companion object {
        /**
         * Builds the wrapper in one pass with no state of its own, so it can be called from any
         * caller and any number of times. The result depends only on the comprehension type and on
         * what the chosen parser makes of the activity and map. Exceptions thrown inside a parser
         * are not caught here and reach the caller directly.
         */
        @SuppressWarnings("ComplexMethod")
        fun toActivityData(activity: Activity, map: Map<String, Asset>): ActivityData {
            // A missing content or darwin_comprehension, or a null type, falls back to
            // UNKNOWN_ACTIVITY_TYPE. That value has no branch, so it reaches the throwing else
            // case instead of causing a null pointer error here.
            val type = activity.content?.darwin_comprehension?.type
                ?: ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE

            // Several enum values can share one parser and tag. Related-looking values can also go
            // to different parsers, so a value's position in the enum does not tell which branch
            // handles it.
            return when (type) {
                // The three numbered picture variants all use the legacy parser. The unnumbered
                // MULTI_CHOICE_PICTURE below uses a separate parser and tag.
                ActivityType.Enum.MULTI_CHOICE_PICTURE_1,
                ActivityType.Enum.MULTI_CHOICE_PICTURE_2,
                ActivityType.Enum.MULTI_CHOICE_PICTURE_3 ->
                    ActivityData(
                        LegacyMCPData.create(activity, map),
                        ActivityDataType.LEGACY_MCP
                    )
                ActivityType.Enum.MULTI_CHOICE_PICTURE ->
                    ActivityData(McpData.fromActivity(activity, map), ActivityDataType.MCP)
                // Six question variants, including the A-suffixed ones, share one parser and the
                // MCQ tag. Variant 4B is not among them and is handled next.
                ActivityType.Enum.MULTI_CHOICE_QUESTION_1,
                ActivityType.Enum.MULTI_CHOICE_QUESTION_1A,
                ActivityType.Enum.MULTI_CHOICE_QUESTION_2,
                ActivityType.Enum.MULTI_CHOICE_QUESTION_2A,
                ActivityType.Enum.MULTI_CHOICE_QUESTION_3,
                ActivityType.Enum.MULTI_CHOICE_QUESTION_4A ->
                    ActivityData(McqData.parse(activity, map), ActivityDataType.MCQ)
                // Although 4A is parsed as MCQ above, 4B goes to the number-grid parser and is
                // tagged NUMBER.
                ActivityType.Enum.MULTI_CHOICE_QUESTION_4B ->
                    ActivityData(
                        NumberGridOptionData.fromActivity(activity, map),
                        ActivityDataType.NUMBER
                    )
                // Question variant 5 and AUDIO_MATCHING produce the same data class and MATCH tag.
                // The separate MATCHING type further down uses a different class and tag.
                ActivityType.Enum.MULTI_CHOICE_QUESTION_5,
                ActivityType.Enum.AUDIO_MATCHING ->
                    ActivityData(MatchData.create(activity, map), ActivityDataType.MATCH)
                // Both 6 and 6A map to the MCA parser, so any difference between them has to be
                // handled inside that parser.
                ActivityType.Enum.MULTI_CHOICE_QUESTION_6,
                ActivityType.Enum.MULTI_CHOICE_QUESTION_6A ->
                    ActivityData(MCAData.fromActivity(activity, map), ActivityDataType.MCA)
                // Variant 7 is the only question variant that is turned into bubble data.
                ActivityType.Enum.MULTI_CHOICE_QUESTION_7 ->
                    ActivityData(
                        BubbleData.fromActivity(activity, map),
                        ActivityDataType.BUBBLE
                    )
                ActivityType.Enum.MULTI_CHOICE_TEXT ->
                    ActivityData(MctData.create(activity, map), ActivityDataType.MCT)
                ActivityType.Enum.CLOZE ->
                    ActivityData(
                        ClozeData.fromActivity(activity, map),
                        ActivityDataType.CLOZE
                    )
                ActivityType.Enum.SENTENCE_REPETITION ->
                    ActivityData(
                        SentenceRepetitionLessonData.fromActivity(activity, map),
                        ActivityDataType.SENTENCE_REPETITION
                    )
                ActivityType.Enum.READ_AFTER ->
                    ActivityData(
                        ReadAfterData.parseFromActivity(activity, map),
                        ActivityDataType.READ_AFTER
                    )
                ActivityType.Enum.CHOOSE_ALL_WORDS ->
                    ActivityData(
                        ChooseAllWordsData.parse(activity, map),
                        ActivityDataType.CHOOSE_ALL_WORDS
                    )
                ActivityType.Enum.WORD_GUESS ->
                    ActivityData(
                        WordGuessData.create(activity, map),
                        ActivityDataType.WORD_GUESS
                    )
                ActivityType.Enum.TEXT_SEQUENCE ->
                    ActivityData(
                        TextSequenceData.parse(activity, map),
                        ActivityDataType.TEXT_SEQUENCE
                    )
                ActivityType.Enum.SENTENCE_COMPLETION ->
                    ActivityData(
                        SentenceCompletionLessonData.fromActivity(activity, map),
                        ActivityDataType.SENTENCE_COMPLETION
                    )
                ActivityType.Enum.ERROR_HUNTING ->
                    ActivityData(
                        ErrorHuntingData.fromActivity(activity, map),
                        ActivityDataType.ERROR_HUNTING
                    )
                // The enum value and the tag are both CLICK_AND_DRAG, but the data comes from the
                // fill parser. Code that switches on the tag must expect FillData here.
                ActivityType.Enum.CLICK_AND_DRAG ->
                    ActivityData(FillData.fromActivity(activity, map), ActivityDataType.CLICK_AND_DRAG)
                ActivityType.Enum.SENTENCE_FRAGMENTS ->
                    ActivityData(
                        SentenceFragmentsData.fromActivity(activity, map),
                        ActivityDataType.SENTENCE_FRAGMENTS
                    )
                ActivityType.Enum.WORD_FRAGMENTS ->
                    ActivityData(
                        WordFragmentsData.create(activity, map),
                        ActivityDataType.WORD_FRAGMENTS
                    )
                ActivityType.Enum.ORAL_READING ->
                    ActivityData(
                        OralReadingLessonData.fromActivity(activity, map),
                        ActivityDataType.ORAL_READING
                    )
                ActivityType.Enum.DICTATION ->
                    ActivityData(DictationData.fromActivity(activity, map), ActivityDataType.DICTATION)
                // This and some later branches wrap the call in braces. That is only a block whose
                // last expression is the value, so it behaves the same as the unbraced branches.
                ActivityType.Enum.SPELLING -> {
                    ActivityData(SpellingData.fromActivity(activity, map), ActivityDataType.SPELLING)
                }
                ActivityType.Enum.ROLE_PLAY ->
                    ActivityData(
                        RolePlayData.fromActivity(activity, map),
                        ActivityDataType.ROLE_PLAY
                    )
                ActivityType.Enum.SPEAKING_LINK ->
                    ActivityData(
                        SpeakingLinkData.fromActivity(activity, map),
                        ActivityDataType.SPEAKING_LINK
                    )
                // The speaking branches call parsers in different ways: create on a companion
                // here, and a FACTORY member in the next branch.
                ActivityType.Enum.SPEAKING_QA -> ActivityData(
                    SpeakingQAData.create(activity, map),
                    ActivityDataType.SPEAKING_QA
                )
                // SPEAKING_MCQ goes through the FACTORY object's fromActivity rather than a direct
                // companion call, unlike most branches.
                ActivityType.Enum.SPEAKING_MCQ -> ActivityData(
                    SpeakingMCQData.FACTORY.fromActivity(activity, map),
                    ActivityDataType.SPEAKING_MCQ
                )
                ActivityType.Enum.VOCABULARY_FLASH_CARD -> {
                    ActivityData(
                        VocabularyFlashCardData.create(activity, map),
                        ActivityDataType.VOCABULARY_FLASH_CARD
                    )
                }
                // The enum value and the tag share the name MULTI_CHOICE_QUESTION_X, but it is
                // parsed by McqXData, not by the McqData parser used for the numbered question
                // variants.
                ActivityType.Enum.MULTI_CHOICE_QUESTION_X -> {
                    ActivityData(
                        McqXData.fromActivity(activity, map),
                        ActivityDataType.MULTI_CHOICE_QUESTION_X
                    )
                }
                ActivityType.Enum.C2E_TRANSLATE -> {
                    ActivityData(
                        TranslateData.fromActivity(activity, map),
                        ActivityDataType.C2E_TRANSLATE
                    )
                }
                // MATCHING builds MatchingData with the MATCHING tag. This is separate from the
                // MATCH branch above, which covers AUDIO_MATCHING and question variant 5.
                ActivityType.Enum.MATCHING -> {
                    ActivityData(MatchingData.fromActivity(activity, map), ActivityDataType.MATCHING)
                }
                ActivityType.Enum.OPEN_SPEAKING -> {
                    ActivityData(
                        OpenSpeakingData.create(activity, map),
                        ActivityDataType.OPEN_SPEAKING
                    )
                }
                // Like SPEAKING_MCQ, this branch goes through a FACTORY member, but calls create
                // rather than fromActivity.
                ActivityType.Enum.DIALOGUE_PRACTICE -> {
                    ActivityData(
                        DialoguePracticeData.FACTORY.create(activity, map),
                        ActivityDataType.DIALOGUE_PRACTICE
                    )
                }
                // The enum value is C2C_WARM_UP while the tag is spelled C2C_WARMUP, so a search
                // for one name will not find the other.
                ActivityType.Enum.C2C_WARM_UP -> {
                    ActivityData(
                        WarmUpLessonData.fromActivity(activity, map),
                        ActivityDataType.C2C_WARMUP
                    )
                }
                // After this last branch, every other type throws. The exception carries the
                // activity id as a string and the name of activity.type, or the text "null". That
                // field is not the comprehension type used to choose the branch.
                ActivityType.Enum.C2C_CHOOSE -> {
                    ActivityData(
                        C2CChooseLessonData.fromActivity(activity, map),
                        ActivityDataType.C2C_CHOOSE
                    )
                }
                else ->
                    throw NotSupportActivityException(
                        "${activity.id}",
                        activity.type?.name ?: "null"
                    )
            }
        }
    }
}
