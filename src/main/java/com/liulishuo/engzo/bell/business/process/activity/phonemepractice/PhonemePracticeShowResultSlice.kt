/*
 * Holds in one value what a result-showing step needs: the fragment, context, player, optional
 * halo, process tree and practice state. It also carries a Runnable that replays the video,
 * callbacks that show and hide the skip button, and an optional ums host.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice

import android.content.Context
import com.liulishuo.engzo.bell.business.fragment.PhonemePracticeFragment
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.media.CouchPlayer

data class PhonemePracticeShowResultSlice(
        val view: PhonemePracticeFragment,
        val context: Context,
        val haloView: BellHalo?,
        val player: CouchPlayer,
        val processTree: ProcessTree,
        val practiceState: PhonemePracticeFragment.PracticeState,
        val replayVideoAction: Runnable,
        val showSkipButton: (alwaysShow: Boolean) -> Unit,
        val hideSkipButton: () -> Unit,
        val ums: UmsActionHost?
)
