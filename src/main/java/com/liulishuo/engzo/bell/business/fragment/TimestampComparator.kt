/*
 * Gives a Comparator that sortedWith can use on merged answer results.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.recorder.RecordResult2

// Orders record results by their timestamp.
class TimestampComparator<T> : Comparator<T> {

    /**
     * Both casts throw ClassCastException for non-RecordResult2 elements; compareValues puts null
     * first.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as RecordResult2).timestamps,
            (o2 as RecordResult2).timestamps
        )
    }
}
