/*
 * Holds a pass/fail check on a TelisScoreReport that reads only the first sub-score entry.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport

/**
 * 总分低于 60 或完整度低于 80，视为不合格。
 *
 * 单词以 type 为 1 的单词分段，某段中 type 为 2 的单词平均分小于 70，也视为不合格。
 */
fun TelisScoreReport.checkResult(): Boolean {
    if (overall() < 60) return false

    // A missing subScore or integrity counts as 0 and fails.
    if ((this.subScore?.firstOrNull()?.integrity ?: 0) < 80) return false
    // Without word scores, passing overall and integrity suffices.
    val wordsScore = this.subScore?.firstOrNull()?.wordScore ?: return true
    var errCount = 0
    var errScoreSum = 0
    for (wordScore in wordsScore) {
        if (wordScore.type == 2) {
            ++errCount
            errScoreSum += wordScore.score
        } else if (wordScore.type == 1 && errCount != 0) {
            // Integer division: scores 69 and 70 give 139/2 = 69, failing.
            if ((errScoreSum / errCount) < 70) return false
            errCount = 0
            errScoreSum = 0
        }
    }

    // 最后一段
    if (errCount != 0 && (errScoreSum / errCount) < 70) return false

    return true
}
