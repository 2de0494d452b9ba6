/*
 * Base class for MCT activity processes that ties an animator's lifecycle to the process's
 * lifecycle. `startActivity` runs the subclass's `onProcessStart` hook and then marks the process
 * as started. Animations report their start through `animatorListener`. On pause, resume and
 * finish, the process acts on the one animator that started last.
 */
package com.liulishuo.engzo.bell.business.process.activity.mct

import android.animation.Animator
import com.liulishuo.engzo.bell.business.logging.BellMctTag
import com.liulishuo.engzo.bell.business.model.activitydata.BellMCTData
import com.liulishuo.engzo.bell.business.process.ActivityProcess

abstract class MctActivityProcess(data: BellMCTData) :
    ActivityProcess<BellMCTData>(data) {

    private val mctData = data
    var started: Boolean = false
        private set

    abstract fun onProcessStart()

    override fun startActivity() {
        onProcessStart()
        // This is set only after the hook returns, so `started` still reads false while
        // `onProcessStart` runs.
        started = true
    }

    // Remembers the animator that started last so it follows the process's pause, resume and finish.
    val animatorListener: (String, Animator) -> Unit = { animatorName, animator ->
        BellMctTag.instance.debug("animator [$animatorName] onStart")
        pendingAnimator = Pair(animatorName, animator)
    }
    /**
     * Only one animator is held; a newer start replaces it, and the replaced animator is no longer
     * paused, resumed or cancelled here.
     */
    private var pendingAnimator: Pair<String, Animator>? = null

    override fun onPause() {
        super.onPause()
        pendingAnimator?.let {
            it.second.pause()
            BellMctTag.instance.debug("animator [${it.first}] pause")
        }
    }

    override fun onResume() {
        super.onResume()
        pendingAnimator?.let {
            // The animator is resumed only if it is actually paused, so an animator that already
            // ended is left alone.
            if (it.second.isPaused) {
                it.second.resume()
                BellMctTag.instance.debug("animator [${it.first}] resume")

            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        pendingAnimator?.let {
            if (it.second.isRunning) {
                it.second.cancel()
                BellMctTag.instance.debug("animator [${it.first}] cancel")

            }
            // The reference is cleared whether or not the animator was still running, so later
            // pause or resume calls do nothing.
            pendingAnimator = null
        }
    }
}
