/*
 * Network data model for a grammar result carrying nullable error details.
 */
package com.liulishuo.lingodarwin.exercise.translate.score

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Grammar(val errorInfo: ErrorInfo?) : DWRetrofitable
