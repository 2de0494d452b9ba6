package com.liulishuo.overlord.course.adapter

import com.liulishuo.vocabulary.api.model.PhoneInfoWrapper

/**
 * Orders phones by ascending pronunciation score.
 */
internal object PhoneScoreComparator : Comparator<PhoneInfoWrapper> {
    override fun compare(previous: PhoneInfoWrapper, next: PhoneInfoWrapper): Int {
        return comparePronunciation(previous, next)
    }

    fun comparePronunciation(previous: PhoneInfoWrapper, next: PhoneInfoWrapper): Int {
        // The difference is cut to Int, so two scores less than 1 apart compare as equal, e.g.
        // 80.7 and 80.2 give 0.
        return (previous.phoneInfo.phone.scores.pronunciation - next.phoneInfo.phone.scores.pronunciation).toInt()
    }
}
