/*
 * Shows the screen that appears when the weekly study target is reached. It inflates the layout,
 * sets up the navigation bar and the prize-draw button, then plays one chained animation sequence.
 * The ribbon Lottie plays first. Next, the badge pop-in, with a sound, runs merged with the
 * title/days slide-in after 50 ms and the draw-prize button slide-in after 100 ms. The stars then
 * pop in alongside the flake particles, and last the gift box bounces. A successful prize draw
 * sets `prizeDrawn`, which makes the back button refresh the road map before the activity
 * finishes. Subscriptions are handed to the fragment through `addTo`.
 */
package com.liulishuo.lingodarwin.checkin.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.dialog.CheckInPrizeDialog
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.roadmap.api.SourceType
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.widget.FlakeAnimator
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.NavigationBar
import java.util.concurrent.TimeUnit
import rx.Completable

class WeeklyCheckFragment : BaseFragment() {
    /**
     * The player is built lazily because `requireContext()` only works once the fragment is
     * attached. It is read through the delegated `player` property at the end of the class.
     */
    private val playerLazy = lazy {
        DWSoundPoolPlayer(requireContext(), lifecycle)
    }

    private lateinit var rootView: View
    private lateinit var ribbonLottieView: LottieAnimationView
    private lateinit var badgeView: ImageView
    private lateinit var star1View: LottieAnimationView
    private lateinit var star2View: LottieAnimationView
    private lateinit var star3View: LottieAnimationView
    private lateinit var tvWeeklyCheckTitle: View
    private lateinit var tvWeeklyCheckDays: TextView
    private lateinit var tvDrawPrize: TextView
    private lateinit var giftBox: LottieAnimationView
    private lateinit var flackParticlesAnchor: View
    /**
     * Created only when the particle step runs, and released in `onDestroy` if it exists.
     */
    private var flackParticles: FlakeAnimator? = null

