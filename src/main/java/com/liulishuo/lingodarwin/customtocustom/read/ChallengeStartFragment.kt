/*
 * Shows a fixed challenge-start screen with an icon, title and subtitle, plays a sound effect,
 * then swaps itself for ReadTaskOverviewFragment in the activity's fragmentContainer. The swap
 * waits until both a three-second timer and the sound have finished. The sound player is built
 * lazily and tied to the fragment lifecycle. The wait is registered with the fragment's composite
 * disposable.
 */
package com.liulishuo.lingodarwin.customtocustom.read

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseActivity
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class ChallengeStartFragment : BaseFragment() {

    companion object {
        fun newInstance() = ChallengeStartFragment()
    }

    /**
     * Built on first access, which happens in onViewCreated; because it calls requireContext(), it
     * must not be touched before the fragment is attached.
     */
    private val soundEffectManager by lazy {
        SoundEffectManager().apply {
            initPlayer(requireContext(), lifecycle, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(
            R.layout.fragment_c2c_transition,
            container,
            false
        )
        // When ThanosSwitch reports enabled, the view returned by the dispatcher is used in place
        // of the inflated layout; otherwise the inflated layout is returned unchanged.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.currentTimeMillis(),
                thanos_random_page_id_fragment_sakurajiang,
                inflate
            )
        } else inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iconView)
            .setBackgroundResource(R.drawable.ic_challenge_start)
        view.findViewById<TextView>(R.id.titleView).text =
            getString(R.string.c2c_start_challenge)
        view.findViewById<TextView>(R.id.subtitleView).text =
            getString(R.string.c2c_come_on)
        clearNavigationTitle()
        // Moves on once both the 3 second timer and the sound effect have completed.
        addToCompositeDisposable(Completable
            .mergeArray(
                Completable
                    .timer(3, TimeUnit.SECONDS, SchedulerProvider.computation()),
                RxJavaInterop.toV2Completable(soundEffectManager.playAsCompletable(12))
            )
            .observeOn(SchedulerProvider.mainThread())
            .subscribe {
                // activity is null-checked because the fragment may be detached when the wait
                // ends; commitAllowingStateLoss lets the replace go through even after the
                // activity's state has been saved.
                activity?.run {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragmentContainer,
                            ReadTaskOverviewFragment.newInstance()
                        )
                        .commitAllowingStateLoss()
                }
            }, this)
    }

    /**
     * Does nothing when the host is not a C2CExerciseActivity or its navigationBar is null.
     */
    private fun clearNavigationTitle() {
        (activity as? C2CExerciseActivity)?.navigationBar?.setTitle("")
    }
}
