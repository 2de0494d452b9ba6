/*
 * Gives each ActivityDataType constant a dense case number from 1 to 37 so that code can branch on
 * the type with an integer switch. Callers index the array with a constant's ordinal and switch on
 * the number stored there. The table is filled once, in the static initializer, when the class is
 * first loaded.
 */
package com.liulishuo.lingodarwin.exercise.base.ui;

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData.ActivityDataType;

/**
 * Case numbers follow declaration order, not enum order.
 */
public final class ActivityTypeSwitchMap {
    /**
     * The array is sized to the enum's constant count, so every ordinal is a valid index. A
     * constant without an assignment below keeps the default 0, which matches none of the case
     * numbers because they start at 1.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ActivityDataType.values().length];

    static {
        // Each slot is found through ordinal() while the class loads, so a constant keeps its case
        // number even if the enum is reordered. For example, if LEGACY_MCP had ordinal 5, slot 5
        // would hold 1.
        $EnumSwitchMapping$0[ActivityDataType.LEGACY_MCP.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityDataType.MCP.ordinal()] = 2;
        $EnumSwitchMapping$0[ActivityDataType.NUMBER.ordinal()] = 3;
        $EnumSwitchMapping$0[ActivityDataType.BUBBLE.ordinal()] = 4;
        $EnumSwitchMapping$0[ActivityDataType.CLOZE.ordinal()] = 5;
        $EnumSwitchMapping$0[ActivityDataType.MCQ.ordinal()] = 6;
        $EnumSwitchMapping$0[ActivityDataType.MCT.ordinal()] = 7;
        $EnumSwitchMapping$0[ActivityDataType.MCA.ordinal()] = 8;
        $EnumSwitchMapping$0[ActivityDataType.TEXT_SEQUENCE.ordinal()] = 9;
        $EnumSwitchMapping$0[ActivityDataType.CLICK_AND_DRAG.ordinal()] = 10;
        $EnumSwitchMapping$0[ActivityDataType.MATCH.ordinal()] = 11;
        $EnumSwitchMapping$0[ActivityDataType.SENTENCE_FRAGMENTS.ordinal()] = 12;
        $EnumSwitchMapping$0[ActivityDataType.ORAL_READING.ordinal()] = 13;
        $EnumSwitchMapping$0[ActivityDataType.SENTENCE_REPETITION.ordinal()] = 14;
        $EnumSwitchMapping$0[ActivityDataType.ROLE_PLAY.ordinal()] = 15;
        $EnumSwitchMapping$0[ActivityDataType.DICTATION.ordinal()] = 16;
        $EnumSwitchMapping$0[ActivityDataType.WORD_FRAGMENTS.ordinal()] = 17;
        $EnumSwitchMapping$0[ActivityDataType.ERROR_HUNTING.ordinal()] = 18;
        $EnumSwitchMapping$0[ActivityDataType.CHOOSE_ALL_WORDS.ordinal()] = 19;
        $EnumSwitchMapping$0[ActivityDataType.WORD_GUESS.ordinal()] = 20;
        $EnumSwitchMapping$0[ActivityDataType.SENTENCE_COMPLETION.ordinal()] = 21;
        $EnumSwitchMapping$0[ActivityDataType.SPELLING.ordinal()] = 22;
        $EnumSwitchMapping$0[ActivityDataType.READ_AFTER.ordinal()] = 23;
        $EnumSwitchMapping$0[ActivityDataType.SPEAKING_LINK.ordinal()] = 24;
        $EnumSwitchMapping$0[ActivityDataType.SPEAKING_QA.ordinal()] = 25;
        $EnumSwitchMapping$0[ActivityDataType.SPEAKING_MCQ.ordinal()] = 26;
        $EnumSwitchMapping$0[ActivityDataType.VOCABULARY_FLASH_CARD.ordinal()] = 27;
        $EnumSwitchMapping$0[ActivityDataType.MULTI_CHOICE_QUESTION_X.ordinal()] = 28;
        $EnumSwitchMapping$0[ActivityDataType.C2E_TRANSLATE.ordinal()] = 29;
        $EnumSwitchMapping$0[ActivityDataType.PRESENT_PIC.ordinal()] = 30;
        $EnumSwitchMapping$0[ActivityDataType.PRESENT_READING.ordinal()] = 31;
        $EnumSwitchMapping$0[ActivityDataType.PRESENT_VIDEO.ordinal()] = 32;
        $EnumSwitchMapping$0[ActivityDataType.PRESENT_DIALOGUE.ordinal()] = 33;
        $EnumSwitchMapping$0[ActivityDataType.TEXT_TEACHING.ordinal()] = 34;
        $EnumSwitchMapping$0[ActivityDataType.MATCHING.ordinal()] = 35;
        $EnumSwitchMapping$0[ActivityDataType.OPEN_SPEAKING.ordinal()] = 36;
        // Numbers 1 to 37 are each used exactly once, so a new constant needs its own line with
        // the next free number, 38, or it stays at 0.
        $EnumSwitchMapping$0[ActivityDataType.DIALOGUE_PRACTICE.ordinal()] = 37;
    }
}
