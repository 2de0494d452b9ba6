package com.liulishuo.lingodarwin.customtocustom.match.model

/**
 * Where the search for a partner stands: still matching, matched (the partner's info comes with
 * it) or given up (the server found nobody in time).
 */
enum class MatchingState {
    MATCHING,
    SUCCESS,
    FAILED
}
