/*
 * Forwards every lesson lifecycle event to a player. When the lesson pause screen has been
 * launched at pause time, it also seeks playback back to position 0.
 */
package com.liulishuo.engzo.bell.business.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.engzo.bell.business.fragment.LessonPauseFragment
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.lingodarwin.center.media.CouchPlayer

class BellPlayerLifecycleObserver(private val player: CouchPlayer) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        player.onStateChanged(source, event)
        if (event == Lifecycle.Event.ON_PAUSE
            && LessonPauseFragment.launcher.isLaunched()
        ) {
            BellSegmentTag.instance.debug("player reset playback position")
            player.seekTo(0)
        }
    }
}
