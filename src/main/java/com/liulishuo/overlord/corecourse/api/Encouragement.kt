/*
 * Holds a day count and optional oath text that only the class itself can set. Equality and
 * hashing both use these two fields.
 */
package com.liulishuo.overlord.corecourse.api

class Encouragement {
    var totalDays: Int = 0
        private set
    var oathContent: String? = null
        private set
    override fun toString(): String {
        return "Encouragement(totalDays=$totalDays, oathContent=$oathContent)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Encouragement) {
            val encouragement = other
            if (totalDays == encouragement.totalDays && oathContent == encouragement.oathContent) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        val days = totalDays
        val result = days * 31
        // A null oath hashes as 0, so 3 days with no oath gives 93.
        return result + (oathContent?.hashCode() ?: 0)
    }

}
