/*
 * Bundles the player and the views that the presentation process drives: two skip controls, the
 * play-count label, an optional halo and an optional ums host.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.media.CouchPlayer

data class PhonemePracticePresentationSlice(
        val player: CouchPlayer,
        val haloView: View?,
        val playCountTexView: TextView,
        val skipButton: View,
        val tvStartCorrection: TextView,
        val ums: UmsActionHost?
)
