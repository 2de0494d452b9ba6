/*
 * Bundles the player, the optional views, the UMS host and the skip-button hider passed to the
 * completed process; the nullable members are skipped through ?. calls there.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice

import android.widget.TextView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.media.CouchPlayer

data class PhonemePracticeCompletedSlice(
        val player: CouchPlayer,
        val haloView: BellHalo?,
        val tvComplete: TextView?,
        val tvCompleteTips: TextView?,
        val ums: UmsActionHost?,
        val hideSkipButton: () -> Unit
)
