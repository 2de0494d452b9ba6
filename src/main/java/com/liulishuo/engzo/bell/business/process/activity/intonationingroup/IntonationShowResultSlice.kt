/*
 * Groups the widgets and services for showing an intonation result: a recorder view, player and
 * process tree that must be present, plus an optional halo, primary text, tip text and event host.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroup

import android.widget.TextView
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.IntonationTextView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.media.CouchPlayer

/**
 * As a data class it gets value equality, copy and component functions over all seven properties,
 * and every nullable one needs a null check before use.
 */
data class IntonationShowResultSlice(val recorderView: BellAIRecorderView,
                                     val haloView: BellHalo?,
                                     val primaryText: IntonationTextView?,
                                     val player: CouchPlayer,
                                     val processTree: ProcessTree,
                                     val tipText: TextView?,
                                     val ums: UmsActionHost?)
