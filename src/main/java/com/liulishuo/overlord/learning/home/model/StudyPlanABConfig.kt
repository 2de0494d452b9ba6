/*
 * Holds two flags: whether plan mode is enabled, and whether the user pays.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class StudyPlanABConfig(
    val isPlanModeEnable: Boolean,
    val isPayingUser: Boolean
) : DWRetrofitable
