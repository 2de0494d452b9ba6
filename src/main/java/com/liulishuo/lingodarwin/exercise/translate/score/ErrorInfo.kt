/*
 * Describes one error with name, subname, description, corrections and correctionSpans; every
 * field is nullable.
 */
package com.liulishuo.lingodarwin.exercise.translate.score

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ErrorInfo(
        val correctionSpans: List<CorrectionSpan>?,
        val corrections: List<String>?,
        val errorName: String?,
        val errorSubname: String?,
        val errorDesc: String?
) : DWRetrofitable
