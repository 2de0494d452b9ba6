package com.liulishuo.vocabulary.api

/** How a word's oral practice ended: the score went up, it did not, or there was no valid try. */
enum class PronounceStatus {
    IMPROVED,
    UNIMPROVED,
    INVALID
}
