/*
 * Decides whether a recorded answer counts as correct. A timeout always makes it wrong. Otherwise
 * the numeric activityType picks which sub-answer of the model to read. Most types use that
 * sub-answer's correct flag, while the speaking and reading types compare its score against 70.
 * The verdict is written to the debug log before it is returned, and a type with no branch throws
 * instead of returning.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType

fun AnswerModel.isCorrect(): Boolean {
    // Timeout is checked first, so any stored sub-answer is ignored once time ran out.
    val result = if (isTimeout) {
        // 超时，题错
        false
    } else {
        // Any activityType without a branch reaches the else and throws IllegalStateException, so
        // a new type must be added here or isCorrect crashes.
        when (this.activityType) {
            // A presentation has nothing to grade, so it passes whenever it did not time out.
            ActivityType.Enum.PRESENTATION_TYPE.value -> true
            // These two multiple choice variants read their own sub-answers rather than
            // multiChoiceQuestion.
            ActivityType.Enum.MULTI_CHOICE_QUESTION_5.value -> boolMatching.correct
            ActivityType.Enum.MULTI_CHOICE_QUESTION_4B.value -> numberMatching.correct

            // All of these variants share the single multiChoiceQuestion sub-answer.
            ActivityType.Enum.MULTI_CHOICE_PICTURE_1.value,
            ActivityType.Enum.MULTI_CHOICE_PICTURE_2.value,
            ActivityType.Enum.MULTI_CHOICE_PICTURE_3.value,

            ActivityType.Enum.MULTI_CHOICE_QUESTION_1.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_2.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_3.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_6.value,

            ActivityType.Enum.MULTI_CHOICE_QUESTION_1A.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_2A.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_4A.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_6A.value -> multiChoiceQuestion.correct

            ActivityType.Enum.CLICK_AND_DRAG.value -> this.clickAndDrag.correct
            // The score check is strict: a score of exactly 70 counts as wrong, while 70.5 counts
            // as right.
            ActivityType.Enum.SENTENCE_REPETITION.value -> this.sentenceRepetition.score > 70
            ActivityType.Enum.ORAL_READING.value -> this.oralReading.score > 70
            ActivityType.Enum.ROLE_PLAY.value -> this.rolePlay.score > 70
            ActivityType.Enum.AUDIO_MATCHING.value -> this.audioMatching.correct
            ActivityType.Enum.TEXT_SEQUENCE.value -> this.textSequence.correct
            ActivityType.Enum.DICTATION.value -> this.dictation.correct
            ActivityType.Enum.CLOZE.value -> this.cloze.correct
            ActivityType.Enum.LOCATING.value -> locating.correct
            ActivityType.Enum.SENTENCE_FRAGMENTS.value -> sentenceFragments.correct
            ActivityType.Enum.MULTI_CHOICE_QUESTION_7.value -> multiChoiceQuestion7.correct
            ActivityType.Enum.SPOT_ERRORS.value -> spotErrors.correct
            ActivityType.Enum.WORD_FRAGMENTS.value -> wordFragments.correct
            ActivityType.Enum.ERROR_HUNTING.value -> errorHunting.correct
            ActivityType.Enum.CHOOSE_ALL_WORDS.value -> chooseAllWords.correct
            ActivityType.Enum.WORD_GUESS.value -> wordGuess.score > 70
            ActivityType.Enum.SENTENCE_COMPLETION.value -> sentenceCompletion.score > 70
            ActivityType.Enum.SPELLING.value -> this.spelling.correct
            ActivityType.Enum.READ_AFTER.value -> readAfter.score > 70
            ActivityType.Enum.SPEAKING_QA.value -> speakingQa.score > 70
            ActivityType.Enum.SPEAKING_MCQ.value -> speakingMcq.correct
            ActivityType.Enum.SPEAKING_LINK.value -> speakingLink.correct
            ActivityType.Enum.VOCABULARY_FLASH_CARD.value -> vocabularyFlashCard.correct
            ActivityType.Enum.MULTI_CHOICE_QUESTION_X.value -> multiChoiceQuestionX.correct
            ActivityType.Enum.C2E_TRANSLATE.value -> c2eTranslate.correct

            else -> throw IllegalStateException("No such activity type $activityType")
        }
    }
    // The log is reached only on the non-throwing path, and activityType is printed with %d.
    ExerciseLogger.debug("AnswerModel", "dz[answer model isCorrect type:%d, correct:%s]", activityType, result)

    return result
}