    /**
     * Turns true only when the prize dialog reports success; the navigation bar's back action
     * reads it.
     */
    private var prizeDrawn = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_weekly_reach_target, container, false)

        // When tracking is on, the dispatcher's returned view is what the fragment shows, while
        // `initView` still searches the inflated `rootView`.
        return if (ThanosSwitch.shouldTrack(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this,
                    ThanosConfig.timestamp(), R.id.thanos_random_page_id_fragment_sakurajiang, rootView)
        } else {
            rootView
        }
    }

    /**
     * `initView` must run before `playAnimations`, because every animation reads the lateinit view
     * fields it assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        playAnimations()
    }

    override fun onDestroy() {
        super.onDestroy()
        flackParticles?.release()
    }

    private fun initView() {
        // If the argument is missing or is not a `StudyStatus`, `status` is null and the days text
        // keeps its layout value.
        val status = arguments?.getSerializable("study_status_model") as? StudyStatus
        with(rootView.findViewById<NavigationBar>(R.id.navigationBar)) {
            activity?.let {
                // Pushes the bar below the status bar; the cast requires the parent to use margin
                // layout params.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = StatusBarHelper.getStatusBarHeight(it)
            }
            setStartMainIconClickListener {
                // The road map is refreshed only if a prize was drawn on this screen.
                if (prizeDrawn) {
                    ServiceLocator
                            .get(RoadMapApi::class.java)
                            .refreshRoadMap()
                }
                activity?.finish()
                BehaviorTracker.trackClick(it)
            }
        }

        with(rootView) {
            // Integer math, multiplied before dividing: at density 2 the design height is 1070 px
            // and the design width is 750 px, so on a 1080 px wide screen the height is 1070 ×
            // 1080 / 750 = 1540.
            ribbonLottieView = findViewById(R.id.ribbon_view)
            // Scales the 535x375 design height to the actual screen width
            ribbonLottieView.layoutParams.height =
                    DimensionUtils.dip2px(this@WeeklyCheckFragment.context, 535f) * DensityUtil.getScreenWidth() /
                            DimensionUtils.dip2px(this@WeeklyCheckFragment.context, 375f)
            badgeView = findViewById(R.id.iv_weekly_check)
            star1View = findViewById(R.id.star1_view)
            star2View = findViewById(R.id.star2_view)
            star3View = findViewById(R.id.star3_view)
            tvWeeklyCheckTitle = findViewById(R.id.tv_weekly_check_title)
            tvWeeklyCheckDays = findViewById(R.id.tv_weekly_check_days)
            // When a status is present, `!!` throws if either the achieved-days list or the user
            // goal's days per week is null.
            status?.let {
                tvWeeklyCheckDays.text = this@WeeklyCheckFragment.context?.getString(R.string.weekly_check_days,
                        it.achievedDaysThisWeek?.size!!, it.userGoal?.studyDayPerWeek!!)
            }
            tvDrawPrize = findViewById(R.id.tv_draw_prize)
            giftBox = findViewById(R.id.gift_box_view)
            tvDrawPrize.setOnClickListener {
                val activity = activity
                // The dialog is opened only when the host is a `BaseActivity`; the click is
                // tracked either way.
                if (activity is BaseActivity) {
                    CheckInPrizeDialog.create(activity, SourceType.WEEKLY)
                            .subscribe(object : BaseSubscriber<Boolean?>() {
                                override fun onNext(t: Boolean?) {
                                    super.onNext(t)
                                    // Only an explicit true counts as a drawn prize; false or null
                                    // leave the button enabled.
                                    if (t == true) {
                                        tvDrawPrize.isEnabled = false
                                        tvDrawPrize.setBackgroundResource(
                                                R.drawable.bg_gray_with_30dp)
                                        tvDrawPrize.text =
                                                this@WeeklyCheckFragment.context?.getString(R.string.week_draw_prize_success)
                                        giftBox.visibility = View.INVISIBLE
                                        prizeDrawn = true
                                    }
                                }
                            })
                            .addTo(this@WeeklyCheckFragment)
                }
                BehaviorTracker.trackClick(it)
            }
            flackParticlesAnchor = findViewById(R.id.flack_particles_anchor)
        }
    }

    /**
     * `andThen` waits for each stage to complete before subscribing to the next. The merged middle
     * stage completes only after the badge, the title/days slide-in and the button slide-in have
     * all completed.
     */
    private fun playAnimations() {
        animateRibbon()
                .andThen(animateBadge()
                        .doOnSubscribe {
                            // The sound starts when the badge stage is subscribed, which is right
                            // after the ribbon finishes. It runs as its own subscription, so its
                            // outcome does not hold up the chain.
                            player.play(UriUtil.assetUri("weekly_checked.aac"))
                                    .retryByTrigger()
                                    .addTo(this)
                        }

                        .mergeWith(animateTitleAndDays()
                                .startWith(Completable.timer(50, TimeUnit.MILLISECONDS)
                                        .observeOn(Schedulers2.main())))
                        .mergeWith(animateDrawPrize()
                                .startWith(Completable.timer(100, TimeUnit.MILLISECONDS)
                                        .observeOn(Schedulers2.main()))))
                .andThen(animateStars().mergeWith(playFlackParticles()))
                .andThen(animateGiftBox())
                .retryByTrigger()
                .addTo(this)
    }

    /**
     * The listener is added before `playAnimation` so that the end of this play is seen and
     * completes the stage.
     */
    private fun animateRibbon(): Completable =
            Completable.fromEmitter {
                ribbonLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        it.onCompleted()
                    }
                })
                ribbonLottieView.playAnimation()
            }

    /**
     * The stage completes through the pop-in's end callback. Without a spring system it completes
     * at once, so the chain moves on with the badge not animated.
     */
    private fun animateBadge(): Completable =
            Completable.fromEmitter {
                val activity = activity
                if (activity is BaseActivity) {
                    val springSystem = activity.springSystem
                    if (springSystem != null) {
                        AnimHelper.popIn(badgeView, springSystem, 0, null) { it.onCompleted() }
                        return@fromEmitter
                    }
                }
                it.onCompleted()
            }

    /**
     * Only the third star's pop-in carries the completion callback, so this stage ends when
     * star3's animation ends.
     */
    private fun animateStars(): Completable =
            Completable.fromEmitter {
                val activity = activity
                if (activity is BaseActivity) {
                    val springSystem = activity.springSystem
                    if (springSystem != null) {
                        AnimHelper.popIn(star1View, springSystem, 0, null, null)
                        AnimHelper.popIn(star2View, springSystem, 0, null, null)
                        AnimHelper.popIn(star3View, springSystem, 0, null) { it.onCompleted() }
                        return@fromEmitter
                    }
                }
                it.onCompleted()
            }

    /**
     * `fromAction` completes as soon as the particles have been started, so in the merge with the
     * stars only the stars decide when the stage ends.
     */
    private fun playFlackParticles(): Completable =
            Completable.fromAction {
                activity?.let {
                    flackParticles =
                            FlakeAnimator(it, flackParticlesAnchor, R.id.flack_particles_container)
                    flackParticles?.play()
                }
            }

    /**
     * Both text views slide up from 10 dp below, which is 30 px at density 3.
     */
    private fun animateTitleAndDays(): Completable {
        return listOf(
                tvWeeklyCheckTitle,
                tvWeeklyCheckDays)
                .slideInViews(DimensionUtils.dip2px(context, 10f).toFloat())
    }

    private fun animateDrawPrize(): Completable {
        return listOf(tvDrawPrize).slideInViews(DimensionUtils.dip2px(context, 10f).toFloat())
    }

    /**
     * The gift box Lottie starts only after the spring bounce ends, and the stage completes in the
     * same callback.
     */
    private fun animateGiftBox(): Completable =
            Completable.fromEmitter {
                val activity = activity
                if (activity is BaseActivity) {
                    val springSystem = activity.springSystem
                    if (springSystem != null) {
                        AnimHelper.springBounce(giftBox, springSystem, 0) {
                            giftBox.playAnimation()
                            it.onCompleted()
                        }
                        return@fromEmitter
                    }
                }
                it.onCompleted()
            }

    /**
     * Wraps the emitter so each list of views becomes one Completable, which runs its setup again
     * on every subscription.
     */
    private fun List<View>.slideInViews(offset: Float): Completable {
        return Completable.fromEmitter(ViewSlideInEmitter(this@WeeklyCheckFragment, this, offset))
    }

    private val player: DWSoundPoolPlayer by playerLazy
}
