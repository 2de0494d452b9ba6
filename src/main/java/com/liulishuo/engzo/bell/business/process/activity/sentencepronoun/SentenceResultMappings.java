/*
 * Maps sentence result states to case numbers: CORRECT_PERFECT gives 1, CORRECT 2,
 * INCORRECT_MIS_PRONOUN 3 and INCORRECT_NOT_MIS_PRONOUN 4. Any state not listed reads 0 and hits
 * no numbered case.
 */
package com.liulishuo.engzo.bell.business.process.activity.sentencepronoun;

// Ordinal-to-branch table for switches over the sentence result states.
public final class SentenceResultMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[SentencePronounResultProcess.ResultState.values().length];

    static {
        $EnumSwitchMapping$0[SentencePronounResultProcess.ResultState.CORRECT_PERFECT.ordinal()] = 1;
        $EnumSwitchMapping$0[SentencePronounResultProcess.ResultState.CORRECT.ordinal()] = 2;
        $EnumSwitchMapping$0[SentencePronounResultProcess.ResultState.INCORRECT_MIS_PRONOUN.ordinal()] = 3;
        $EnumSwitchMapping$0[SentencePronounResultProcess.ResultState.INCORRECT_NOT_MIS_PRONOUN.ordinal()] = 4;
    }
}
