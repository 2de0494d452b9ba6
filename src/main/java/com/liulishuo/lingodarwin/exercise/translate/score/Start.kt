/*
 * Locates a position by paragraphId, sentenceId and locId, all three non-null Ints.
 */
package com.liulishuo.lingodarwin.exercise.translate.score

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Start(
        val locId: Int,
        val paragraphId: Int,
        val sentenceId: Int
) : DWRetrofitable
