/*
 * Shows a full-screen scholarship dialog in one of four variants: goal reached or money reached,
 * each for CC or elite courses. The integer type chosen in the constructor drives everything.
 * bindViews picks texts, the Lottie asset folder and the bottom button's action. onResume starts
 * the animations and logs a show event. The button then opens the scholarship form, starts a
 * repeat purchase, or opens the CC course. Purchases are watched through an OrderSuccessEvent
 * listener on the EventBus pool. It is created once and handed back to the pool in onDismiss,
 * before the caller's dismiss listener runs.
 */
package com.liulishuo.overlord.corecourse.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.rebound.SpringSystem
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingoconstant.pool.LingoConstantPool
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.dialog.PopupDialog
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.migrate.CCRouter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseProvider
import com.liulishuo.overlord.corecourse.migrate.EventBus
import com.liulishuo.overlord.corecourse.migrate.OrderSuccessEvent
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.migrate.UrlHelper
import com.liulishuo.overlord.corecourse.migrate.UrlUtils
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator
import com.liulishuo.overlord.corecourse.util.AudioPlayQueue
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class CommonPersonalizedFeedback(
    activity: Context,
    private val type: Int,
    private val achievedScholarshipId: Long,
    private val dismissListener: DialogInterface.OnDismissListener,
    private val umsAction: UmsActionHost?
) : PopupDialog() {
    private lateinit var ivClose: ImageView
    private lateinit var mAnimationView: LottieAnimationView
    private lateinit var btnBottom: Button
    private lateinit var topImage: ImageView
    private lateinit var tvFirst: TextView
    private lateinit var tvSecond: TextView
    private lateinit var tvThird: TextView
    private lateinit var tvMoneyTip: TextView
    private var orderListener: PrioritizedTask? = null
    /**
     * Kept as a Context so buyAgainCc can check whether it is an Activity before starting a
     * purchase, and so navigation can use it as the launch context.
     */
    val hostContext: Context = activity

    fun isFullScreen(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 with the full-screen dialog theme lets the layout cover the whole window.
        setStyle(0, CourseResources.StyleRes.CC_Dialog_Full)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(CourseResources.LayoutRes2.dialog_scholarship_notice, container, false)
        // The dialog is made non-cancelable. The close icon and the bottom button's actions are
        // the ways this code dismisses it.
        dialog?.setCancelable(false)
        bindViews(root)
        // When the Thanos switch is on, the dispatcher's returned view is used as the content
        // instead of the inflated root.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(), thanos_random_page_id_fragment_sakurajiang, root)
        } else {
            root
        }
    }

    private fun bindViews(root: View) {
        mAnimationView = root.findViewById(CourseResources.IdRes2.iv_top)
        btnBottom = root.findViewById(CourseResources.IdRes2.btn_bottom)
        topImage = root.findViewById(CourseResources.IdRes2.iv_top)
        tvFirst = root.findViewById(CourseResources.IdRes2.tv_first)
        tvSecond = root.findViewById(CourseResources.IdRes2.tv_second)
        tvThird = root.findViewById(CourseResources.IdRes2.tv_third)
        ivClose = root.findViewById(CourseResources.IdRes2.iv_close_scholarship)
        tvMoneyTip = root.findViewById(CourseResources.IdRes2.tv_money_tip)
        // Each of the four types maps to one action. Any other type does nothing on click, though
        // the click is still tracked.
        btnBottom.setOnClickListener { view ->
            when (type) {
                TYPE_ACHIEVE_GOAL -> openGoalPage()
                TYPE_CC_ACHIEVE_MONEY -> buyAgainCc()
                TYPE_ELITE_ACHIEVE_GOAL -> openGoalPage()
                TYPE_ELITE_ACHIEVE_MONEY -> buyAgainElite()
            }
            BehaviorTracker.trackClick(view)
        }
        // Types 1 and 3 fall through to the goal texts at the end. Types 2 and 4 get the money
        // texts and a close icon. Any other value returns early and keeps the layout's defaults.
        if (type != TYPE_ACHIEVE_GOAL && type != TYPE_ELITE_ACHIEVE_GOAL) {
            if (type != TYPE_CC_ACHIEVE_MONEY && type != TYPE_ELITE_ACHIEVE_MONEY) {
                return
            }
            tvFirst.setText(CourseResources.StringRes2.cc_scholarship_congratulation)
            mAnimationView.setImageAssetsFolder("scholarship/money_reached/")
            mAnimationView.setAnimation("scholarship/money_reached/animation.json")
            btnBottom.setText(CourseResources.StringRes2.cc_scholarship_money_reached)
            tvSecond.setText(CourseResources.StringRes2.cc_scholarship_money_reach)
            tvThird.setText(CourseResources.StringRes2.cc_scholarship_money_reach_tip)
            ivClose.visibility = View.VISIBLE
            // The close icon dismisses the dialog and logs the course family: "CC" for type 2,
            // "elite" for type 4.
            ivClose.setOnClickListener { view ->
                dismiss()
                if (type == TYPE_CC_ACHIEVE_MONEY) {
                    umsAction?.doUmsAction("close_scholarship_money_dialog", Pair("type", "CC"))
                } else {
                    umsAction?.doUmsAction("close_scholarship_money_dialog", Pair("type", "elite"))
                }
                BehaviorTracker.trackClick(view)
            }
            return
        }
        tvFirst.setText(CourseResources.StringRes2.cc_scholarship_congratulation)
        mAnimationView.setImageAssetsFolder("scholarship/reached/")
        mAnimationView.setAnimation("scholarship/reached/animation.json")
        btnBottom.setText(CourseResources.StringRes2.cc_scholarship_reached)
        tvSecond.setText(CourseResources.StringRes2.cc_scholarship_goal_reach)
        tvThird.setText(CourseResources.StringRes2.cc_scholarship_goal_reach_tip)
    }

    /**
     * Fixed priority and queue key used by the PopupDialog queue to order this dialog against
     * others on the "main" queue.
     */
    override fun getPriority(): Int {
        return 29
    }

    override fun getQueueKey(): String {
        return "main"
    }

    override fun canShow(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        startAnimations()
        // Only the money types (2 and 4) play the coin sound. Every known type logs one show event
        // naming goal or money and CC or elite. An unknown type only animates.
        if (type != TYPE_ACHIEVE_GOAL) {
            if (type != TYPE_CC_ACHIEVE_MONEY) {
                if (type != TYPE_ELITE_ACHIEVE_GOAL) {
                    if (type == TYPE_ELITE_ACHIEVE_MONEY) {
                        playMoneySound()
                        umsAction?.doUmsAction("show_scholarship_money_dialog", Pair("type", "elite"))
                    }
                } else {
                    umsAction?.doUmsAction("show_scholarship_goal_dialog", Pair("type", "elite"))
                }
            } else {
                playMoneySound()
                umsAction?.doUmsAction("show_scholarship_money_dialog", Pair("type", "CC"))
            }
        } else {
            umsAction?.doUmsAction("show_scholarship_goal_dialog", Pair("type", "CC"))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // take the order listener registered in buyAgainCc off the event pool
        orderListener?.let {
            // Keyed by the same event name used in buyAgainCc.
            EventBus.getEventPool().addTaskFirst("OrderSuccessEvent", it)
        }
        // The caller's listener runs last, after the base dismissal and the event-pool step.
        dismissListener.onDismiss(dialog)
    }

    private fun buyAgainCc() {
        umsAction?.doUmsAction("click_scholarship_buy_again", Pair("type", "CC"))
        // Priority-0 task. For any task other than OrderSuccessEvent it returns false. For an
        // OrderSuccessEvent it logs a deal only when the order succeeded, but it dismisses the
        // dialog either way.
        orderListener = object : PrioritizedTask(0) {
            override fun callback(task: Task?): Boolean {
                if (task !is OrderSuccessEvent) {
                    return false
                }
                if (task.isSuccess) {
                    umsAction?.doUmsAction("scholarship_make_a_deal")
                }
                dismiss()
                return true
            }
        }
        // Registered before the purchase starts, so a success event raised by the purchase flow
        // can reach it.
        EventBus.getEventPool().addTask("OrderSuccessEvent", orderListener!!)
        // If hostContext is not an Activity, the listener stays registered but no purchase is
        // launched.
        if (hostContext is Activity) {
            ServiceLocator.getService(OrderApi::class.java).startPurchase(hostContext, LingoConstantPool.getScholarshipBugAgainPackageId(), 10086)
        }
    }

    private fun openGoalPage() {
        if (type == TYPE_ACHIEVE_GOAL) {
            umsAction?.doUmsAction("click_scholarship_goal_dialog", Pair("type", "CC"))
        } else {
            umsAction?.doUmsAction("click_scholarship_goal_dialog", Pair("type", "elite"))
        }
        // The form URL is built from the scholarship id. For example, id 123 becomes the string
        // "123". The elite goal variant then gets an extra type=4 query parameter through
        // appendParams.
        var url = UrlHelper.Links.Hybrid.CoreCourseUrls.getScholarshipFormUrl(achievedScholarshipId.toString())
        if (type == TYPE_ELITE_ACHIEVE_GOAL) {
            val params = HashMap<String, String>()
            params["type"] = "4"
            url = UrlUtils.appendParams(url, params)
        }
        ServiceLocator.getService(WebNavigator::class.java).open(hostContext, url, true)
        dismiss()
    }

    private fun buyAgainElite() {
        umsAction?.doUmsAction("click_scholarship_buy_again", Pair("type", "elite"))
        // Fetches the CC course, opens it by id on the default scheduler, then dismisses. Failures
        // go to ErrorObserver, and the dialog stays open.
        CoreCourseProvider.fetchCcCourse()
            .observeOn(SchedulerProvider.getDefaultScheduler())
            .subscribe(object : ErrorObserver<CCCourseModel>(true) {
                override fun onSuccess(ccCourseModel: CCCourseModel) {
                    CCRouter.openCourse(hostContext, ccCourseModel.id)
                    dismiss()
                }
            })
    }

    private fun startAnimations() {
        // Texts and button fade are both posted 1500 ms after the Lottie animation starts. This
        // lets the animation play first. The money tip flies in only for type 2.
        mAnimationView.postDelayed({
            flyInText(tvFirst)
            flyInText(tvSecond)
            flyInText(tvThird)
            if (type == TYPE_CC_ACHIEVE_MONEY) {
                flyInText(tvMoneyTip)
            }
        }, 1500L)
        mAnimationView.postDelayed({
            startFadeIn()
        }, 1500L)
        mAnimationView.playAnimation()
    }

    private fun startFadeIn() {
        val animation = AlphaAnimation(0.0f, 1.0f)
        // The end listener only matters for type 2. The close icon is already made visible in
        // bindViews, so this sets it visible again once the button has faded in.
        if (type == TYPE_CC_ACHIEVE_MONEY) {
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    ivClose.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        }
        // The button fades from alpha 0 to 1 over 500 ms at a constant rate.
        animation.duration = 500L
        animation.interpolator = LinearInterpolator()
        btnBottom.visibility = View.VISIBLE
        btnBottom.setAnimation(animation)
        animation.start()
    }

    private fun playMoneySound() {
        // Delayed 1200 ms so the sound lands during the money animation. The queue is released in
        // its completion callback, so each call creates and frees its own player.
        mAnimationView.postDelayed({
            val player = AudioPlayQueue(ContextUtil.getActivity(mAnimationView))
            player.play("assets:scholarship/sound_scholarship_money.wav", Runnable { player.release() })
        }, 1200L)
    }

    private fun flyInText(textView: TextView) {
        // The spring starts at the view's left edge and half its height above its top. The view is
        // made visible when the spring finishes.
        PositionAnimator.create(SpringSystem.create())
            .setStart(textView.left.toFloat(), textView.top.toFloat() - textView.height / 2)
            .setOnEnd(Runnable { textView.visibility = View.VISIBLE })
            .startSpring(500, 60, 0.0)
            .setTargets(textView)
            .animateToEnd()
    }

    companion object {
        // dialog variants: scholarship goal or money reached, for CC or elite courses
        private const val TYPE_ACHIEVE_GOAL = 1
        private const val TYPE_CC_ACHIEVE_MONEY = 2
        private const val TYPE_ELITE_ACHIEVE_GOAL = 3
        private const val TYPE_ELITE_ACHIEVE_MONEY = 4

        /**
         * Unlike the constructor, umsAction is non-null here, so dialogs built through create
         * always log UMS events.
         */
        fun create(
            activity: Context,
            type: Int,
            achievedScholarshipId: Long,
            dismissListener: DialogInterface.OnDismissListener,
            umsAction: UmsActionHost
        ): CommonPersonalizedFeedback {
            return CommonPersonalizedFeedback(activity, type, achievedScholarshipId, dismissListener, umsAction)
        }
    }
}
