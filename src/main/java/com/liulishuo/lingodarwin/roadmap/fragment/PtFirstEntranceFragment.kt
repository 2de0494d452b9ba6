/*
 * A roadmap fragment that shows a placement test entrance in a pop-up bubble and reports back to
 * its parent when the user is done with it. newInstance packs the settings into the arguments, and
 * onCreate copies them into fields. onViewCreated positions the bubble, hides it and calls
 * loadEntranceState, which asks PtNavigator whether a test can be resumed. PtStatusSubscriber then
 * shows one of three layouts: resume, confirm a level finished outside the app, or first time with
 * a skip option. Starting, redoing or skipping ends in showResultAnimation, which calls
 * notifyParentFinished so the parent's completeTransition runs.
 */
package com.liulishuo.lingodarwin.roadmap.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.liulishuo.lingodarwin.center.animation.toCompletable
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.center.util.NetworkDialogUtil
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.center.util.NetworkHelper
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.PopMessageLayout
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.functions.Action1

class PtFirstEntranceFragment : BaseFragment() {

    /**
     * Argument keys; they must match between newInstance and the readers in onCreate and
     * onActivityResult.
     */
    companion object {
        private const val arg_view_translate_y = "arg_view_translate_y"
        private const val arg_user_milestone_level = "arg_user_milestone_level"
        private const val arg_level = "arg_level"
        private const val arg_is_redo = "arg_is_redo"
        private const val arg_already_finish_out_of_app = "arg_already_finish_out_of_app"

        /**
         * Values go into the fragment's arguments Bundle, which the framework keeps when it
         * recreates the fragment. The milestone level is not copied into a field; onActivityResult
         * reads it from the arguments when it needs it.
         */
        fun newInstance(
            viewTranslateY: Float,
            level: Int,
            userMilestoneLevel: Int,
            alreadyFinishedOutOfApp: Boolean,
            isRedo: Boolean
        ) = PtFirstEntranceFragment().apply {
            arguments = Bundle().apply {
                putFloat(arg_view_translate_y, viewTranslateY)
                putBoolean(arg_already_finish_out_of_app, alreadyFinishedOutOfApp)
                putInt(arg_user_milestone_level, userMilestoneLevel)
                putBoolean(arg_is_redo, isRedo)
                putInt(arg_level, level)
            }
        }
    }

