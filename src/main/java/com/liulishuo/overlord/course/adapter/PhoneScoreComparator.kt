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
        // Scores are compared directly, so two scores less than 1 apart still order, e.g.
        // 80.7 sorts after 80.2.
        return previous.phoneInfo.phone.scores.pronunciation.compareTo(next.phoneInfo.phone.scores.pronunciation)
    }
}
