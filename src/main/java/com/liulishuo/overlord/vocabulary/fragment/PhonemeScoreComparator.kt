/*
 * Orders syllable phones by ascending pronunciation score; elements are cast without a check, so a
 * non-Phone element throws ClassCastException.
 */
package com.liulishuo.overlord.vocabulary.fragment

import com.liulishuo.lingodarwin.center.model.course.WordInfo

class PhonemeScoreComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val phone1 = o1 as WordInfo.Syllable.Phone
        val phone2 = o2 as WordInfo.Syllable.Phone
        return compareValues(phone1.scores.pronunciation, phone2.scores.pronunciation)
    }
}
