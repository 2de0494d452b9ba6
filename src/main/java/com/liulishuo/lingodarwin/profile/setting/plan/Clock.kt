/*
 * Holds one clock entry: its content, time and display time, each nullable.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Clock(val content: String?,
                 val time: String?,
                 val showTime: String?) : DWRetrofitable
