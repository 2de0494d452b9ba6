package com.liulishuo.lingodarwin.customtocustom.exercise.model

/**
 * The user's own answer card in a game round: not yet answered, being sent, sent (waiting for
 * the judgement), judged right or wrong, and the card folded or unfolded by the user.
 */
enum class C2CChoiceCurrentUserAnswerState {
    INITIAL,
    SUBMITTING,
    SUBMITTED,
    CORRECT,
    FAILED,
    COLLAPSE,
    EXPAND
}
