/*
 * Holds a kpName with its score, scoreAfter and grasped flag, and gives value equality over all
 * four fields.
 */
package com.liulishuo.engzo.bell.business.adapter

class KpScoreData(val kpName: String, val score: Int, val scoreAfter: Int, val grasped: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KpScoreData) return false

        if (kpName != other.kpName) return false
        if (score != other.score) return false
        if (scoreAfter != other.scoreAfter) return false
        if (grasped != other.grasped) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kpName.hashCode()
        result = 31 * result + score
        result = 31 * result + scoreAfter
        // grasped contributes 1 or 0 to match the two states equals compares.
        result = 31 * result + (if (grasped) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "KpScoreItem(" +
                "kpName=$kpName, " +
                "score=$score, " +
                "scoreAfter=$scoreAfter, " +
                "grasped=$grasped" +
                ")"
    }
}
