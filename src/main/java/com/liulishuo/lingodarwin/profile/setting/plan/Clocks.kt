/*
 * Groups a titled, subtitled list of Clock entries; the title, subtitle and list may each be null.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Clocks(val title: String?,
                  val subtitle: String?,
                  val clocks: List<Clock>?) : DWRetrofitable
