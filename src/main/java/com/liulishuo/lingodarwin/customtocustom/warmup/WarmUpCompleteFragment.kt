/*
 * Shows the warm-up completion screen by reusing the shared transition layout: it fills the icon
 * and title, hides the subtitle, and plays sound effect 11 alongside a two-second timer.
 * WarmUpFragment shows this screen once its countdown reaches zero.
 */
package com.liulishuo.lingodarwin.customtocustom.warmup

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

class WarmUpCompleteFragment : BaseFragment() {

    /**
     * Built on first access, which happens in onViewCreated, so requireContext and the fragment
     * lifecycle are available when initPlayer receives them.
     */
    private val soundEffectManager by lazy {
        SoundEffectManager().apply {
            initPlayer(requireContext(), lifecycle, false)
        }
    }

    /**
     * When the Thanos switch is on, the view returned by the dispatcher is used instead of the raw
     * inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_c2c_transition, container, false)
        return when {
            ThanosSwitch.isEnabled(this) -> {
                ThanosFragmentDispatcher.notifyViewCreated(
                        this, ThanosConfig.current(), "thanos_random_page_id_fragment_janedoe", view)
            }
            else -> view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After the base setup, the navigation title is cleared, replacing the step title that
        // WarmUpFragment set; the as? cast skips this under any other host activity.
        super.onViewCreated(view, savedInstanceState)
        (activity as? C2CExerciseActivity)?.navigationBar?.setTitle("")
        requireView().findViewById<ImageView>(R.id.iconView)
                .setBackgroundResource(R.drawable.darwin_image_c_2_c_warmup_complete)
        requireView().findViewById<TextView>(R.id.titleView).text = getString(
                R.string.c2c_warm_up_transition_exist_title
        )
        requireView().findViewById<TextView>(R.id.subtitleView).visibility = View.GONE

        // mergeArray completes only when both the two-second timer and the sound have completed;
        // the subscription has no completion action, so nothing follows from it in this fragment,
        // and it is registered with the fragment's composite disposable.
        Completable.mergeArray(
                Completable.timer(2, TimeUnit.SECONDS),
                RxJavaInterop.toV2Completable(soundEffectManager.playAsCompletable(11))
        )
                .observeOn(SchedulerProvider.computationScheduler)
                .subscribe()
                .addToCompositeDisposable(this)
    }

    companion object {
        fun createInstance(): WarmUpCompleteFragment {
            return WarmUpCompleteFragment()
        }
    }
}
