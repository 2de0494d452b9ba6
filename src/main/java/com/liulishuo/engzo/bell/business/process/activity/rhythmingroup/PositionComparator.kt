/*
 * Orders Position values by the sum of their start and end offsets, which is the same as ordering
 * by span midpoint.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import com.liulishuo.engzo.bell.business.model.score.Position

class PositionComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val o1Position = o1 as Position
        // For example, spans 2..6 and 3..4 sum to 8 and 7, so 3..4 sorts first.
        val o1Score = o1Position.startPosition + o1Position.endPosition
        val o2Position = o2 as Position
        val o2Score = o2Position.startPosition + o2Position.endPosition
        return compareValues(o1Score, o2Score)
    }
}
