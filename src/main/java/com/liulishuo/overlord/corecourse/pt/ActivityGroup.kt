/*
 * Holds a mutable list of placement test activities with an optional label.
 */
package com.liulishuo.overlord.corecourse.pt

import com.liulishuo.overlord.corecourse.model.PbLesson

class ActivityGroup(var activities: MutableList<PbLesson.PBPlacementTestActivity>,
                    var label: String? = null)
