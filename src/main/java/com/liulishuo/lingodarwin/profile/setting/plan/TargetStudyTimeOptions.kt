/*
 * Wraps the list of TargetStudyTimeOption entries, so the whole list is read as a single network
 * model.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TargetStudyTimeOptions(
    val options: List<TargetStudyTimeOption>
) : DWRetrofitable
