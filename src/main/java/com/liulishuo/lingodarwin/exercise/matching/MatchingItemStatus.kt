package com.liulishuo.lingodarwin.exercise.matching

/**
 * Where a matching item stands: matched or not while answering, then its feedback once the
 * answer is checked (right, wrongly matched, left unmatched).
 */
enum class MatchingItemStatus {
    MATCHED,
    UNMATCHED,
    FEEDBACK_RIGHT,
    FEEDBACK_MATCHED_WRONG,
    FEEDBACK_UNMATCHED_WRONG
}
