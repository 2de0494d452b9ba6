/*
 * Holds the views and player that the presentation process writes to; either text view may be
 * null.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroups

import android.widget.TextView
import com.liulishuo.engzo.bell.business.widget.IntonationTextView
import com.liulishuo.lingodarwin.center.media.CouchPlayer

data class IntonationInGroupSPresentationSlice(
    val tipText: TextView?,
    val primaryText: IntonationTextView?,
    val player: CouchPlayer
)
