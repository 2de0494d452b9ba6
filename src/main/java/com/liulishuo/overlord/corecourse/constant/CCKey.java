package com.liulishuo.overlord.corecourse.constant;

import com.liulishuo.overlord.corecourse.model.PbLesson;

/**
 * Maps the lesson content's activity type onto the module's own LessonType and maps a LessonType
 * onto a fixed tag string. toLessonType is the entry point for raw activity types. Its result
 * feeds getActivityTag here and is also the key of LessonCountdown's countdown table. For example,
 * MULTI_CHOICE_QUESTION_4A becomes MCQ4a, which getActivityTag turns into "cc_activity_mcq" and
 * LessonCountdown gives 10 seconds.
 */
public class CCKey {

    /**
     * Each case maps to exactly one LessonType, and no two cases share a target, so the mapping is
     * one-to-one for the listed types. Anything outside the switch ends up as INVALID, so the
     * method never returns null.
     */
    public static LessonType toLessonType(PbLesson.PBCompActivityType type) {
        LessonType lessonType;
        // A null type is handled before the switch because switching on a null enum would throw
        // NullPointerException.
        if (type == null) {
            lessonType = LessonType.INVALID;
        } else {
            switch (type) {
                case MULTI_CHOICE_PICTURE_1:
                    lessonType = LessonType.MCP1;
                    break;
                case MULTI_CHOICE_PICTURE_2:
                    lessonType = LessonType.MCP2;
                    break;
                case MULTI_CHOICE_PICTURE_3:
                    lessonType = LessonType.MCP3;
                    break;
                case MULTI_CHOICE_QUESTION_1:
                    lessonType = LessonType.MCQ1;
                    break;
                case MULTI_CHOICE_QUESTION_2:
                    lessonType = LessonType.MCQ2;
                    break;
                case MULTI_CHOICE_QUESTION_3:
                    lessonType = LessonType.MCQ3;
                    break;
                case MULTI_CHOICE_QUESTION_4A:
                    lessonType = LessonType.MCQ4a;
                    break;
                case MULTI_CHOICE_QUESTION_6:
                    lessonType = LessonType.MCQ6;
                    break;
                case MULTI_CHOICE_QUESTION_4B:
                    lessonType = LessonType.MCQ4b;
                    break;
                case MULTI_CHOICE_QUESTION_5:
                    lessonType = LessonType.MCQ5;
                    break;
                case CLICK_AND_DRAG:
                    lessonType = LessonType.C_D;
                    break;
                case SENTENCE_REPETITION:
                    lessonType = LessonType.SR;
                    break;
                case ORAL_READING:
                    lessonType = LessonType.OR;
                    break;
                case ROLE_PLAY:
                    lessonType = LessonType.RP;
                    break;
                case AUDIO_MATCHING:
                    lessonType = LessonType.AUDIO_MATCHING;
                    break;
                case TEXT_SEQUENCE:
                    lessonType = LessonType.TEXT_SEQUENCE;
                    break;
                case DICTATION:
                    lessonType = LessonType.DICTATION;
                    break;
                case OPEN_QUESTION:
                    lessonType = LessonType.OPEN_QUESTION;
                    break;
                case CLOZE:
                    lessonType = LessonType.Cloze;
                    break;
                case MULTI_CHOICE_QUESTION_7:
                    lessonType = LessonType.MCQ7;
                    break;
                case MULTI_CHOICE_QUESTION_1A:
                    lessonType = LessonType.MCQ1a;
                    break;
                case MULTI_CHOICE_QUESTION_2A:
                    lessonType = LessonType.MCQ2a;
                    break;
                case MULTI_CHOICE_QUESTION_6A:
                    lessonType = LessonType.MCQ6a;
                    break;
                case LOCATING:
                    lessonType = LessonType.LOCATING;
                    break;
                case SPOT_ERRORS:
                    lessonType = LessonType.SPOT_ERRORS;
                    break;
                case SENTENCE_FRAGMENTS:
                    lessonType = LessonType.SENTENCE_FRAGMENT;
                    break;
                // Activity types with no case of their own, including any constant added to the
                // activity type enum later, fall here and become INVALID until a case is added
                // above.
                default:
                    lessonType = LessonType.INVALID;
                    break;
            }
        }
        return lessonType;
    }

    /**
     * INVALID is the target for null or unmatched activity types. Each of the other 26 constants
     * is produced by exactly one case in toLessonType.
     */
    public enum LessonType {
        INVALID,
        MCP1,
        MCP2,
        C_D,
        MCQ4b,
        MCQ1,
        MCQ2,
        MCQ4a,
        MCQ6,
        MCQ5,
        OR,
        SR,
        RP,
        AUDIO_MATCHING,
        TEXT_SEQUENCE,
        DICTATION,
        MCQ3,
        MCQ7,
        MCP3,
        Cloze,
        OPEN_QUESTION,
        MCQ1a,
        MCQ2a,
        MCQ6a,
        LOCATING,
        SPOT_ERRORS,
        SENTENCE_FRAGMENT;
    }

    /**
     * Several types share a tag: OR and SR, MCP1 to MCP3, MCQ1 to MCQ3 with MCQ4a, and MCQ5 with
     * AUDIO_MATCHING. lessonType must not be null, because switching on a null enum throws
     * NullPointerException.
     */
    public static String getActivityTag(LessonType lessonType) {
        // This is returned by the default branch for every type without a case, such as INVALID,
        // Cloze, TEXT_SEQUENCE, LOCATING, SPOT_ERRORS and the MCQ1a, MCQ2a and MCQ6a variants.
        String activityTag = "unknow";
        switch (lessonType) {
            case OR:
            case SR:
                return "cc_activity_record";
            case MCP1:
            case MCP2:
            case MCP3:
                return "cc_activity_mcp";
            case C_D:
                return "cc_activity_cd";
            case MCQ4b:
                return "cc_activity_mcq4b";
            case MCQ1:
            case MCQ2:
            case MCQ3:
            case MCQ4a:
                return "cc_activity_mcq";
            case MCQ6:
                return "cc_activity_mcq6";
            case MCQ5:
            case AUDIO_MATCHING:
                return "cc_activity_mcq5";
            case MCQ7:
                return "cc_activity_mcq7";
            case RP:
                return "cc_activity_rp";
            case DICTATION:
                return "cc_activity_dictation";
            case SENTENCE_FRAGMENT:
                return "cc_actiity_sentence_fragments";
            default:
                return activityTag;
        }
    }
}
