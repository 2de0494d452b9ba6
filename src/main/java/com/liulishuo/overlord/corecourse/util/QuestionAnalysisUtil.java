/*
 * Maps a lesson type to three things used for question analysis: whether analysis applies, a
 * QuestionInfo with Chinese title, focus and advice text, and a drawable resource id. The three
 * switches cover the same eighteen types, so a new type has to be listed in all three for them to
 * stay consistent. A type outside that set gets false, IDEL with empty strings, and the
 * cc_analysis_mcp image.
 */
package com.liulishuo.overlord.corecourse.util;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.constant.CCKey.LessonType;

public class QuestionAnalysisUtil {

    /**
     * 题目解析开关
     *
     * @param type 题目类型
     * @return 开关打开说明
     */
    public static boolean isAnalyzable(LessonType type) {
        // Switching on a null type throws NullPointerException, here and in the other two methods;
        // every matched case falls through to the single return true.
        switch (type) {
            case MCP1:
            case MCP2:
            case MCP3:
            case MCQ1:
            case MCQ1a:
            case MCQ6:
            case MCQ6a:
            case MCQ2:
            case MCQ2a:
            case MCQ3:
            case C_D:
            case SR:
            case OR:
            case TEXT_SEQUENCE:
            case Cloze:
            case LOCATING:
            case MCQ4a:
            case MCQ4b:
                return true;
        }
        // Reached by every LessonType constant not listed above.
        return false;
    }

    public static QuestionInfo getQuestionInfo(LessonType type) {
        switch (type) {
            case MCP1:
            case MCP2:
            case MCP3:
            case MCQ1:
            case MCQ1a:
            case MCQ6:
            case MCQ6a:
                // For example, MCQ6a falls through the seven listening cases to LISTENING_CHOICE.
                return QuestionInfo.LISTENING_CHOICE;
            case MCQ2:
            case MCQ2a:
            case MCQ3:
            case C_D:
                return QuestionInfo.VOCABULARY_STRUCTURE;
            case SR:
                return QuestionInfo.SENTENCE_REPETITION;
            case OR:
                return QuestionInfo.SENTENCE_READING;
            case TEXT_SEQUENCE:
                return QuestionInfo.SENTENCE_SORT;
            case Cloze:
                return QuestionInfo.CLOZE;
            case LOCATING:
                return QuestionInfo.SENTENCE_LOCATE;
            case MCQ4a:
            case MCQ4b:
                return QuestionInfo.WORD_SPELL;
            default:
                // IDEL holds three empty strings, so unlisted types give blank text rather than
                // null.
                return QuestionInfo.IDEL;
        }
    }

    public static int getAnalysisResId(LessonType type) {
        switch (type) {
            case MCP1:
            case MCP2:
            case MCP3:
                // The default branch returns this same image, so an unlisted type cannot be told
                // apart from MCP1 to MCP3 by its image alone.
                return CourseResources.DrawableRes2.cc_analysis_mcp;
            case MCQ1:
            case MCQ1a:
                return CourseResources.DrawableRes2.cc_analysis_mcq1;
            case MCQ6:
            case MCQ6a:
                return CourseResources.DrawableRes2.cc_analysis_mcp6;
            case MCQ2:
            case MCQ2a:
            case MCQ3:
                return CourseResources.DrawableRes2.cc_analysis_mcq2;
            case C_D:
                // C_D gets its own image, although getQuestionInfo groups it with MCQ2, MCQ2a and
                // MCQ3 as VOCABULARY_STRUCTURE.
                return CourseResources.DrawableRes2.cc_analysis_cd;
            case SR:
                return CourseResources.DrawableRes2.cc_analysis_sr;
            case OR:
                return CourseResources.DrawableRes2.cc_analysis_or;
            case TEXT_SEQUENCE:
                return CourseResources.DrawableRes2.cc_analysis_sequencing;
            case Cloze:
                return CourseResources.DrawableRes2.cc_analysis_cloze;
            case LOCATING:
                return CourseResources.DrawableRes2.cc_analysis_locating;
            case MCQ4a:
                return CourseResources.DrawableRes2.cc_analysis_mcq4a;
            case MCQ4b:
                return CourseResources.DrawableRes2.cc_analysis_mcq4b;
            default:
                return CourseResources.DrawableRes2.cc_analysis_mcp;
        }
    }

    /**
     * The constants match the groups that getQuestionInfo returns; each holds, in order, a title,
     * the ability the question tests, and study advice.
     */
    public enum QuestionInfo {
        LISTENING_CHOICE("听力选择", "听力和理解能力", "多点击原音键进行听力训练，在反复训练中提高理解力。"),
        VOCABULARY_STRUCTURE("选择填空", "语法和词汇掌握情况", "多播放跟读重点句子，同时关注反复出现的重点结构和词汇。"),
        SENTENCE_REPETITION("句子复述", "口语流利度", "多听原音多录音复述，培养语块处理技能。通过不断训练，将单词这样的小语块组合成词组短句这样的大语块，缩短语音信息处理时间，最终实现脱口而出。"),
        SENTENCE_READING("句子朗读", "口语发音", "多听原音多录音，注意模仿原音的发音和语音语调，对比自己的录音和原音的区别。"),
        SENTENCE_SORT("句子排序", "阅读和逻辑能力", "多关注句与句直接的衔接，尤其是起连接作用和表示逻辑关系的单词和短语，例如 because, however, on the other hand, first 等。"),
        CLOZE("完形填空", "词汇、语法和阅读理解能力", "多关注反复出现的重点词汇、句式和语法，培养上下文语境理解能力。"),
        SENTENCE_LOCATE("句子定位", "快速阅读能力", "多阅读文章，培养快速阅读理解能力。"),
        WORD_SPELL("单词拼写", "字母识别和单词拼写", "多跟读并注意单词拼写。"),
        IDEL("", "", "");

        public String mTitle;
        public String mTextPoint;
        public String mSkill;

        QuestionInfo(String title, String text_point, String skill) {
            mTitle = title;
            mTextPoint = text_point;
            mSkill = skill;
        }
    }
}
