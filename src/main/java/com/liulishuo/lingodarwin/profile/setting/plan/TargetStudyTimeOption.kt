/*
 * Holds a user's target study time as a DWRetrofitable value.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TargetStudyTimeOption(val userTargetStudyTime: Int) : DWRetrofitable
