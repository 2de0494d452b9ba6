/*
 * Maps one ActivityData to the fragment that runs it. create switches on activityDataType and
 * casts activityData.lesson to the one data class paired with that type. It then hands the cast
 * lesson, with the untouched ActivityConfig, to that type's builder. Each builder is either a
 * factory object or a method on a fragment class, and every one must return a BaseCCFragment. Two
 * failure paths throw IllegalStateException: a type with no branch, and a lesson whose runtime
 * class does not match the class its type expects. The factory keeps no state of its own.
 */
package com.liulishuo.lingodarwin.exercise.base.ui

import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.bubble.BubbleData
import com.liulishuo.lingodarwin.exercise.bubble.BubbleFactory
import com.liulishuo.lingodarwin.exercise.choosewords.ChooseAllWordsData
import com.liulishuo.lingodarwin.exercise.choosewords.ChooseAllWordsFactory
import com.liulishuo.lingodarwin.exercise.cloze.ClozeData
import com.liulishuo.lingodarwin.exercise.cloze.ClozeFactory
import com.liulishuo.lingodarwin.exercise.dicatation.DictationData
import com.liulishuo.lingodarwin.exercise.dicatation.DictationFactory
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeData
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeFragment
import com.liulishuo.lingodarwin.exercise.errorhunting.ErrorHuntingData
import com.liulishuo.lingodarwin.exercise.errorhunting.ErrorHuntingFactory
import com.liulishuo.lingodarwin.exercise.fill.FillData
import com.liulishuo.lingodarwin.exercise.fill.FillFactory
import com.liulishuo.lingodarwin.exercise.flashcard.VocabularyFlashCardData
import com.liulishuo.lingodarwin.exercise.flashcard.VocabularyFlashCardFactory
import com.liulishuo.lingodarwin.exercise.legacy.mcp.LegacyMCPData
import com.liulishuo.lingodarwin.exercise.legacy.mcp.LegacyMcpFactory
import com.liulishuo.lingodarwin.exercise.match.MatchData
import com.liulishuo.lingodarwin.exercise.match.MatchFactory
import com.liulishuo.lingodarwin.exercise.matching.MatchingData
import com.liulishuo.lingodarwin.exercise.matching.MatchingFactory
import com.liulishuo.lingodarwin.exercise.mca.MCAData
import com.liulishuo.lingodarwin.exercise.mca.MCAFragment
import com.liulishuo.lingodarwin.exercise.mcp.McpData
import com.liulishuo.lingodarwin.exercise.mcp.McpFactory
import com.liulishuo.lingodarwin.exercise.mcq.McqData
import com.liulishuo.lingodarwin.exercise.mcq.McqFactory
import com.liulishuo.lingodarwin.exercise.mcqx.McqXData
import com.liulishuo.lingodarwin.exercise.mcqx.McqXFactory
import com.liulishuo.lingodarwin.exercise.mct.MctData
import com.liulishuo.lingodarwin.exercise.mct.MctFragment
import com.liulishuo.lingodarwin.exercise.number.NumberGridFactory
import com.liulishuo.lingodarwin.exercise.number.NumberGridOptionData
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingData
import com.liulishuo.lingodarwin.exercise.openspeaking.OpenSpeakingFragment
import com.liulishuo.lingodarwin.exercise.oralreading.OralReadingFactory
import com.liulishuo.lingodarwin.exercise.oralreading.OralReadingLessonData
import com.liulishuo.lingodarwin.exercise.present.PresentVideoFragment
import com.liulishuo.lingodarwin.exercise.present.PresentVideoLessonData
import com.liulishuo.lingodarwin.exercise.present.PresentPicFragment
import com.liulishuo.lingodarwin.exercise.present.data.PresentPicLessonData
import com.liulishuo.lingodarwin.exercise.present.dialogue.PresentDialogueData
import com.liulishuo.lingodarwin.exercise.present.dialogue.PresentDialogueFragment
import com.liulishuo.lingodarwin.exercise.present.reading.PresentReadingData
import com.liulishuo.lingodarwin.exercise.present.reading.PresentReadingFactory
import com.liulishuo.lingodarwin.exercise.present.textteaching.PresentTextTeachingData
import com.liulishuo.lingodarwin.exercise.present.textteaching.PresentTextTeachingFragment
import com.liulishuo.lingodarwin.exercise.readafter.ReadAfterData
import com.liulishuo.lingodarwin.exercise.readafter.ReadAfterFragment
import com.liulishuo.lingodarwin.exercise.rp.RolePlayData
import com.liulishuo.lingodarwin.exercise.rp.RolePlayFragment
import com.liulishuo.lingodarwin.exercise.sc.SentenceCompletionLessonData
import com.liulishuo.lingodarwin.exercise.sc.SentenceCompletionFragment
import com.liulishuo.lingodarwin.exercise.sentencefragments.SentenceFragmentsData
import com.liulishuo.lingodarwin.exercise.sentencefragments.SentenceFragmentsFactory
import com.liulishuo.lingodarwin.exercise.sequence.TextSequenceData
import com.liulishuo.lingodarwin.exercise.sequence.TextSequenceFragment
import com.liulishuo.lingodarwin.exercise.speakinglink.SpeakingLinkData
import com.liulishuo.lingodarwin.exercise.speakinglink.SpeakingLinkFactory
import com.liulishuo.lingodarwin.exercise.speakingmcq.SpeakingMCQData
import com.liulishuo.lingodarwin.exercise.speakingmcq.SpeakingMcqFactory
import com.liulishuo.lingodarwin.exercise.spelling.SpellingData
import com.liulishuo.lingodarwin.exercise.spelling.SpellingFactory
import com.liulishuo.lingodarwin.exercise.sqa.SpeakingQAData
import com.liulishuo.lingodarwin.exercise.sqa.SpeakingQAFragment
import com.liulishuo.lingodarwin.exercise.sr.SentenceRepetitionLessonData
import com.liulishuo.lingodarwin.exercise.sr.SentenceRepetitionFactory
import com.liulishuo.lingodarwin.exercise.translate.TranslateData
import com.liulishuo.lingodarwin.exercise.translate.TranslateFragment
import com.liulishuo.lingodarwin.exercise.wordfragments.WordFragmentsData
import com.liulishuo.lingodarwin.exercise.wordfragments.WordFragmentsFactory
import com.liulishuo.lingodarwin.exercise.wordguess.WordGuessData
import com.liulishuo.lingodarwin.exercise.wordguess.WordGuessFragment

