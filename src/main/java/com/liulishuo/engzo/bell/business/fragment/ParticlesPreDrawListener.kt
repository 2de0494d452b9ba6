/*
 * The animator is anchored to a view inside stub and draws into the flack_particles_container. The
 * stop timer runs on the computation scheduler, and its Disposable is handed to the fragment so it
 * can be cancelled along with the fragment's other subscriptions.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.widget.ParticlesAnimator
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Plays the particles animation once before the first draw and stops it two seconds later.
 */
class ParticlesPreDrawListener(
        private val view: View,
        private val fragment:PostQuizResultFragment,private val stub:View):ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val activity: FragmentActivity = fragment.requireActivity()
        val animator = ParticlesAnimator(
                activity,
                stub.findViewById(
                        R.id.particles_anchor),
                R.id.flack_particles_container)

        animator.play()
        // After 2 seconds, ParticlesStopAction calls stop on this same animator instance.
        val disposable: Disposable = Completable.timer(2, TimeUnit.SECONDS, SchedulerProvider.computation()).subscribe(ParticlesStopAction(animator))
        fragment.addDisposable(disposable)

        // Removing the listener here makes it one-shot. Otherwise every later pre-draw pass would
        // create another animator and another timer.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        // Returning true lets the current frame be drawn.
        return true

    }
}
