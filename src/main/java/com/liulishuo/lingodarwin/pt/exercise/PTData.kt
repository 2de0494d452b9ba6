/*
 * Pairs a possibly absent activity list with a possibly absent test state.
 */
package com.liulishuo.lingodarwin.pt.exercise

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData

data class PTData(val activityDataList: List<ActivityData>?, val state: PTState?)