/**
 * Holds no instance members; all work goes through the companion.
 */
class ExerciseViewFactory {
    /**
     * Naming the companion factory lets callers write either ExerciseViewFactory.create(...) or
     * ExerciseViewFactory.factory.create(...); from Java it is reached as
     * ExerciseViewFactory.factory.
     */
    companion object factory {
        /**
         * Precondition: activityData.lesson must be an instance of the class paired with
         * activityDataType below, and a null lesson also fails the cast. The result is a
         * star-projected BaseCCFragment, so callers cannot rely on its type argument without a
         * further check.
         */
        fun create(activityData: ActivityData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            // Each branch returns directly and no type appears twice, so branch order does not
            // change the result. Any type without a branch reaches the trailing else and throws
            // with "activity type" in the message. The per-branch throw on a lesson mismatch says
            // "fragment of type" instead, which tells the two failures apart.
            when (activityData.activityDataType) {
                // as? turns a wrong lesson class into null rather than a ClassCastException, and
                // the elvis turns that null into the IllegalStateException. So an MCP item
                // carrying, say, MatchData fails here with the message "Don't support fragment of
                // type MCP".
                ActivityData.ActivityDataType.MCP -> return McpFactory.newInstance(activityData.lesson as? McpData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // LEGACY_MCP is routed to LegacyMcpFactory with LegacyMCPData rather than to the
                // MCP branch above.
                ActivityData.ActivityDataType.LEGACY_MCP -> return LegacyMcpFactory.newInstance(activityData.lesson as? LegacyMCPData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // NUMBER lessons are expected as NumberGridOptionData and built through
                // NumberGridFactory.create, not newInstance.
                ActivityData.ActivityDataType.NUMBER -> return NumberGridFactory.create(activityData.lesson as? NumberGridOptionData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // BUBBLE: BubbleData goes to BubbleFactory.newInstance, with the config passed
                // through unchanged as in every branch.
                ActivityData.ActivityDataType.BUBBLE -> return BubbleFactory.newInstance(activityData.lesson as? BubbleData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // CLOZE: ClozeData goes to ClozeFactory.newInstance.
                ActivityData.ActivityDataType.CLOZE -> return ClozeFactory.newInstance(activityData.lesson as? ClozeData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // MCQ uses McqFactory.create; MULTI_CHOICE_QUESTION_X further down has its own
                // data class and factory.
                ActivityData.ActivityDataType.MCQ -> return McqFactory.create(activityData.lesson as? McqData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // Here and in several later branches, the builder is a method on the fragment
                // class itself, such as MctFragment.newInstance, rather than a separate factory
                // object.
                ActivityData.ActivityDataType.MCT -> return MctFragment.newInstance(activityData.lesson as? MctData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // MCA: MCAData goes to MCAFragment.newInstance.
                ActivityData.ActivityDataType.MCA -> return MCAFragment.newInstance(activityData.lesson as? MCAData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // TEXT_SEQUENCE: TextSequenceData goes to TextSequenceFragment.create.
                ActivityData.ActivityDataType.TEXT_SEQUENCE -> return TextSequenceFragment.create(activityData.lesson as? TextSequenceData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // The type is named CLICK_AND_DRAG, but the lesson must be FillData and
                // FillFactory builds the fragment, so searching by the type name alone will not
                // find its classes.
                ActivityData.ActivityDataType.CLICK_AND_DRAG -> return FillFactory.newInstance(activityData.lesson as? FillData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // MATCH expects MatchData from the match package; it is distinct from MATCHING
                // near the end, which expects MatchingData.
                ActivityData.ActivityDataType.MATCH -> return MatchFactory.newInstance(activityData.lesson as? MatchData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // SENTENCE_FRAGMENTS: SentenceFragmentsData goes to
                // SentenceFragmentsFactory.newInstance.
                ActivityData.ActivityDataType.SENTENCE_FRAGMENTS -> return SentenceFragmentsFactory.newInstance(activityData.lesson as? SentenceFragmentsData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // ORAL_READING expects OralReadingLessonData, the Lesson-suffixed naming also used
                // for sentence repetition, sentence completion and two present types.
                ActivityData.ActivityDataType.ORAL_READING -> return OralReadingFactory.create(activityData.lesson as? OralReadingLessonData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // SENTENCE_REPETITION: SentenceRepetitionLessonData goes to
                // SentenceRepetitionFactory.create.
                ActivityData.ActivityDataType.SENTENCE_REPETITION -> return SentenceRepetitionFactory.create(activityData.lesson as? SentenceRepetitionLessonData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // ROLE_PLAY builds through createFragment, one of four builder names used here
                // alongside newInstance, create and createExercise. SPEAKING_QA, PRESENT_DIALOGUE
                // and DIALOGUE_PRACTICE use createFragment too.
                ActivityData.ActivityDataType.ROLE_PLAY -> return RolePlayFragment.createFragment(activityData.lesson as? RolePlayData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // DICTATION expects DictationData, imported from the dicatation package.
                ActivityData.ActivityDataType.DICTATION -> return DictationFactory.newInstance(activityData.lesson as? DictationData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // WORD_FRAGMENTS: WordFragmentsData goes to WordFragmentsFactory.create.
                ActivityData.ActivityDataType.WORD_FRAGMENTS -> return WordFragmentsFactory.create(activityData.lesson as? WordFragmentsData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // ERROR_HUNTING: ErrorHuntingData goes to ErrorHuntingFactory.newInstance.
                ActivityData.ActivityDataType.ERROR_HUNTING -> return ErrorHuntingFactory.newInstance(activityData.lesson as? ErrorHuntingData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // CHOOSE_ALL_WORDS: ChooseAllWordsData goes to ChooseAllWordsFactory.newInstance.
                ActivityData.ActivityDataType.CHOOSE_ALL_WORDS -> return ChooseAllWordsFactory.newInstance(activityData.lesson as? ChooseAllWordsData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // WORD_GUESS: WordGuessData goes to WordGuessFragment.newInstance.
                ActivityData.ActivityDataType.WORD_GUESS -> return WordGuessFragment.newInstance(activityData.lesson as? WordGuessData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // SENTENCE_COMPLETION: SentenceCompletionLessonData goes to
                // SentenceCompletionFragment.newInstance.
                ActivityData.ActivityDataType.SENTENCE_COMPLETION -> return SentenceCompletionFragment.newInstance(activityData.lesson as? SentenceCompletionLessonData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // SPELLING: SpellingData goes to SpellingFactory.newInstance.
                ActivityData.ActivityDataType.SPELLING -> return SpellingFactory.newInstance(activityData.lesson as? SpellingData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // READ_AFTER: ReadAfterData goes to ReadAfterFragment.create.
                ActivityData.ActivityDataType.READ_AFTER -> return ReadAfterFragment.create(activityData.lesson as? ReadAfterData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // SPEAKING_LINK: SpeakingLinkData goes to SpeakingLinkFactory.newInstance.
                ActivityData.ActivityDataType.SPEAKING_LINK -> return SpeakingLinkFactory.newInstance(activityData.lesson as? SpeakingLinkData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // SPEAKING_QA: SpeakingQAData goes to SpeakingQAFragment.createFragment.
                ActivityData.ActivityDataType.SPEAKING_QA -> return SpeakingQAFragment.createFragment(activityData.lesson as? SpeakingQAData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // SPEAKING_MCQ is separate from MCQ: it expects SpeakingMCQData and builds through
                // SpeakingMcqFactory.
                ActivityData.ActivityDataType.SPEAKING_MCQ -> return SpeakingMcqFactory.newInstance(activityData.lesson as? SpeakingMCQData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // VOCABULARY_FLASH_CARD: VocabularyFlashCardData goes to
                // VocabularyFlashCardFactory.create.
                ActivityData.ActivityDataType.VOCABULARY_FLASH_CARD -> return VocabularyFlashCardFactory.create(activityData.lesson as? VocabularyFlashCardData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // MULTI_CHOICE_QUESTION_X expects McqXData and McqXFactory, not the McqData path
                // used by MCQ.
                ActivityData.ActivityDataType.MULTI_CHOICE_QUESTION_X -> return McqXFactory.newInstance(activityData.lesson as? McqXData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // C2E_TRANSLATE expects TranslateData, and TranslateFragment.create builds it.
                ActivityData.ActivityDataType.C2E_TRANSLATE -> return TranslateFragment.create(activityData.lesson as? TranslateData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // PRESENT_PIC expects PresentPicLessonData from the present.data package, unlike
                // PresentVideoLessonData, which sits in present itself.
                ActivityData.ActivityDataType.PRESENT_PIC -> return PresentPicFragment.create(activityData.lesson as? PresentPicLessonData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // PRESENT_READING: PresentReadingData goes to PresentReadingFactory.create.
                ActivityData.ActivityDataType.PRESENT_READING -> return PresentReadingFactory.create(activityData.lesson as? PresentReadingData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // PRESENT_VIDEO is the only branch built through createExercise.
                ActivityData.ActivityDataType.PRESENT_VIDEO -> return PresentVideoFragment.createExercise(activityData.lesson as? PresentVideoLessonData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // PRESENT_DIALOGUE: PresentDialogueData goes to
                // PresentDialogueFragment.createFragment.
                ActivityData.ActivityDataType.PRESENT_DIALOGUE -> return PresentDialogueFragment.createFragment(activityData.lesson as? PresentDialogueData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // TEXT_TEACHING expects PresentTextTeachingData, so its type name lacks the
                // Present prefix its classes carry.
                ActivityData.ActivityDataType.TEXT_TEACHING -> return PresentTextTeachingFragment.newInstance(activityData.lesson as? PresentTextTeachingData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // MATCHING: MatchingData goes to MatchingFactory.newInstance.
                ActivityData.ActivityDataType.MATCHING -> return MatchingFactory.newInstance(activityData.lesson as? MatchingData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // OPEN_SPEAKING expects OpenSpeakingData from the openspeaking.data package.
                ActivityData.ActivityDataType.OPEN_SPEAKING -> return OpenSpeakingFragment.newInstance(activityData.lesson as? OpenSpeakingData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                // DIALOGUE_PRACTICE is the last mapped type. A new type needs its own branch above
                // the else, or create throws for it.
                ActivityData.ActivityDataType.DIALOGUE_PRACTICE -> return DialoguePracticeFragment.createFragment(activityData.lesson as? DialoguePracticeData
                        ?: throw IllegalStateException("Don't support fragment of type ${activityData.activityDataType}"), activityConfig)
                else -> throw IllegalStateException("Don't support activity type ${activityData.activityDataType}")
            }
        }
    }
}
