/*
 * Carries four learning counters: courses, speaking force, new words and dubbing courses; only
 * speakingForce is fractional.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class AudioInfo(val courseNum: Int,
                     val speakingForce: Float,
                     val newWordsNum: Int,
                     val dubbingCourseNum: Int
) : DWRetrofitable
