/*
 * Orders phone wrappers by ascending pronunciation score, so sorting with this object puts the
 * lowest-scored phone first.
 */
package com.liulishuo.overlord.course.adapter

import com.liulishuo.vocabulary.api.model.PhoneInfoWrapper

internal object AltPhoneScoreComparator : Comparator<PhoneInfoWrapper> {

    override fun compare(previous: PhoneInfoWrapper, next: PhoneInfoWrapper): Int {
        return comparePronunciation(previous, next)
    }

    fun comparePronunciation(previous: PhoneInfoWrapper, next: PhoneInfoWrapper): Int {
        // Gaps under 1 still order, e.g. 60.1 comes before 60.9.
        return previous.phoneInfo.phone.scores.pronunciation.compareTo(next.phoneInfo.phone.scores.pronunciation)
    }
}
