/*
 * A process-wide list of pending refresh marks: mark() appends a case, and checkMarks() reports
 * whether any are pending and then empties the list.
 */
package com.liulishuo.engzo.bell.business.livedata

object LessonsRefreshRegistry {
    private val supportedCases = intArrayOf(1, 2, 3)
    private val marks = ArrayList<Int>()

    fun getMarks(): List<Int> {
        return marks
    }

    // Reports whether any case was marked, then consumes the pending marks.
    fun checkMarks(listener: (Boolean) -> Unit) {
        val flag = marks.isNotEmpty()
        listener.invoke(flag)
        if (flag) {
            clearMarks()
        }
    }

    fun clearMarks() {
        marks.clear()
    }

    fun mark(case: Int) {
        // Only 1, 2 or 3 are accepted and any other value throws; a repeated case is appended
        // again.
        if (case in supportedCases) {
            marks.add(case)
        } else {
            throw IllegalArgumentException("Not support case: $case")
        }
    }
}
