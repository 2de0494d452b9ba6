package com.liulishuo.lingodarwin.customtocustom.exercise.model

/**
 * The partner's answer in a game round: not yet answered, sent, judged right or wrong, and
 * answering again in the second round.
 */
enum class C2CChoicePeerAnswerState {
    INITIAL,
    SUBMITTED,
    CORRECT,
    FAILED,
    RETRY
}
