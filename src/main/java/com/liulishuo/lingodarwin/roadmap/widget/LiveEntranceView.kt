/*
 * A floating live-session entrance that can be shown for a session and then slid partly off the
 * right edge and back. showForSession returns a Completable that, once subscribed, shows the
 * container and chooses between a Lottie animation and a static video icon from the session state.
 * slideOut and slideIn share visibilityState. Each returns null when the container is already in
 * the requested position, and otherwise returns a Completable that updates the state and starts
 * the animation. Clicks notify the registered EntranceListener and are reported to
 * BehaviorTracker.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.roadmap.RoadmapResources
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.SafeLottieAnimationView
import io.reactivex.Completable
import java.util.concurrent.Callable

class LiveEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val liveLottieLazy = lazy {
        findViewById<SafeLottieAnimationView>(RoadmapResources.RoadMapViewIds.live_lottie)
    }
    private val liveLottie by liveLottieLazy

    private val containerLazy = lazy {
        findViewById<View>(RoadmapResources.RoadMapViewIds.live_entrance_container)
    }
    private val container by containerLazy

    private val liveVideoLazy = lazy { findViewById<ImageView>(RoadmapResources.RoadMapViewIds.iv_live_video) }
    private val liveVideo by liveVideoLazy

    /**
     * Until a listener is set, clicks are only reported to the tracker.
     */
    private var entranceListener: EntranceListener? = null

    // 1: container slid in, 2: container slid out
    private var visibilityState = 1

    init {
        inflate(context, RoadmapResources.RoadMapLayouts.view_live_entrance, this)
        container.setOnClickListener { v ->
            entranceListener?.onEntranceClick()
            BehaviorTracker.reportClick(v)
        }
    }

    /**
     * Nothing happens until the Completable is subscribed. No scheduler is applied, so it runs on
     * the subscribing thread while touching views.
     */
    fun showForSession(latestEMISession: LatestEMISession): Completable {
        return Completable.fromCallable(
            Callable {
                container.visibility = View.VISIBLE
                updateLiveState(latestEMISession)
            }
        )
    }

    /**
     * The state is changed only when the returned Completable is subscribed. Two calls made before
     * subscribing therefore both get a Completable.
     */
    fun slideOut(): Completable? {

        if (visibilityState == 2) {
            return null
        }

        return Completable
            .create { e ->
                val container = container
                visibilityState = 2
                val array = kotlin.IntArray(2)
                container.getLocationOnScreen(array)
                val screenWidth = DensityUtil.getScreenWidth()
                // shift the container right so that only its left half stays on screen
                with(screenWidth - array[0] - container.width + container.width / 2) {
                    container.animate().translationX(this.toFloat()).start()
                }
                // This completes as soon as the animation starts, not when it ends.
                e.onComplete()
            }
            .subscribeOn(SchedulerProvider.getMainScheduler())
    }

    fun slideIn(): Completable? {

        if (visibilityState == 1) {
            return null
        }

        return Completable
            .create { e ->
                val container = container
                visibilityState = 1
                // A translation of 0 returns the container to its laid-out position.
                container.animate().translationX(0f).start()
                e.onComplete()
            }
            .subscribeOn(SchedulerProvider.getMainScheduler())
    }

    private fun updateLiveState(session: LatestEMISession) {

        // State 3 plays the Lottie animation. Any other state shows the static icon and keeps the
        // animation hidden.
        if (session.state == 3) {
            liveVideo.visibility = View.GONE
            liveLottie.visibility = View.VISIBLE
            liveLottie.clearAnimation()
            liveLottie.playAnimation()
        } else {
            liveVideo.visibility = View.VISIBLE
            liveLottie.visibility = View.GONE
            liveLottie.clearAnimation()
        }
    }

    fun setLiveEntranceListener(entranceListener: EntranceListener) {
        this.entranceListener = entranceListener
    }

    interface EntranceListener {

        fun onEntranceClick()
    }

    companion object
}
