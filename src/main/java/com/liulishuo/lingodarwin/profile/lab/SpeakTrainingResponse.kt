/*
 * Holds a milestone's counts, score, practice count and study time in seconds, with every field
 * defaulting to 0 or an empty string.
 */
package com.liulishuo.lingodarwin.profile.lab

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SpeakTrainingResponse(
    val milestoneID: Int = 0,
    val seq: String = "",
    val totalNum: Int = 0,
    val doneNum: Int = 0,
    val ninetyNum: Int = 0,
    val score: Int = 0,
    // 练习次数
    val practiceNum: Int = 0,
    // 练习时间
    val studyTimeInSec: Int = 0
) : DWRetrofitable
