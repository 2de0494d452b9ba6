/*
 * Carries a single flag that tells whether plan mode is enabled.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PlanABConfigModel(val isPlanModeEnable: Boolean) : DWRetrofitable
