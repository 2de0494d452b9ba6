/*
 * Shows the state of a ranking award and lets the user claim it when it is pending. showAwardState
 * handles three status values and sets the matching views; any other status changes nothing. A
 * claim calls claimStudyAward, and on success it swaps the background for the received mark and
 * writes the coin amount into the bound panel. It then raises that panel and drops it again a
 * second later. bindMonthView supplies the panel and its coin text; if it has not been called,
 * those updates do nothing because the references are null. The spring system is created on first
 * use and is released on detach only if it was created.
 */
package com.liulishuo.lingodarwin.checkin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.checkin.CheckinLogger
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.api.AwardStatus
import com.liulishuo.lingodarwin.checkin.model.CheckinService
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.android.schedulers.AndroidSchedulers

class StudyAwardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * The Lazy is kept as its own field so onDetachedFromWindow can check isInitialized().
     */
    private val springSystemDelegate = lazy { SpringSystem.create() }
    private val springSystem: SpringSystem by springSystemDelegate
    private val bgContainer: View
    private val progressBar: View
    private val awardStateText: TextView
    private val rewardReceived: View
    private val redDot: View
    private val progressView: View

    /**
     * Every view lookup is force-unwrapped, so the layout must contain all these ids or inflation
     * throws.
     */
    init {
        View.inflate(context, R.layout.view_study_award, this)
        bgContainer = findViewById<View>(R.id.bg_container)!!
        progressBar = findViewById<View>(R.id.progressbar)!!
        awardStateText = findViewById<TextView>(R.id.award_state_text)!!
        rewardReceived = findViewById<View>(R.id.reward_received)!!
        redDot = findViewById<View>(R.id.red_dot)!!
        progressView = findViewById<View>(R.id.progressbar)!!
    }

    /**
     * Set by bindMonthView; it is moved and shown or hidden by animatePanel after a successful
     * claim.
     */
    private var monthView: View? = null

    private var coinText: TextView? = null

    fun bindMonthView(view: View) {
        monthView = view
        coinText = view.findViewById(R.id.coin_text)
    }

    fun showAwardState(status: Int, rxContext: RxManager, ums: UmsActionHost) {
        if (status == AwardStatus.AWARD_INVALID_STATUS.value) {
            bgContainer.visibility = View.VISIBLE
            // A dimmed background marks an award that cannot be claimed.
            bgContainer.alpha = 0.25f
            awardStateText.visibility = View.VISIBLE
            awardStateText.text = context.getString(R.string.not_on_the_ranking_list)
        } else if (status == AwardStatus.AWARD_PENDING_STATUS.value) {
            bgContainer.visibility = View.VISIBLE
            awardStateText.visibility = View.VISIBLE
            awardStateText.text = context.getString(R.string.draw_prize)
            redDot.visibility = View.VISIBLE

            // Disabling the background blocks repeated claims while a request is in flight; it is
            // re-enabled only on failure.
            bgContainer.safeClick { view ->
                bgContainer.isEnabled = false

                awardStateText.visibility = View.GONE
                redDot.visibility = View.GONE

                // Results are observed on the main thread because both callbacks change views.
                DWApi.getService(CheckinService::class.java).claimStudyAward()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            progressBar.visibility = View.VISIBLE
                        }
                        .subscribe({ award ->
                            ums.doUmsAction("obtain_ranking_award")

                            progressBar.visibility = View.GONE

                            coinText?.text = "${award.coinAmount}"
                            // The background springs from 1 to 0 and is set to GONE when the
                            // animation ends.
                            SpringAnimator.create(springSystem)
                                    .target(bgContainer).withConfig(500, 60, 0.0).from(1.0f)
                                    .withEndAction(Runnable { bgContainer.visibility = View.GONE }).animateTo(0.0)
                            // The received mark is made visible at the start and then springs from
                            // 0 to 1.
                            SpringAnimator.create(springSystem)
                                    .target(rewardReceived).setStartAction(Runnable {
                                        rewardReceived.visibility = View.VISIBLE
                                    }).withConfig(500, 60, 0.0).from(0.0f).animateTo(1.0)

                            animatePanel(true)
                            // Schedules the closing animation one second after opening; if
                            // monthView is null, nothing is scheduled.
                            monthView?.postDelayed({ animatePanel(false) }, 1000)

                            // Asks the roadmap to refresh, so other screens can pick up the
                            // claimed award.
                            ServiceLocator.get(RoadMapApi::class.java).refresh()
                        }, { e ->
                            bgContainer.isEnabled = true
                            ToastUtil.showToast(context, R.string.request_failed)
                            CheckinLogger.logError("StudyAwardView", e.message)

                            progressBar.visibility = View.GONE
                            awardStateText.visibility = View.VISIBLE
                        })
                        .addTo(rxContext)
                BehaviorTracker.instance.trackClick(view)
            }
        } else if (status == AwardStatus.AWARD_ISSUED_STATUS.value) {
            rewardReceived.visibility = View.VISIBLE
        }
    }

    /**
     * Runs two springs at once: a raw spring that drives translationY, and a SpringAnimator on
     * monthView that handles visibility. Opening uses a stiffer spring (650/20) than closing
     * (500/25).
     */
    private fun animatePanel(openPanel: Boolean) {
        val to = SpringConfig(
                if (openPanel) 650.0 else 500.0,
                if (openPanel) 20.0 else 25.0)
        springSystem.createSpring().setSpringConfig(to).setVelocity(0.0)
                .addListener(object : SimpleSpringListener() {
                    override fun onSpringUpdate(spring: Spring) {
                        super.onSpringUpdate(spring)
                        // The panel moves up by up to 10dp; a spring value of 0.5 gives a lift of
                        // half of that.
                        monthView?.setTranslationY(-DensityUtil.dip2px(context, 10f) * spring.getCurrentValue().toFloat())
                    }
                })
                .setCurrentValue(if (openPanel) 0.0 else 1.0)
                .setEndValue(if (openPanel) 1.0 else 0.0)
        SpringAnimator.create(springSystem)
                .target(monthView).withConfig(500, 60, 0.0)
                .setStartAction(Runnable { if (openPanel) monthView?.setVisibility(View.VISIBLE) })
                .withEndAction(Runnable { if (!openPanel) monthView?.setVisibility(View.GONE) })
                .from((if (openPanel) 0.0 else 1.0).toFloat())
                .animateTo(if (openPanel) 1.0 else 0.0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Checking isInitialized avoids creating a spring system just to release it.
        if (springSystemDelegate.isInitialized()) {
            AnimHelper.releaseSpringSystem(springSystem)
        }
    }
}
