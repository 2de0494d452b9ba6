/*
 * Holds one row for UnitResultShareSkillAdapter: label, origin and current values, and the bar
 * colour string.
 */
package com.liulishuo.overlord.corecourse

data class UnitResultShareSkillModel(val desc: String,
                                     val origin: Float,
                                     val current: Float,
                                     val highLight: String)
