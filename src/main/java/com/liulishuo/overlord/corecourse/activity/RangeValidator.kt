/*
 * Checks whether an integer lies in the inclusive range 1 to 6.
 */
package com.liulishuo.overlord.corecourse.activity

class RangeValidator {
    companion object {
        fun isInRange(value: Int): Boolean {
            return value in 1..6
        }
    }
}
