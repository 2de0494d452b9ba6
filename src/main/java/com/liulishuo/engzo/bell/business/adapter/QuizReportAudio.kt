/*
 * Pairs an AudioItem path with a row index and kpName, with value equality over all three, so the
 * same path at another index counts as a different item.
 */
package com.liulishuo.engzo.bell.business.adapter

class QuizReportAudio(
    val index: Int,
    private val kpName: String,
    private val path: String?
) : AudioItem(path) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuizReportAudio) return false

        if (index != other.index) return false
        if (kpName != other.kpName) return false
        if (path != other.path) return false

        return true
    }

    /**
     * Starts from index, then folds in kpName and path, with a null path as 0, in the order equals
     * checks them.
     */
    override fun hashCode(): Int {
        var result = index
        result = 31 * result + kpName.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "QuizReportAudio(" +
                "index=$index, " +
                "kpName=$kpName, " +
                "path=$path" +
                ")"
    }


}
