/*
 * Tells whether a position string is neither "arrow" nor "eq", using an exact, case-sensitive
 * match.
 */
package com.liulishuo.lingodarwin.word.filter

public object PositionFilter {
    @JvmStatic
    public fun isNotArrowOrEq(position: String): Boolean {
        return position != "arrow" && position != "eq"
    }
}
