/*
 * Groups what the result step needs: a feedback player, an optional halo showing pass or fail, and
 * the process tree.
 */
package com.liulishuo.engzo.bell.business.process.activity.consonantpractice

import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.media.CouchPlayer

data class ConsonantPracticeResultSlice(
    val player: CouchPlayer,
    val haloView: BellHalo?,
    val processTree: ProcessTree,
    @Suppress("unused") private val ums: UmsActionHost?
)
