/*
 * Shows the warm-up intro screen and then hands over to the warm-up itself. After the view is
 * created, it fills the shared transition layout with the warm-up icon, title and subtitle. It
 * then starts sound effect 10 and a three-second timer together, and once both finish it replaces
 * the container's fragment with a new WarmUpFragment on the main thread.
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
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class WarmUpEnterFragment : BaseFragment() {

    /**
     * Created lazily on first use in onViewCreated, when requireContext and the lifecycle passed
     * to initPlayer are valid.
     */
    private val soundEffectManager by lazy {
        SoundEffectManager().apply {
            initPlayer(requireContext(), lifecycle, false)
        }
    }

    /**
     * Returns the Thanos dispatcher's view when the switch is on, otherwise the inflated layout.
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
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iconView)
                .setBackgroundResource(R.drawable.darwin_image_c_2_c_warmup)
        requireView().findViewById<TextView>(R.id.titleView).text = getString(
                R.string.c2c_warm_up_transition_enter_title
        )

        requireView().findViewById<TextView>(R.id.subtitleView).text = getString(
                R.string.c2c_warm_up_transition_enter_subtitle
        )

        // Moves on to the warm-up once both the delay and the sound effect have completed
        Completable.mergeArray(
                Completable.timer(3, TimeUnit.SECONDS, SchedulerProvider.computationScheduler),
                RxJavaInterop.toV2Completable(soundEffectManager.playAsCompletable(10))
        )
                .observeOn(SchedulerProvider.mainThread())
                .subscribe {
                    // observeOn moves this callback to the main thread, which fragment
                    // transactions require; activity?.run skips the swap if the fragment is
                    // already detached, and commitAllowingStateLoss lets it commit even after the
                    // activity has saved its state, at the cost of the change not surviving a
                    // state restore.
                    activity?.run {
                        supportFragmentManager
                                .beginTransaction()
                                .replace(R.id.fragmentContainer, WarmUpFragment
                                        .createInstance())
                                .commitAllowingStateLoss()
                    }
                }
                .addToCompositeDisposable(this)
    }

    companion object {
        fun createInstance(): WarmUpEnterFragment {
            return WarmUpEnterFragment()
        }
    }
}