    /**
     * Vertical offset from the host, in pixels. Every bubble position in this class is this value
     * plus or minus a fixed amount in dp.
     */
    private var viewTranslateY: Float = 0f
    private var isRedo: Boolean = false
    private var alreadyFinishedOutOfApp: Boolean = false
    private var level: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallbacks apply only when arguments is null. With arguments present but a key
        // missing, Bundle returns 0 or false, so level becomes 0, not 1.
        viewTranslateY = arguments?.getFloat(arg_view_translate_y) ?: 0f
        isRedo = arguments?.getBoolean(arg_is_redo) ?: false
        level = arguments?.getInt(arg_level) ?: 1
        alreadyFinishedOutOfApp = arguments?.getBoolean(arg_already_finish_out_of_app) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_pt_first_enter, container, false)

        // When ThanosSwitch reports enabled for this fragment, the view returned is whatever
        // ThanosFragmentDispatcher.notifyViewCreated gives back for the inflated root; otherwise
        // it is the root itself.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(),
                    R.id.thanos_random_page_id_fragment_sakurajiang, rootView)
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Point the bubble arrow at the centre of the avatar
        val avatarPos = requireContext()
                .resources
                .getDimensionPixelSize(R.dimen.roadmap_avatar_offset_to_hand_of_god_x) + requireContext()
                .resources
                .getDimensionPixelSize(R.dimen.roadmap_avatar_diameter) / 2

        // Arrow offset is measured from the bubble's own left edge, so the bubble's left margin in
        // its FrameLayout is subtracted from the avatar centre.
        val popMessageLayoutLeftMargin = (view.findViewById<PopMessageLayout>(R.id.popMessageLayout).layoutParams as FrameLayout.LayoutParams).leftMargin
        val offsetSpace = 7f

        // Example: an avatar x offset of 40 px and a diameter of 60 px put the centre at 70. With
        // a 16 px margin and dip2px(7) giving 14, the arrow sits at 70 - 16 - 14 = 40.
        val arrowOffset = avatarPos - popMessageLayoutLeftMargin - DensityUtil.dip2px(requireContext(), offsetSpace)
        view.findViewById<PopMessageLayout>(R.id.popMessageLayout).setArrowOffset(arrowOffset)
        // Starts 20 dp below its resting point. The fade-in then moves it up 50 dp, so it comes to
        // rest 30 dp above viewTranslateY.
        view.findViewById<PopMessageLayout>(R.id.popMessageLayout).translationY = viewTranslateY + DensityUtil.dip2px(requireContext(), 20f)
        // Kept hidden until the availability check answers, because the content depends on that
        // result.
        view.findViewById<PopMessageLayout>(R.id.popMessageLayout).visibility = View.GONE

        // Only this first load fades in; reloads after returning from the test pass false.
        loadEntranceState(view, true)
    }

    /**
     * The result arrives on the main thread because PtStatusSubscriber edits views directly.
     */
    private fun loadEntranceState(rootView: View, shouldFadeIn: Boolean) {
        addSubscription(
                ServiceLocator.getService(PtNavigator::class.java)
                        .checkPlacementTestAvailable(requireContext())
                        .observeOn(Schedulers2.main())
                        .subscribe(PtStatusSubscriber(rootView, shouldFadeIn, requireContext())))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the request code passed in startEntranceFlow.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra counts as 0. The larger level wins: a test result of 3 with a
                // milestone level of 5 shows 5.
                val level = data?.getIntExtra("extra_level", 0) ?: 0
                val finishedLevel = arguments?.getInt(arg_user_milestone_level) ?: 0

                showResultAnimation(HtmlUtils.fromHtml(getString(
                        R.string.roadmap_pt_finished,
                        Math.max(level, finishedLevel)
                )))
            } else {
                // Any result other than OK, including cancel, rebuilds the entrance state without
                // animation. The start flow had set the bubble to GONE, and this makes it visible
                // again.
                view?.let { loadEntranceState(it, false) }
            }
        }
    }

    /**
     * Both launch paths hide the bubble first and start the test with source "2" and request code
     * 200. The direct path runs when showCellularConfirm returns true. The dialog listener path
     * acts only while the device is not on Wi-Fi.
     */
    private fun startEntranceFlow(rootView: View) {
        sendUmsAction("click_pt_entrance")
        if (NetworkDialogUtil.showCellularConfirm(
                        requireContext(),
                        R.string.roadmap_pt_network_confirm,
                        R.string.roadmap_pt_network_cancel,
                        DialogInterface.OnClickListener { dialog, _ ->
                            if (!NetworkHelper.isConnectedWifi(requireContext())) {
                                dialog.dismiss()
                                rootView.findViewById<PopMessageLayout>(R.id.popMessageLayout).visibility = View.GONE
                                ServiceLocator.getService(PtNavigator::class.java).startPlacementTestFromFragment(this@PtFirstEntranceFragment, "2", 200)
                            }
                        }
                )
        ) {
            rootView.findViewById<PopMessageLayout>(R.id.popMessageLayout).visibility = View.GONE
            ServiceLocator.getService(PtNavigator::class.java)
                    .startPlacementTestFromFragment(this, "2", 200)
        }
    }

    /**
     * The skip request must complete before onPtSkipped runs, because andThen subscribes the
     * fromAction only after the upstream completes. A failed request therefore never reaches
     * onPtSkipped and goes to the error branch instead.
     */
    private fun startSkipFlow(rootView: View) {
        addSubscription(
                ServiceLocator.getService(PtNavigator::class.java)
                        .skipPlacementTest()
                        .subscribeOn(Schedulers2.io())
                        .observeOn(Schedulers2.main())
                        .doOnSubscribe {
                            // INVISIBLE rather than GONE keeps the button's space, so the layout
                            // does not shift while the spinner shows.
                            rootView.findViewById<ProgressBar>(R.id.skipProgressBar).visibility = View.VISIBLE
                            rootView.findViewById<TextView>(R.id.skipButton).visibility = View.INVISIBLE
                        }
                        .doOnNext(LogSkipResultAction)

                        .toCompletable()
                        .andThen(
                                Completable.fromAction {
                                    ServiceLocator.getService(PtNavigator::class.java).onPtSkipped(requireActivity())
                                }
                        )
                        .subscribe(
                                {
                                    showResultAnimation(HtmlUtils.fromHtml(getString(R.string.roadmap_pt_skip_description)))
                                },
                                {
                                    // On failure the spinner and the button are swapped back, so
                                    // the user can retry from the same screen.
                                    rootView.findViewById<ProgressBar>(R.id.skipProgressBar).visibility = View.GONE
                                    rootView.findViewById<TextView>(R.id.skipButton).visibility = View.VISIBLE

                                    RoadmapLogger.error("PTFirstEntranceFragment", it, "Skip pt error")
                                    ToastUtil.show(
                                            requireContext(),
                                            R.string.roadmap_pt_failed_to_skip_and_check_network
                                    )
                                }
                        )
        )
    }

    /**
     * Does nothing when the parent fragment is not a UmsActionHost.
     */
    private fun sendUmsAction(name: String) {
        (parentFragment as? UmsActionHost)?.doUmsAction(name)
    }

    /**
     * For callers outside this class: slides the bubble down 50 dp and fades it out over 500 ms.
     * The returned Completable completes at once when there is no view or no bubble, because the
     * null chain falls through to Completable.complete().
     */
    fun animateOutPopMessage(): Completable {
        return view?.let {
            return@let it.findViewById<PopMessageLayout>(R.id.popMessageLayout)?.animate()
                    ?.setDuration(500)
                    ?.translationYBy(DensityUtil.dip2px(requireContext(), 50f).toFloat())
                    ?.setListener(object : AnimatorListenerAdapter() {
                        // Makes sure a GONE bubble becomes visible so the fade-out can be seen.
                        override fun onAnimationStart(animation: Animator?) {
                            super.onAnimationStart(animation)
                            view?.findViewById<PopMessageLayout>(R.id.popMessageLayout)
                                    ?.let { popLayout ->
                                        popLayout.visibility = View.VISIBLE
                                    }
                        }
                    })
                    ?.alpha(0f)
                    ?.toCompletable()
        } ?: Completable.complete()
    }

    /**
     * Hands control back to the parent. This does nothing if the parent is not a RoadmapView.
     */
    private fun notifyParentFinished() {
        (parentFragment as? RoadmapView)?.completeTransition()
    }

    /**
     * Without a view there is nothing to animate, so the parent is told right away. Otherwise this
     * waits 300 ms, shows the result, waits for a timeout or a tap, and then notifies the parent.
     */
    private fun showResultAnimation(result: Spanned) {
        view?.run {
            // defer delays the view changes until the 300 ms timer fires, instead of running them
            // when the chain is built.
            Completable.timer(300, TimeUnit.MILLISECONDS, Schedulers2.main())
                    .andThen(Completable.defer {
                        findViewById<PopMessageLayout>(R.id.popMessageLayout).run {
                            // Placed 80 dp above viewTranslateY, then moved down 50 dp, so it ends
                            // 30 dp above, the same resting point the fade-in reaches.
                            translationY = viewTranslateY - DensityUtil.dip2px(requireContext(), 80f)
                            visibility = View.VISIBLE
                            alpha = 0f
                        }

                        findViewById<TextView>(R.id.ptResultView).run {
                            text = result
                            visibility = View.VISIBLE
                        }

                        // Hides every entrance control, so only the result text is left in the
                        // bubble.
                        findViewById<TextView>(R.id.titleView).visibility = View.GONE
                        findViewById<TextView>(R.id.subtitleView).visibility = View.GONE
                        findViewById<Button>(R.id.startButton).visibility = View.GONE
                        findViewById<TextView>(R.id.skipButton).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.skipProgressBar).visibility = View.GONE

                        findViewById<PopMessageLayout>(R.id.popMessageLayout)
                                .animate()
                                .translationYBy(DensityUtil.dip2px(requireContext(), 50f).toFloat())
                                .setDuration(500)
                                .alpha(1f)
                                .toCompletable()
                    })
                    // Leave after 2 seconds or on a tap, whichever comes first
                    .andThen(Completable.amb(
                            Completable.timer(2000, TimeUnit.MILLISECONDS),
                            Completable.fromEmitter { emitter ->
                                view?.let { root ->
                                    root.setOnClickListener(object : View.OnClickListener {
                                        // The listener removes itself first, so a second tap
                                        // cannot complete the emitter again.
                                        override fun onClick(v: View) {
                                            root.setOnClickListener(null)

                                            emitter.onCompleted()
                                            BehaviorTracker.trackClick(v)
                                        }
                                    })
                                }
                            }
                    ))
                    .observeOn(Schedulers2.main())
                    .subscribe { notifyParentFinished() }
                    .addTo(this@PtFirstEntranceFragment)
        } ?: notifyParentFinished()
    }

    /**
     * Completes when the animation ends, so the subscriber sees the end of the fade and not the
     * moment it starts. The alpha is reset inside the emitter, so it applies when the Completable
     * is subscribed.
     */
    private fun createFadeInCompletable(rootView: View) = Completable.fromEmitter {
        val arrowOffset = DensityUtil.dip2px(requireContext(), 50f)
        rootView.findViewById<PopMessageLayout>(R.id.popMessageLayout).alpha = 0f
        rootView.findViewById<PopMessageLayout>(R.id.popMessageLayout)
                .animate()
                .translationYBy(-1f * arrowOffset)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        it.onCompleted()
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        rootView.findViewById<PopMessageLayout>(R.id.popMessageLayout).visibility = View.VISIBLE
                    }
                })
                .alpha(1f)
                .start()
    }

    /**
     * Void has no instances, so t is always null here and the log line only records that the skip
     * call emitted.
     */
    private object LogSkipResultAction : Action1<Void> {
        override fun call(t: Void?) {
            RoadmapLogger.debug("PTFirstEntranceFragment", "Skip pt api $t")
        }
    }

    /**
     * Inner class, so it can read the fragment's level and alreadyFinishedOutOfApp and call its
     * private flows. rootView is the same view passed to every flow it starts.
     */
    inner class PtStatusSubscriber(
            private val rootView: View,
            private val shouldFadeIn: Boolean,
            context: Context
    ) : ModalSubscriber<Boolean>(context) {

        /**
         * canResume is checked first, so a resumable test always shows the continue layout, even
         * when alreadyFinishedOutOfApp is true.
         */
        override fun onNext(canResume: Boolean) {
            super.onNext(canResume)

            rootView.findViewById<PopMessageLayout>(R.id.popMessageLayout).run {
                visibility = View.VISIBLE
            }
            if (canResume) {
                rootView.findViewById<TextView>(R.id.titleView).run {
                    visibility = View.VISIBLE
                }

                rootView.findViewById<TextView>(R.id.subtitleView).run {
                    visibility = View.VISIBLE
                    setText(R.string.roadmap_pt_first_time_subtitle_continue)
                }

                rootView.findViewById<TextView>(R.id.skipButton).run {
                    visibility = View.GONE
                }

                rootView.findViewById<ProgressBar>(R.id.skipProgressBar).run {
                    visibility = View.GONE
                }

                rootView.findViewById<Button>(R.id.startButton).run {
                    setText(R.string.roadmap_pt_continue_test)

                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // canResume is always true inside this branch, so the action sent is
                            // "continue_testing".
                            sendUmsAction(if (canResume) "continue_testing" else "start_testing")
                            startEntranceFlow(rootView)
                            BehaviorTracker.trackClick(v)
                        }
                    })
                }
            } else if (alreadyFinishedOutOfApp) {
                rootView.findViewById<TextView>(R.id.titleView).run {
                    visibility = View.VISIBLE
                }
                rootView.findViewById<TextView>(R.id.subtitleView).run {
                    visibility = View.VISIBLE
                    // The same level fills both placeholders in the description.
                    text = HtmlUtils.fromHtml(getString(
                            R.string.roadmap_pt_locate_confirm_description, level, level))
                }

                rootView.findViewById<TextView>(R.id.skipButton).run {
                    visibility = View.VISIBLE
                }

                rootView.findViewById<ProgressBar>(R.id.skipProgressBar).run {
                    visibility = View.GONE
                }

                // In this state the skip button is reused as a redo button. Its click, set at the
                // end of this branch, starts the test again.
                rootView.findViewById<TextView>(R.id.skipButton).run {
                    setText(R.string.roadmap_pt_redo_again)
                }

                rootView.findViewById<Button>(R.id.startButton).run {
                    visibility = View.VISIBLE
                    setText(R.string.roadmap_pt_confirm_level)

                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            sendUmsAction("ok_testing")
                            // Confirming the level sends no test request; it only hands control
                            // back to the parent.
                            notifyParentFinished()
                            BehaviorTracker.trackClick(v)
                        }
                    })
                }

                rootView.findViewById<TextView>(R.id.skipButton).safeClickWithCallback {
                    sendUmsAction("one_more_testing")
                    startEntranceFlow(rootView)
                }
            } else {
                rootView.findViewById<TextView>(R.id.titleView).run {
                    visibility = View.VISIBLE
                }
                rootView.findViewById<TextView>(R.id.subtitleView).run {
                    setText(R.string.roadmap_pt_first_time_subtitle)
                    visibility = View.VISIBLE
                }
                rootView.findViewById<TextView>(R.id.skipButton).run {
                    setText(R.string.roadmap_pt_skip_test_for_zero_basic)
                    visibility = View.VISIBLE
                }
                rootView.findViewById<ProgressBar>(R.id.skipProgressBar).run {
                    visibility = View.GONE
                }
                rootView.findViewById<Button>(R.id.startButton).run {
                    setText(R.string.start_test)
                    visibility = View.VISIBLE

                    safeClickWithCallback {
                        // canResume is always false in this branch, so the action sent is
                        // "start_testing".
                        sendUmsAction(if (canResume) "continue_testing" else "start_testing")
                        startEntranceFlow(rootView)
                    }
                }

                rootView.findViewById<TextView>(R.id.skipButton).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        sendUmsAction("skip_testing")

                        // Only the positive button starts the skip request. Dismissing with the
                        // back key reports "cancel_skip", the same as the negative button.
                        AlertDialog.Builder(requireContext())
                                .setTitle(R.string.roadmap_pt_skip_basic_confirm)
                                .setMessage(R.string.roadmap_pt_skip_basic_description)
                                .setPositiveButton(R.string.confirm) { _, _ ->
                                    sendUmsAction("confirm_skip")
                                    startSkipFlow(rootView)
                                }
                                .setNegativeButton(R.string.cancel) { _, _ ->
                                    sendUmsAction("cancel_skip")
                                }
                                .setOnCancelListener {
                                    sendUmsAction("cancel_skip")
                                }
                                .show()

                        BehaviorTracker.trackClick(v)
                    }
                })
            }

            // Runs after all three branches, so the fade-in always shows the layout that was just
            // chosen.
            if (shouldFadeIn) {
                addSubscription(createFadeInCompletable(rootView).subscribeWithLog())
            }
        }
    }
}
