/*
 * Network data model for a score position by location, paragraph and sentence IDs.
 */
package com.liulishuo.lingodarwin.exercise.translate.score

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class End(val locId: Int, val paragraphId: Int, val sentenceId: Int) : DWRetrofitable
