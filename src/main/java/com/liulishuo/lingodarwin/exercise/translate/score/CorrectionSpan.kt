/*
 * Pairs nullable start and end positions, so callers must null-check both.
 */
package com.liulishuo.lingodarwin.exercise.translate.score

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CorrectionSpan(
        val end: End?,
        val start: Start?
) : DWRetrofitable
