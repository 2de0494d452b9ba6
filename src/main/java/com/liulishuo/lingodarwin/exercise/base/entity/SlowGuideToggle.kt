/*
 * Controls the slow-playback switch and its guide popup as playback pauses and resumes. The switch
 * starts hidden and disabled. Pausing shows the switch and, when ExerciseConfig allows, inflates
 * the guide stub. Resuming hides both the popup and the switch. Any toggle passes the new state to
 * toggleListener and dismisses the popup. setSwitchEnabled changes only whether the switch accepts
 * input, not whether it is visible.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import com.liulishuo.lingodarwin.cccore.entity.PlaybackController
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.ExerciseConfig
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.widget.Switcher
import com.liulishuo.ui.widget.PopMessageLayout
import rx.Completable
import rx.Observable

class SlowGuideToggle(private val container: View, private val switcher: Switcher, private val toggleListener: ((Boolean) -> Unit)?) : PlaybackController, PlaybackSignals {

    init {
        switcher.visibility = View.GONE
        switcher.isEnabled = false
        switcher.setOnToggleChangeListener {
            toggleListener?.invoke(it)
            hideSlowGuidePopup()
        }
    }

    private fun inflateSlowGuide() {
        if (ExerciseConfig.getInstance().shouldShowSlowGuide()) {
            val video_slow_guide = container.findViewById<ViewStub>(R.id.videoSlowGuideStub)
            val slowGuide = video_slow_guide.inflate()
            slowGuide.viewTreeObserver.addOnGlobalLayoutListener(SlowGuideLayoutListener(slowGuide))
        }
    }

    private fun hideSlowGuidePopup() {
        // The ?. lets this run before the guide is inflated, when no popup view exists yet.
        container.findViewById<View>(R.id.video_slow_guide_popup)?.visibility = View.GONE
    }

    override fun observeResume(): Observable<Boolean> {
        // Both playback streams do their view work inside fromAction, so nothing changes until the
        // observable is subscribed.
        return Completable.fromAction {
            hideSlowGuidePopup()
            switcher.visibility = View.GONE
            switcher.enableToggleChangeListener()
        }.toObservable()
    }

    override fun observePause(): Observable<Boolean> {
        return Completable.fromAction {
            switcher.visibility = View.VISIBLE
            switcher.enableToggleChangeListener()
            inflateSlowGuide()
        }
                .toObservable()
    }

    fun setSwitchEnabled(enable: Boolean) {
        switcher.isEnabled = enable
    }

    class SlowGuideLayoutListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so the arrow is placed once, on the first layout
            // pass, when the popup width is known.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            view.findViewById<PopMessageLayout>(R.id.video_slow_guide_popup).apply {
                val width = this.width
                // The arrow sits 46dp in from the popup's right edge. For example, a 300px popup
                // at density 2 gives an offset of 300 - 92 = 208px.
                setArrowOffset(width - DensityUtil.dip2px(view.context, 46F))
                invalidate()
            }
        }
    }
}
