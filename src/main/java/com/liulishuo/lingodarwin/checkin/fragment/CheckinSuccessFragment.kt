/*
 * Shows a continuous check-in success screen from a ContinuousCheckin and a weekly-goal flag,
 * which onCreate reads back from the arguments. Once the view exists, it fills in the checked day
 * count, wires the continue button and plays a staged entrance animation with a sound and a
 * delayed particle effect. Create it through newInstance, because onViewCreated binds nothing when
 * the check-in is missing. Rx subscriptions are tied to the fragment with addTo, and the particle
 * animator made in animateCompletion is released in onDestroyView.
 */
package com.liulishuo.lingodarwin.checkin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.activity.ReachTargetActivity
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.ui.widget.FlakeAnimator
import com.liulishuo.lingodarwin.ui.widget.GradientProgressBar
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import rx.Completable
import java.util.concurrent.TimeUnit

/**
 * @suppress 连续打卡成功通知页
 */
class CheckinSuccessFragment : BaseFragment() {
    companion object {
        /**
         * The keys written here must match the ones onCreate reads; the check-in travels as a
         * Parcelable.
         */
        fun newInstance(checkin: ContinuousCheckin, goalAchievedThisWeek: Boolean):
            CheckinSuccessFragment {
            return CheckinSuccessFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_checkin", checkin)
                    putBoolean("arg_goal_achieve_this_week", goalAchievedThisWeek)
                }
            }
        }
    }

    private var checkin: ContinuousCheckin? = null
    private var goalAchievedThisWeek = false
    private var flakeParticles: FlakeAnimator? = null
    /**
     * Built on first play, so it needs an attached fragment for requireContext and is bound to the
     * fragment lifecycle.
     */
    private val player by lazy {
        DWSoundPoolPlayer(requireContext(), lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkin = arguments?.getParcelable("arg_checkin")
        // With no arguments bundle the flag stays false, and the continue button then just
        // finishes the activity.
        goalAchievedThisWeek = arguments?.getBoolean("arg_goal_achieve_this_week") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_friend_circle_continuous_checkin, container, false)
        // Thanos wraps the page view when page tracking is on for this fragment
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                view
            )
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a check-in the days text keeps its inflated value, the button gets no listener
        // and nothing animates.
        checkin?.let {
            showCheckinDays(it)
            setupContinueButton()
            animateCompletion(it)
        }
    }

    private fun showCheckinDays(checkin: ContinuousCheckin) {
        val circleDaysView = requireView().findViewById<TextView>(R.id.circleDaysView)
        circleDaysView.text = checkin.checked.toString()
    }

    private fun animateCompletion(checkin: ContinuousCheckin) {
        requireView().findViewById<GradientProgressBar>(R.id.circleCheckinProgress).apply {
            // Max and progress are both set to required, so the ring always fills completely, e.g.
            // required 7 gives 7 of 7 whatever checked is; the true flag animates the fill.
            setProgressMax(checkin.required)
        }
        requireView().findViewById<GradientProgressBar>(R.id.circleCheckinProgress).apply {
            setProgress(checkin.required, true)
        }
        val icon = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.icon_glyhp_correct_white_64
        )
        // mutate gives this drawable its own state, so the yellow tint does not carry over to
        // other drawables loaded from the same resource.
        val tintedIcon = icon?.mutate()?.also {
            DrawableCompat.setTint(
                it, ContextCompat.getColor(
                    requireContext(),
                    R.color.yellow_light
                )
            )
        }
        requireView().findViewById<ImageView>(R.id.checkinCompletedIcon).setImageDrawable(tintedIcon)
        // Start delays are staggered: days text at 100 ms, description at 200, reward block at 300
        // and this icon last at 500. Each runs 300 ms, so the icon finishes at 800 ms.
        requireView().findViewById<ImageView>(R.id.checkinCompletedIcon).animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setStartDelay(500)
            .setDuration(300)
            .start()

        requireView().findViewById<TextView>(R.id.circleDaysView).animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300)
            .setStartDelay(100)
            .start()

        requireView().findViewById<AppCompatTextView>(R.id.successDescView).animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(300)
            .setStartDelay(200)
            .start()

        requireView().findViewById<ConstraintLayout>(R.id.rewardLayout).animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(300)
            .setStartDelay(300)
            .start()

        // The sound starts at once; its subscription is disposed with the fragment through addTo.
        player.play(UriUtil.assetUri("bgm_excellent.aac")).subscribe().addTo(this)

        flakeParticles = FlakeAnimator(
            requireActivity(),
            requireView().findViewById(R.id.flackParticlesAnchor),
            R.id.flackParticlesContainer
        )

        // 800 ms matches the end of the icon animation (500 + 300). The timer runs on the main
        // thread because the particles touch views.
        Completable.timer(800, TimeUnit.MILLISECONDS, Schedulers2.mainThread())
            .subscribe {
                flakeParticles?.play()
            }.addTo(this)
    }

    private fun setupContinueButton() {
        if (goalAchievedThisWeek) {
            requireView().findViewById<Button>(R.id.continueButton).setOnClickListener {
                // If the host is any other activity, the safe cast yields null, so the click is
                // only tracked.
                val activity = activity as? ReachTargetActivity
                activity?.showWeeklyTargetReach()
                BehaviorTracker.trackClick(it)
            }
        } else {
            requireView().findViewById<Button>(R.id.continueButton).setOnClickListener {
                activity?.finish()
                BehaviorTracker.trackClick(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The field is not cleared after release; the next animateCompletion call replaces it.
        flakeParticles?.release()
    }
}
