/*
 * Converts the one answer field on an AnswerModel that matches its activityType to and from JSON.
 * dispatchJsonToAnswer uses activityType to choose a single typed field and fills it from the
 * string. nestedAnswerJson reads that same field back and serializes it. Both when blocks must map
 * each activity type to the same field. A type added only to the reader makes nestedAnswerJson
 * throw IllegalDataException, and a type added only to the writer is never filled on read.
 * activityType must be set before either call, because it is the only thing that decides which
 * field is touched.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.exercise.base.data.cache.IllegalDataException
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType

// Parses json into the answer field that matches activityType; unknown types leave the model unchanged.
fun AnswerModel.dispatchJsonToAnswer(json: String) {
    // Each call writes at most one field and leaves the others as they were. A model that is
    // reused after its activityType changes therefore still holds the earlier field's value
    // alongside the new one.
    when (activityType) {
        ActivityType.Enum.PRESENTATION_TYPE.value -> {
            // The anonymous TypeToken subclass captures the full Type for Gson, and fromJson
            // returns a value typed by the field it is assigned to. Malformed JSON makes Gson
            // throw, and that exception reaches the caller of this function. Parsing goes through
            // the shared GsonHelper.instance, so any settings registered on that instance apply
            // here but not to the plain Gson() used for writing.
            presentation = GsonHelper.instance.fromJson(json, object : TypeToken<PresentationAnswer>() {}.type)
        }
        // MULTI_CHOICE_QUESTION_5 has its own boolMatching field and does not use
        // multiChoiceQuestion, even though its name matches the group below.
        ActivityType.Enum.MULTI_CHOICE_QUESTION_5.value -> {
            boolMatching = GsonHelper.instance.fromJson(json, object : TypeToken<BoolMatchingAnswer>() {}.type)
        }
        // MULTI_CHOICE_QUESTION_4B goes to numberMatching, while its sibling
        // MULTI_CHOICE_QUESTION_4A is part of the shared multi-choice group below.
        ActivityType.Enum.MULTI_CHOICE_QUESTION_4B.value -> {
            numberMatching = GsonHelper.instance.fromJson(json, object : TypeToken<NumberMatchingAnswer>() {}.type)
        }
        // These twelve picture and question variants all parse into the single multiChoiceQuestion
        // field as MultiChoiceQuestionAnswer. A new variant with the same answer shape can be
        // added to this list, and it must also be added to the matching list in nestedAnswerJson.
        ActivityType.Enum.MULTI_CHOICE_PICTURE_1.value,
        ActivityType.Enum.MULTI_CHOICE_PICTURE_2.value,
        ActivityType.Enum.MULTI_CHOICE_PICTURE_3.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_1.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_1A.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_2A.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_2.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_3.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_6.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_6A.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_4A.value,
        ActivityType.Enum.MULTI_CHOICE_PICTURE.value -> {
            multiChoiceQuestion = GsonHelper.instance.fromJson(json, object : TypeToken<MultiChoiceQuestionAnswer>() {}.type)
        }
        ActivityType.Enum.MULTI_CHOICE_TEXT.value -> {
            multiChoiceText = GsonHelper.instance.fromJson(json, object : TypeToken<MultiChoiceTextAnswer>() {}.type)
        }
        ActivityType.Enum.CLICK_AND_DRAG.value -> {
            clickAndDrag = GsonHelper.instance.fromJson(json, object : TypeToken<ClickAndDragAnswer>() {}.type)
        }
        ActivityType.Enum.SENTENCE_REPETITION.value -> {
            sentenceRepetition = GsonHelper.instance.fromJson(json, object : TypeToken<SentenceRepetitionAnswer>() {}.type)
        }
        ActivityType.Enum.ORAL_READING.value -> {
            oralReading = GsonHelper.instance.fromJson(json, object : TypeToken<OralReadingAnswer>() {}.type)
        }
        ActivityType.Enum.ROLE_PLAY.value -> {
            rolePlay = GsonHelper.instance.fromJson(json, object : TypeToken<RolePlayAnswer>() {}.type)
        }
        ActivityType.Enum.AUDIO_MATCHING.value -> {
            audioMatching = GsonHelper.instance.fromJson(json, object : TypeToken<AudioMatchingAnswer>() {}.type)
        }
        ActivityType.Enum.TEXT_SEQUENCE.value -> {
            textSequence = GsonHelper.instance.fromJson(json, object : TypeToken<TextSequenceAnswer>() {}.type)
        }
        ActivityType.Enum.DICTATION.value -> {
            dictation = GsonHelper.instance.fromJson(json, object : TypeToken<DictationAnswer>() {}.type)
        }
        ActivityType.Enum.CLOZE.value -> {
            cloze = GsonHelper.instance.fromJson(json, object : TypeToken<ClozeAnswer>() {}.type)
        }
        ActivityType.Enum.LOCATING.value -> {
            locating = GsonHelper.instance.fromJson(json, object : TypeToken<LocatingAnswer>() {}.type)
        }
        ActivityType.Enum.SPOT_ERRORS.value -> {
            spotErrors = GsonHelper.instance.fromJson(json, object : TypeToken<SpotErrorsAnswer>() {}.type)
        }
        ActivityType.Enum.SENTENCE_FRAGMENTS.value -> {
            sentenceFragments = GsonHelper.instance.fromJson(json, object : TypeToken<SentenceFragmentsAnswer>() {}.type)
        }
        // MULTI_CHOICE_QUESTION_7 uses a distinct answer class, MultiChoiceQuestion7Answer, stored
        // in multiChoiceQuestion7, so it stays out of the shared group.
        ActivityType.Enum.MULTI_CHOICE_QUESTION_7.value -> {
            multiChoiceQuestion7 = GsonHelper.instance.fromJson(json, object : TypeToken<MultiChoiceQuestion7Answer>() {}.type)
        }
        ActivityType.Enum.WORD_FRAGMENTS.value -> {
            wordFragments = GsonHelper.instance.fromJson(json, object : TypeToken<WordFragmentsAnswer>() {}.type)
        }
        ActivityType.Enum.ERROR_HUNTING.value -> {
            errorHunting = GsonHelper.instance.fromJson(json, object : TypeToken<ErrorHuntingAnswer>() {}.type)
        }
        ActivityType.Enum.CHOOSE_ALL_WORDS.value -> {
            chooseAllWords = GsonHelper.instance.fromJson(json, object : TypeToken<ChooseAllWordsAnswer>() {}.type)
        }
        ActivityType.Enum.WORD_GUESS.value -> {
            wordGuess = GsonHelper.instance.fromJson(json, object : TypeToken<WordGuessAnswer>() {}.type)
        }
        ActivityType.Enum.SENTENCE_COMPLETION.value -> {
            sentenceCompletion = GsonHelper.instance.fromJson(json, object : TypeToken<SentenceCompletionAnswer>() {}.type)
        }
        ActivityType.Enum.SPELLING.value -> {
            spelling = GsonHelper.instance.fromJson(json, object : TypeToken<SpellingAnswer>() {}.type)
        }
        ActivityType.Enum.READ_AFTER.value -> {
            readAfter = GsonHelper.instance.fromJson(json, object : TypeToken<ReadAfterAnswer>() {}.type)
        }
        ActivityType.Enum.SPEAKING_LINK.value -> {
            speakingLink = GsonHelper.instance.fromJson(json, object : TypeToken<SpeakingLinkAnswer>() {}.type)
        }
        ActivityType.Enum.SPEAKING_QA.value -> {
            speakingQa = GsonHelper.instance.fromJson(json, object : TypeToken<SpeakingQAAnswer>() {}.type)
        }
        ActivityType.Enum.SPEAKING_MCQ.value -> {
            speakingMcq = GsonHelper.instance.fromJson(json, object : TypeToken<SpeakingMCQAnswer>() {}.type)
        }
        ActivityType.Enum.VOCABULARY_FLASH_CARD.value -> {
            vocabularyFlashCard = GsonHelper.instance.fromJson(json, object : TypeToken<VocabularyFlashCardAnswer>() {}.type)
        }
        // The field is multiChoiceQuestionX, but the class it parses into is
        // MultipleChoiceQuestionXAnswer. The two names differ, so both must be kept in step when
        // either is renamed.
        ActivityType.Enum.MULTI_CHOICE_QUESTION_X.value -> {
            multiChoiceQuestionX = GsonHelper.instance.fromJson(json, object : TypeToken<MultipleChoiceQuestionXAnswer>() {}.type)
        }
        ActivityType.Enum.C2E_TRANSLATE.value -> {
            c2eTranslate = GsonHelper.instance.fromJson(json, object : TypeToken<C2ETranslateAnswer>() {}.type)
        }
        ActivityType.Enum.MATCHING.value -> {
            matching = GsonHelper.instance.fromJson(json, object : TypeToken<MatchingAnswer>() {}.type)
        }
        ActivityType.Enum.DIALOGUE_PRACTICE.value -> {
            dialoguePractice = GsonHelper.instance.fromJson(json, object : TypeToken<DialoguePracticeAnswer>() {}.type)
        }
        // This is the last branch, and there is no else. Any activityType not listed above returns
        // without changing the model or reporting anything.
        ActivityType.Enum.OPEN_SPEAKING.value -> {
            openSpeaking = GsonHelper.instance.fromJson(json, object : TypeToken<OpenSpeakingAnswer>() {}.type)
        }
    }
}

// Serializes the answer field that matches activityType; unknown types are rejected.
fun AnswerModel.nestedAnswerJson(): String =
    when (activityType) {
        // The when is used as an expression that yields the selected field's value, typed as a
        // common supertype, and the let block below then serializes it. For example, an
        // activityType equal to CLOZE.value selects cloze, and the resulting JSON is the
        // serialized ClozeAnswer.
        ActivityType.Enum.PRESENTATION_TYPE.value -> presentation
        ActivityType.Enum.MULTI_CHOICE_QUESTION_5.value -> boolMatching
        ActivityType.Enum.MULTI_CHOICE_QUESTION_4B.value -> numberMatching
        // This group must match the twelve types that dispatchJsonToAnswer sends to
        // multiChoiceQuestion, so that a value written here parses back into the same field.
        ActivityType.Enum.MULTI_CHOICE_PICTURE_1.value,
        ActivityType.Enum.MULTI_CHOICE_PICTURE_2.value,
        ActivityType.Enum.MULTI_CHOICE_PICTURE_3.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_1.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_1A.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_2A.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_2.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_3.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_6.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_6A.value,
        ActivityType.Enum.MULTI_CHOICE_QUESTION_4A.value,
        ActivityType.Enum.MULTI_CHOICE_PICTURE.value -> multiChoiceQuestion
        ActivityType.Enum.MULTI_CHOICE_TEXT.value -> multiChoiceText
        ActivityType.Enum.CLICK_AND_DRAG.value -> clickAndDrag
        ActivityType.Enum.SENTENCE_REPETITION.value -> sentenceRepetition
        ActivityType.Enum.ORAL_READING.value -> oralReading
        ActivityType.Enum.ROLE_PLAY.value -> rolePlay
        ActivityType.Enum.AUDIO_MATCHING.value -> audioMatching
        ActivityType.Enum.TEXT_SEQUENCE.value -> textSequence
        ActivityType.Enum.DICTATION.value -> dictation
        ActivityType.Enum.CLOZE.value -> cloze
        ActivityType.Enum.LOCATING.value -> locating
        ActivityType.Enum.SPOT_ERRORS.value -> spotErrors
        ActivityType.Enum.SENTENCE_FRAGMENTS.value -> sentenceFragments
        ActivityType.Enum.MULTI_CHOICE_QUESTION_7.value -> multiChoiceQuestion7
        ActivityType.Enum.WORD_FRAGMENTS.value -> wordFragments
        ActivityType.Enum.ERROR_HUNTING.value -> errorHunting
        ActivityType.Enum.CHOOSE_ALL_WORDS.value -> chooseAllWords
        ActivityType.Enum.WORD_GUESS.value -> wordGuess
        ActivityType.Enum.SENTENCE_COMPLETION.value -> sentenceCompletion
        ActivityType.Enum.SPELLING.value -> spelling
        ActivityType.Enum.READ_AFTER.value -> readAfter
        ActivityType.Enum.SPEAKING_LINK.value -> speakingLink
        ActivityType.Enum.SPEAKING_QA.value -> speakingQa
        ActivityType.Enum.SPEAKING_MCQ.value -> speakingMcq
        ActivityType.Enum.VOCABULARY_FLASH_CARD.value -> vocabularyFlashCard
        ActivityType.Enum.MULTI_CHOICE_QUESTION_X.value -> multiChoiceQuestionX
        ActivityType.Enum.C2E_TRANSLATE.value -> c2eTranslate
        ActivityType.Enum.MATCHING.value -> matching
        ActivityType.Enum.DIALOGUE_PRACTICE.value -> dialoguePractice
        // Each type that dispatchJsonToAnswer handles needs a branch here before the else. A type
        // without one reaches the throw, even if its field is filled.
        ActivityType.Enum.OPEN_SPEAKING.value -> openSpeaking
        else -> throw IllegalDataException("UNKNOWN activity type $activityType map nested answer from answer")
    }.let {
        // The field is serialized with a fresh default Gson instead of GsonHelper.instance. If the
        // selected field is still null, Gson returns the four-character text null rather than
        // throwing, so callers can get that string back for a known type that was never filled.
        Gson().toJson(it)
    }
