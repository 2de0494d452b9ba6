/*
 * Holds one answer record for upload, with one field per exercise kind for that kind's answer
 * object, plus the activity, session and timing data around it. Instances come only from create,
 * which sets the timeout flag. Callers then assign the remaining public fields directly. The class
 * is Serializable and Gson-annotated, and Payload groups these records into a list.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import com.google.gson.annotations.SerializedName;
import com.liulishuo.lingodarwin.center.network.DWRetrofitable;
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType;

import java.io.Serializable;

public class AnswerModel implements DWRetrofitable, Serializable {
  /**
   * Per-kind answer fields start as null and stay so until a caller fills them.
   */
  public PresentationAnswer presentation;
  public BoolMatchingAnswer boolMatching;
  public NumberMatchingAnswer numberMatching;
  public MultiChoiceQuestionAnswer multiChoiceQuestion;
  public ClickAndDragAnswer clickAndDrag;
  public SentenceRepetitionAnswer sentenceRepetition;
  public OralReadingAnswer oralReading;
  public RolePlayAnswer rolePlay;
  public AudioMatchingAnswer audioMatching;
  public TextSequenceAnswer textSequence;
  public DictationAnswer dictation;
  public ClozeAnswer cloze;
  public LocatingAnswer locating;
  public SpotErrorsAnswer spotErrors;
  public SentenceFragmentsAnswer sentenceFragments;
  public MultiChoiceQuestion7Answer multiChoiceQuestion7;
  public WordFragmentsAnswer wordFragments;
  public ErrorHuntingAnswer errorHunting;
  public ChooseAllWordsAnswer chooseAllWords;
  public WordGuessAnswer wordGuess;
  public SentenceCompletionAnswer sentenceCompletion;
  public SpellingAnswer spelling;
  public VocabularyFlashCardAnswer vocabularyFlashCard;
  public ReadAfterAnswer readAfter;
  public OpenSpeakingAnswer openSpeaking;
  public DialoguePracticeAnswer dialoguePractice;
  public C2ETranslateAnswer c2eTranslate;
  public SpeakingMCQAnswer speakingMcq;
  public SpeakingQAAnswer speakingQa;
  public SpeakingLinkAnswer speakingLink;
  public MultiChoiceTextAnswer multiChoiceText;
  public MatchingAnswer matching;
  public MultipleChoiceQuestionXAnswer multiChoiceQuestionX;

  /**
   * Gson reads and writes this field under the JSON key activityIdU64 rather than its Java name.
   */
  @SerializedName("activityIdU64")
  public String activityId;
  /**
   * Holds the numeric value of the unknown activity type until a caller assigns the real one.
   */
  public int activityType = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE.getValue();
  /**
   * Captured when the object is built and converted from milliseconds to microseconds by
   * multiplying by 1000, so 1,500 ms becomes 1,500,000.
   */
  public long timestampUsec = System.currentTimeMillis() * 1000;

  public String sessionId;
  public String groupId;
  public int indexInSession;
  public boolean isTimeout;

  /**
   * Private so that every instance is made through create.
   */
  private AnswerModel() {
  }

  /**
   * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed into the
   * primitive field.
   */
  public static AnswerModel create(Boolean isTimeout) {
    AnswerModel answerModel =  new AnswerModel();
    answerModel.isTimeout = isTimeout;
    return answerModel;
  }

  @Override
  public String toString() {
    // Prints the answer fields from presentation through vocabularyFlashCard, then the identifiers
    // and flags, with string fields wrapped in single quotes.
    return "AnswerModel{"
        + "presentation=" + presentation
        + ", boolMatching=" + boolMatching
        + ", numberMatching=" + numberMatching
        + ", multiChoiceQuestion=" + multiChoiceQuestion
        + ", clickAndDrag=" + clickAndDrag
        + ", sentenceRepetition=" + sentenceRepetition
        + ", oralReading=" + oralReading
        + ", rolePlay=" + rolePlay
        + ", audioMatching=" + audioMatching
        + ", textSequence=" + textSequence
        + ", dictation=" + dictation
        + ", cloze=" + cloze
        + ", locating=" + locating
        + ", spotErrors=" + spotErrors
        + ", sentenceFragments=" + sentenceFragments
        + ", multiChoiceQuestion7=" + multiChoiceQuestion7
        + ", wordFragments=" + wordFragments
        + ", errorHunting=" + errorHunting
        + ", chooseAllWords=" + chooseAllWords
        + ", wordGuess=" + wordGuess
        + ", sentenceCompletion=" + sentenceCompletion
        + ", vocabularyFlashCard=" + vocabularyFlashCard
        + ", activityId='" + activityId
        + '\'' + ", activityType=" + activityType
        + ", sessionId='" + sessionId
        + '\'' + ", groupId='" + groupId
        + '\'' + ", indexInSession=" + indexInSession
        + ", isTimeout=" + isTimeout
        + '}';
  }
}
