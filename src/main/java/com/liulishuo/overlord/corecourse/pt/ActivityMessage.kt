/*
 * Message that carries one placement test activity to show, with its part, its index within that
 * part, the warm-up and countdown flags, and its lesson type.
 */
package com.liulishuo.overlord.corecourse.pt

import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.model.PbLesson

data class ActivityMessage(val part: Int = 0,
                           val indexInPart: Int = 0,
                           val isWarmUp: Boolean = false,  // for WARM_UP
                           val showCountDown: Boolean = false,
                           val activity: PbLesson.PBPlacementTestActivity? = null,
                           val activityType: CCKey.LessonType = CCKey.LessonType.INVALID) : Message2()
