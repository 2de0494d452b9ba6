/*
 * Sorts a list of integers into a new ascending list, comparing each element by its Number.toInt()
 * value.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

internal object AscendingIntSorter : (List<Int>) -> List<Int> {
    override fun invoke(p1: List<Int>) = p1.sortedWith(IntAscendingComparator())

    class IntAscendingComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as Number).toInt(), (o2 as Number).toInt())
        }
    }
}
