/*
 * Holds the views and player for IntonationInGroupPresentation; either text view may be null and
 * is then skipped, while player is required.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroup

import android.widget.TextView
import com.liulishuo.engzo.bell.business.widget.IntonationTextView
import com.liulishuo.lingodarwin.center.media.CouchPlayer

data class IntonationInGroupPresentationSlice(val hintText: TextView?,
                                              val primaryText: IntonationTextView?,
                                              val player: CouchPlayer)
