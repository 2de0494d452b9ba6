/*
 * Builds fixed score reports and decides whether a report passes. A report passes only with an
 * overall score of at least 60 and no run of consecutive type 2 words in its first subscore
 * averaging below 70.
 */
package com.liulishuo.lingodarwin.exercise.sc

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.exercise.base.data.SubScore
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.WordScore

/**
 * Has no subscores, so isPassingReport judges it on overall() alone.
 */
fun emptyReport() = TelisScoreReport("", 8, "", listOf(), 1)

/**
 * Has one type 2 word scoring 90, so its run averages 90.
 */
fun sampleReport() =
        TelisScoreReport(
                "1",
                8,
                "",
                listOf(
                        SubScore(
                                90,
                                90,
                                90,
                                90,
                                90,
                                0,
                                "",
                                wordScore = listOf(
                                        WordScore(90, 2, "", "")
                                )
                        )
                ),
                0
        )


@VisibleForTesting
fun isPassingReport(report: TelisScoreReport): Boolean {
    if (report.overall() < 60) {
        return false
    }

    // Type 1 words close a run, and other types neither extend nor close it. Integer division
    // applies: 80 and 55 followed by a type 1 word give 135 / 2 = 67, which fails.
    var continuousRedCnt = 0
    var totalScore = 0
    report.subScore?.firstOrNull()?.wordScore?.forEach {
        when (it.type) {
            2 -> {
                continuousRedCnt++
                totalScore += it.score
            }
            1 -> {
                if (continuousRedCnt != 0 && totalScore / continuousRedCnt < 70) {
                    return false
                }
                continuousRedCnt = 0
                totalScore = 0
            }
        }
    }
    // A run still open after the last word is checked the same way.
    if (continuousRedCnt != 0 && totalScore / continuousRedCnt < 70) {
        return false
    }
    return true
}
