/*
 * Represents one answer record for an activity: string ids for group, activity, lesson and
 * version, an int type and category, a long timestamp, and one field per answer kind. The static
 * ints are activity type codes, labelled in the Chinese comments, and each answer-kind field holds
 * a separate class from this package.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;

public class AnswerModel implements Serializable {
    /**
     * Apart from 0 here and -1 below, the codes use each value from 1 to 26 exactly once, so a new
     * code must pick an unused value such as 27.
     */
    public static final int PRESENTATION_TYPE = 0;

    //字母听练
    public static final int AUDIO_MATCHING = 13;
    //拖动选择
    public static final int CLICK_AND_DRAG = 9;
    //完形填空
    public static final int CLOZE = 17;
    //听写
    public static final int DICTATION = 15;
    //定位
    public static final int LOCATING = 24;
    //选图题类型型-类型1
    public static final int MULTI_CHOICE_PICTURE_1 = 1;
    //选图题类型型-类型2
    public static final int MULTI_CHOICE_PICTURE_2 = 2;
    //选图题类型型-类型3
    public static final int MULTI_CHOICE_PICTURE_3 = 20;
    //选择题类型2-类型1
    public static final int MULTI_CHOICE_QUESTION_1 = 3;
    //选择题类型2-类型1A
    public static final int MULTI_CHOICE_QUESTION_1A = 21;
    //选择题类型2-类型2
    public static final int MULTI_CHOICE_QUESTION_2 = 4;
    //选择题类型2-类型2A
    public static final int MULTI_CHOICE_QUESTION_2A = 22;
    //选择题类型3
    public static final int MULTI_CHOICE_QUESTION_3 = 19;
    //选择题类型4-类型1
    public static final int MULTI_CHOICE_QUESTION_4A = 6;
    //选择题类型4-类型2
    public static final int MULTI_CHOICE_QUESTION_4B = 7;
    //选择题类型5
    public static final int MULTI_CHOICE_QUESTION_5 = 8;
    //选择题类型6-类型1
    public static final int MULTI_CHOICE_QUESTION_6 = 5;
    //选择题类型6-类型2
    public static final int MULTI_CHOICE_QUESTION_6A = 23;
    //选择题类型7
    public static final int MULTI_CHOICE_QUESTION_7 = 18;
    //开放题
    public static final int OPEN_QUESTION = 16;
    //朗读
    public static final int ORAL_READING = 11;
    //角色扮演
    public static final int ROLE_PLAY = 12;
    //跟说
    public static final int SENTENCE_REPETITION = 10;
    //错句纠错
    public static final int SPOT_ERRORS = 25;
    //句子成分
    public static final int SENTENCE_FRAGMENTS = 26;
    public static final int TEXT_SEQUENCE = 14;
    /**
     * Negative, so it cannot collide with any code above, including 0.
     */
    public static final int UNKOWN_ACTIVITY_TYPE = -1;

    public String group_id;
    public String activity_id;
    /**
     * An unset activity_type reads as 0, the same value as PRESENTATION_TYPE.
     */
    public int activity_type;
    public String activity_version;
    public String lesson_id;
    public int activity_category;

    public long timestamp_usec;
    /**
     * Every answer-kind field below starts as null by Java default, so readers must check for null
     * before use.
     */
    public ClickAndDragAnswer clickAndDrag;
    public AudioMatchingAnswer audioMatching;
    public PresentationAnswer presentation;

    public BoolMatchingAnswer boolMatching;

    public NumberMatchingAnswer numberMatching;

    public MultiChoiceQuestionAnswer multiChoiceQuestion;

    public MultiChoiceQuestion7Answer multiChoiceQuestion7;

    public TextSequenceAnswer textSequence;

    public OralReadingAnswer oralReading;

    public SentenceRepetitionAnswer sentenceRepetition;

    public RolePlayAnswer rolePlay;

    public ClozeAnswer cloze;

    public LocatingAnswer locating;

    public SpotErrorsAnswer spotErrors;

    public DictationAnswer dictation;

    public SentenceFragmentsAnswer sentenceFragments;


}
