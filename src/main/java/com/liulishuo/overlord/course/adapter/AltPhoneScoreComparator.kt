package com.liulishuo.overlord.course.adapter

import com.liulishuo.vocabulary.api.model.PhoneInfoWrapper

/**
 * Same ordering as PhoneScoreComparator: ascending pronunciation score.
 */
internal object AltPhoneScoreComparator : Comparator<PhoneInfoWrapper> {

    override fun compare(previous: PhoneInfoWrapper, next: PhoneInfoWrapper): Int {
        return comparePronunciation(previous, next)
    }

    fun comparePronunciation(previous: PhoneInfoWrapper, next: PhoneInfoWrapper): Int {
        // Truncation makes gaps under 1 compare as equal, e.g. 60.9 minus 60.1 gives 0.
        return (previous.phoneInfo.phone.scores.pronunciation - next.phoneInfo.phone.scores.pronunciation).toInt()
    }
}
