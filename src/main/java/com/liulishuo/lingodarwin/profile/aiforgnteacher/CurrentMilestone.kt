/*
 * Network model for the user's current milestone: its level, progress and milestone label.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CurrentMilestone(val level: Int, val progress: Float, val milestone: String) : DWRetrofitable
