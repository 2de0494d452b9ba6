/*
 * Runs the waiting screen shown while the app looks for a conversation partner, from starting the
 * connection until it either hands over to the chat screen or goes back home. onViewCreated starts
 * the connection, shows the user's own profile and starts a 60-tick countdown that rotates tips
 * and gives up when it completes. The overrides onMatchMsg and onPositionChanged drive the rest: a
 * match message loads the peer profile and then the scenario, and each step is held back until
 * about 3.5 s have passed since startTime. startTime, the delayed callbacks queued on mHandler and
 * the flags matchClosed and matchSucceeded are shared by these paths. clear() tears down timers,
 * callbacks, animations and the dialog, and onDestroyView re-initialises ChatManager unless the
 * match was handed over.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.plugin.PluginManager
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.activity.ConversationMainActivity
import com.liulishuo.lingodarwin.conversation.chat.ChatManager
import com.liulishuo.lingodarwin.conversation.helper.ConversationHelper
import com.liulishuo.lingodarwin.conversation.helper.ConversationObserver
import com.liulishuo.lingodarwin.conversation.model.ConversationPeerModel
import com.liulishuo.lingodarwin.conversation.model.ConversationSettingModel
import com.liulishuo.lingodarwin.conversation.model.ConversationUserProfileModel
import com.liulishuo.lingodarwin.conversation.model.MatchMsgModel
import com.liulishuo.lingodarwin.conversation.model.ScenarioModel
import com.liulishuo.lingodarwin.conversation.navigation.ConversationApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.CustomFontTextView
import com.liulishuo.ui.widget.RoundImageView
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Every navigation out of this fragment casts activity to ConversationMainActivity and calls
 * either showHomeFragment or showConversationFragment on it.
 */
class MatchFragment : ConversationFragment() {
    companion object {
        private const val ARGUMENT_ENTER_MATCH_TYPE = "ENTER_MATCH_TYPE"
        private const val ARGUMENT_PEER_ID = "PEER_ID"
        /**
         * Number of one-second ticks the countdown emits before it logs a timeout and leaves the
         * page.
         */
        private const val MATCH_TIMEOUT = 60
    }

    /**
     * Holds the current tip animator. After the fade-out ends it is replaced by the fade-in, so
     * cancelTipAnim stops whichever half is running.
     */
    private var alphaAnimator: ObjectAnimator? = null
    private var matchingTextView: CustomFontTextView? = null
    private var tipTextView: TextView? = null
    private var peerAvatarView: RoundImageView? = null
    private var peerNickLayout: LinearLayout? = null
    private var peerNickView: TextView? = null
    private var userAvatarView: RoundImageView? = null
    private var userNickView: TextView? = null
    /**
     * Null when the fragment has no arguments; getTipText then receives 0 through the elvis in
     * onCreateView.
     */
    private var enterMatchType: Int? = null
    /**
     * Its matchContents list is rewritten at tick 1 to drop pinned entries, so after that the
     * random tip pickers draw only unpinned tips.
     */
    private var settingModel: ConversationSettingModel? = null
    private var countDownDisposable: Disposable? = null
    private var peerModel: ConversationPeerModel? = null
    private var dialog: AlertDialog? = null
    /**
     * Set when the close code is 201 or 500; navigateToChat then refuses to open the chat even if
     * the scenario arrives later.
     */
    private var matchClosed = false
    /**
     * Last countdown tick, roughly the seconds spent waiting; it is sent with every match_success
     * and match_failed event.
     */
    private var matchDuration: Long = 0
    private var matchSucceeded = false
    private var exitView: TextView? = null
    private var searchingAnim: LottieAnimationView? = null
    private var peerAvatarAnim: LottieAnimationView? = null
    private var connectAnim: LottieAnimationView? = null
    /**
     * Created without a Looper argument, so it posts to the thread that builds the fragment. The
     * delayed success, navigation, close and finish steps all go through it, so clear() can drop
     * them in one call.
     */
    private val mHandler: Handler = Handler()
    /**
     * Reference point for the 3.5 s minimum display time. It is reset in onViewCreated, when the
     * success screen appears, and when close code 5001 restarts the wait.
     */
    private var startTime: Long = System.currentTimeMillis()
    /**
     * Milliseconds shared by the fade-ins, the nick slide-in and the delay before the connect
     * animation.
     */
    private val animDuration: Long = 250

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the category and page names that the doUmsAction events below are logged
        // under.
        initUmsContext("conversation", "conversation_match")
        // If arguments exist but lack this key, Bundle.getInt yields 0.
        enterMatchType = arguments?.getInt(ARGUMENT_ENTER_MATCH_TYPE)
        settingModel = ConversationHelper.loadConversationSetting()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_convr_match, container, false).let {
            searchingAnim = it.findViewById(R.id.convr_matching_searching_anim)
            peerAvatarAnim = it.findViewById(R.id.convr_matching_peer_avatar_anim)
            connectAnim = it.findViewById(R.id.convr_matching_connect_anim)
            peerAvatarView = it.findViewById(R.id.convr_matching_peer_avatar_iv)
            peerNickLayout = it.findViewById(R.id.convr_matching_peer_nick_layout)
            peerNickView = it.findViewById(R.id.convr_matching_peer_nick_tv)
            userAvatarView = it.findViewById(R.id.convr_matching_user_avatar_iv)
            userNickView = it.findViewById(R.id.convr_matching_user_nick_tv)
            exitView = it.findViewById(R.id.convr_matching_exit_tv)
            exitView?.setOnClickListener { v ->
                onBackPressed()
                BehaviorTracker.reportClick(v)
            }
            matchingTextView = it.findViewById(R.id.convr_matching_tv)
            matchingTextView?.text = getTipText(enterMatchType ?: 0)
            tipTextView = it.findViewById(R.id.convr_matching_tip_tv)
            // When the switch is on for this fragment, the inflated root goes to the dispatcher
            // with a microsecond timestamp and a page id, and the dispatcher's return value
            // becomes the fragment's view. Otherwise the inflated root is returned as is.
            if (ThanosSwitch.isFragment(this@MatchFragment))
            thanos_random_page_id_fragment_sakurajiang.let { id ->
                ThanosFragmentDispatcher.notifyViewCreated(this@MatchFragment, ThanosConfig.getMicroSecondTime(), id, it)
            } else it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        connect()
        loadUserProfile()
        countDown()
        // startTime is reset after the three setup calls, so the 3.5 s minimum counts from when
        // the page is set up rather than from when the fragment was constructed.
        startTime = System.currentTimeMillis()
    }

    private fun connect() {
        // A missing argument gives a null peer id, which goes straight to
        // ChatManager.startConnection.
        val peerId = arguments?.getString(ARGUMENT_PEER_ID)
        ChatManager.startConnection(peerId)
    }

    private fun loadUserProfile() {
        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
        userNickView?.text = user.nick
        // A missing avatar becomes an empty string instead of skipping the image load.
        userAvatarView?.loadImgFromNetWork(user.avatar ?: "")
        matchingTextView?.let { fadeIn(it) }
        userNickView?.let { fadeIn(it) }
        userAvatarView?.let { fadeIn(it) }
        exitView?.let { fadeIn(it) }
    }

    private fun fadeIn(view: View) {
        // Starts from alpha 0, so each view fades in even if the layout gave it full opacity.
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(animDuration).start()
    }

    private fun countDown() {
        // intervalRange emits 1..60, one per second. From Android M the first tick comes at once,
        // below M after a 1 s delay, so the timeout completes about 59 or 60 s after the start.
        countDownDisposable = Flowable.intervalRange(1, MATCH_TIMEOUT.toLong(), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 0 else 1, 1, TimeUnit.SECONDS)
            .observeOn(SchedulerProvider.getMainScheduler())
            .doOnNext {
                matchDuration = it
                // Tick 1 does the one-time setup: start the searching animation and pick the first
                // tip. A pinned tip is shown first and removed from the list; otherwise a random
                // index is drawn. With an empty or null list the range is just 0, getOrNull
                // returns null and the tip stays blank.
                if (it == 1L) {
                    fitSearchingAnim()
                    val pinnedTipModel = settingModel?.matchContents?.firstOrNull { it.pinned == true }
                    settingModel?.matchContents = settingModel?.matchContents?.filter { it.pinned != true }
                    if (pinnedTipModel != null) {
                        tipTextView?.text = pinnedTipModel.content
                    } else {
                        val totalNum = settingModel?.matchContents?.size ?: 1
                        tipTextView?.let {
                            it.text = settingModel?.matchContents?.getOrNull((0 until maxOf(totalNum, 1)).random())?.content ?: ""
                        }
                    }
                }
                // Ticks 4, 8 and so on up to 60 swap the tip with a fade. At tick 15 the heading
                // switches to the longer-wait text.
                if (it.rem(4) == 0L) {
                    startTipFade()
                }
                if (it == 15L) {
                    matchingTextView?.text = DWApplicationContext.getString(R.string.convr_matching_15_to_60s)
                }
            }
            .doOnComplete {
                // Completion means no peer arrived within the 60 ticks: log reason 1, show the
                // timeout text, stop the animations and go home 1 s later. The exit goes through
                // mHandler, so clear() can still cancel it.
                doUmsAction(
                    "match_failed",
                    "match_duration" to matchDuration.toString(),
                    "reason" to "1"
                )
                matchingTextView?.text = DWApplicationContext.getString(R.string.convr_matching_over_60s)
                tipTextView?.visibility = View.INVISIBLE
                releaseAnimations()

                mHandler.postDelayed({ finishMatchPage() }, 1000)
            }
            .subscribe()
        // Also handed to addDisposable, in addition to the field that showMatchSuccess and clear
        // dispose directly.
        addDisposable(countDownDisposable!!)
    }

    private fun fitSearchingAnim() {
        searchingAnim?.visibility = View.VISIBLE
        // Stretches the Lottie view to the full screen size. If it has no layout params, the elvis
        // return leaves it visible but not playing.
        val layoutParams = searchingAnim?.layoutParams as RelativeLayout.LayoutParams?
        layoutParams?.width = DensityUtil.getScreenWidth(context)
        layoutParams?.height = DensityUtil.getScreenHeight(context)
        searchingAnim?.layoutParams = layoutParams ?: return
        searchingAnim?.playAnimation()
    }

    private fun startTipFade() {
        // Cancels any running fade first, so two animators never compete for the tip's alpha.
        cancelTipAnim()
        tipTextView?.let {
            alphaAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).setDuration(250)
            alphaAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                // Once the fade-out ends, picks a random tip (repeats are possible, and it is
                // blank when the list is empty) and fades it back in. The new animator is stored
                // so cancelTipAnim can stop it too.
                override fun onAnimationEnd(animation: Animator) {
                    val totalNum = settingModel?.matchContents?.size ?: 1
                    tipTextView?.text = settingModel?.matchContents?.getOrNull((0 until maxOf(totalNum, 1)).random())?.content
                            ?: ""
                    tipTextView?.let {
                        alphaAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(250)
                        alphaAnimator?.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Restores full opacity so a cancelled fade does not leave the tip hidden.
                    tipTextView?.alpha = 1f
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            alphaAnimator?.start()
        }
    }

    override fun onMatchMsg(matchModel: MatchMsgModel) {
        // Logs the match and script logic types, then fetches the peer profile. The scenario fetch
        // starts only after the profile has arrived.
        doUmsAction("match_logic", "type" to matchModel.matchLogic.toString())
        doUmsAction("script_logic", "type" to matchModel.scriptLogic.toString())
        fetchPeerProfile(matchModel)
    }

    private fun fetchPeerProfile(matchModel: MatchMsgModel) {
        val disposable = DWApi.getInstance().create(ConversationApi::class.java)
            .fetchUserProfile(matchModel.peerId)
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribeWith(object : ConversationObserver<ConversationUserProfileModel>() {
                override fun onSuccess(model: ConversationUserProfileModel) {
                    // Only the first profile is used. Once a peer is known, the exit button is
                    // hidden.
                    if (model.profiles.isNotEmpty()) {
                        exitView?.visibility = View.INVISIBLE
                        val dyp = model.profiles.first()
                        peerModel = dyp
                        // Holds the success screen until 3.5 s after startTime. A profile arriving
                        // 1200 ms in waits another 2300 ms; one arriving after 3.5 s is shown at
                        // once.
                        val remainImageTime = 3500 - (System.currentTimeMillis() - startTime)
                        if (remainImageTime > 0) {
                            mHandler.postDelayed({
                                showMatchSuccess()
                                fetchScenario(matchModel, dyp)
                            }, remainImageTime)
                        } else {
                            showMatchSuccess()
                            fetchScenario(matchModel, dyp)
                        }
                    } else {
                        // An empty profile list counts as a failed match: a toast and back home,
                        // with no match_failed event.
                        ToastUtil.showText(DWApplicationContext.getApplicationLegacy(), DWApplicationContext.getString(R.string.convr_matching_normal_fail))
                        finishMatchPage()
                    }
                }

                override fun onError(ex: Throwable) {
                    super.onError(ex)
                    // Request failures here and in fetchScenario log reason 2; the countdown
                    // completion and close code 201 log reason 1.
                    doUmsAction(
                        "match_failed",
                        "match_duration" to matchDuration.toString(),
                        "reason" to "2"
                    )
                    ToastUtil.showText(DWApplicationContext.getApplicationLegacy(), DWApplicationContext.getString(R.string.convr_matching_normal_net_fail))
                    finishMatchPage()
                }
            })
        addDisposable(disposable)
    }

    private fun showMatchSuccess() {
        // Restarts the 3.5 s clock, so the navigation in fetchScenario waits that long after the
        // success screen appears.
        startTime = System.currentTimeMillis()
        // Stops the countdown so its completion cannot later replace the success screen with the
        // timeout path.
        countDownDisposable?.dispose()
        countDownDisposable = null
        searchingAnim?.removeAllAnimatorListeners()
        searchingAnim?.visibility = View.GONE
        peerAvatarView?.visibility = View.VISIBLE
        peerModel?.avatar?.let { remoteIconUrl ->
            peerAvatarView?.loadImgFromNetWork(remoteIconUrl)
        }
        fitPeerAnim()
        tipTextView?.visibility = View.INVISIBLE
        matchingTextView?.text = DWApplicationContext.getString(R.string.convr_matching_succ)
        peerNickView?.visibility = View.VISIBLE
        peerNickView?.text = peerModel?.nick.toString()
        showUserNickAnim()
    }

    private fun fitPeerAnim() {
        peerAvatarAnim?.visibility = View.VISIBLE
        val layoutParams = peerAvatarAnim?.layoutParams as RelativeLayout.LayoutParams?
        layoutParams?.width = DensityUtil.getScreenWidth(context)
        layoutParams?.height = DensityUtil.getScreenHeight(context)
        // The end listener hides the overlay and removes itself, so the avatar animation plays
        // once per success.
        peerAvatarAnim?.layoutParams = layoutParams ?: return
        peerAvatarAnim?.playAnimation()
        peerAvatarAnim?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                peerAvatarAnim?.visibility = View.GONE
                peerAvatarAnim?.removeAllAnimatorListeners()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    private fun showUserNickAnim() {
        // Slides the nick layout to a 5 dp offset while fading it to full opacity. A single-value
        // ObjectAnimator starts from the view's current value.
        val translationY = DisplayUtil.dp2px(
            context, 5f
        ).toFloat()
        peerNickLayout?.visibility = View.VISIBLE
        peerNickLayout?.let {
            slideInView(it, translationY)
        }
        // The connect animation starts once the slide-in's animDuration has passed.
        peerNickLayout?.postDelayed({
            fitConnectAnim()
        }, animDuration)
    }

    private fun slideInView(view: View, y: Float) {
        AnimatorSet().apply {
            val translationAnimator =
                ObjectAnimator.ofFloat(view, "translationY", y).apply { duration = animDuration }
            val alphaAnimator =
                ObjectAnimator.ofFloat(view, "alpha", 1f).apply { duration = animDuration }
            playTogether(translationAnimator, alphaAnimator)
            start()
        }

    }

    private fun fitConnectAnim() {
        connectAnim?.visibility = View.VISIBLE
        val layoutParams = connectAnim?.layoutParams as RelativeLayout.LayoutParams?
        layoutParams?.width = DensityUtil.getScreenWidth(context)
        layoutParams?.height = DensityUtil.getScreenHeight(context)
        // If connectAnim has no layout params, the elvis return skips playback.
        connectAnim?.layoutParams = layoutParams ?: return
        connectAnim?.playAnimation()
    }

    private fun fetchScenario(matchModel: MatchMsgModel, dyp: ConversationPeerModel) {
        val disposable = DWApi.getInstance().create(ConversationApi::class.java)
            .fetchScenario(matchModel.scenarioId)
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribeWith(object : ConversationObserver<ScenarioModel>() {
                override fun onSuccess(model: ScenarioModel) {
                    // Measured from the reset in showMatchSuccess, so the chat opens no sooner
                    // than 3.5 s after the success screen.
                    val remainSceneTime = 3500 - (System.currentTimeMillis() - startTime)
                    if (remainSceneTime > 0) {
                        mHandler.postDelayed({
                            navigateToChat(matchModel, dyp, model)
                        }, remainSceneTime)
                    } else {
                        navigateToChat(matchModel, dyp, model)
                    }
                }

                override fun onError(ex: Throwable) {
                    handleError(ex, false)
                    // Same failure handling as the profile request: reason 2, a network toast,
                    // then home.
                    doUmsAction(
                        "match_failed",
                        "match_duration" to matchDuration.toString(),
                        "reason" to "2"
                    )
                    ToastUtil.showText(DWApplicationContext.getApplicationLegacy(), DWApplicationContext.getString(R.string.convr_matching_normal_net_fail))
                    finishMatchPage()
                }
            })
        addDisposable(disposable)
    }

    private fun navigateToChat(matchModel: MatchMsgModel, dyp: ConversationPeerModel, scenarioModel: ScenarioModel) {
        // A 201 or 500 close seen earlier wins over a late scenario, even when this call was
        // already scheduled on mHandler.
        if (matchClosed) {
            return
        }
        // A disabled scenario is treated like a failed match: a toast and back home.
        if (scenarioModel.isEnabled) {
            doUmsAction(
                    "match_success",
                    "match_duration" to matchDuration.toString(),
                    "senario_title" to (scenarioModel.name ?: ""),
                    "senario_id" to matchModel.scenarioId,
                    "peer_id" to matchModel.peerId,
                    "tags" to (peerModel?.tags?.joinToString(",") ?: "")
            )
            activity?.let {
                // Set before switching fragments so that onDestroyView skips
                // ChatManager.init((activity as? ConversationMainActivity)?.conversationListener) for a match that was handed over.
                matchSucceeded = true
                (it as ConversationMainActivity).showConversationFragment(
                    matchModel,
                    dyp,
                    scenarioModel,
                    settingModel?.resultContents?.getOrNull(0)?.content ?: ""
                )
            }
            // Cancels the countdown, the pending mHandler callbacks, the animations and the dialog
            // right after the hand-over, without waiting for onDestroyView.
            clear()
        } else {
            ToastUtil.showText(DWApplicationContext.getApplicationLegacy(), DWApplicationContext.getString(R.string.convr_matching_normal_fail))
            finishMatchPage()
        }
    }

    /**
     * Every close code waits out the rest of the 3.5 s window before it is handled. Codes 201 and
     * 500 also set matchClosed at once, so a pending navigateToChat is blocked.
     */
    override fun onPositionChanged(closeCode: Int) {
        ConversationLogger.logInfo("ConversationMatchFragment", "match onClose")

        if (closeCode == 201 || closeCode == 500) {
            matchClosed = true
        }

        val remainTime = 3500 - (System.currentTimeMillis() - startTime)
        if (remainTime > 0) {
            mHandler.postDelayed({
                closeMatchWithCode(closeCode)
            }, remainTime)
        } else {
            closeMatchWithCode(closeCode)
        }
    }

    private fun closeMatchWithCode(code: Int) {
        ConversationLogger.logInfo("ConversationMatchFragment", "close code: $code")
        // Code 201 leaves with a reason-1 failure event. Code 5001 keeps the page open,
        // re-initialises ChatManager and restarts the 3.5 s clock. Every other code, 500 included,
        // leaves with a network-failure toast.
        when (code) {
            201 -> { // 匹配超时
                ToastUtil.showText(DWApplicationContext.getApplicationLegacy(), DWApplicationContext.getString(R.string.convr_matching_normal_fail))
                doUmsAction(
                    "match_failed",
                    "match_duration" to matchDuration.toString(),
                    "reason" to "1"
                )
                finishMatchPage()
            }
            5001 -> { // 无真人，选旧机器人
                doUmsAction("robot_to_normal")
                ChatManager.init((activity as? ConversationMainActivity)?.conversationListener)
                startTime = System.currentTimeMillis()
                matchingTextView?.text = DWApplicationContext.getString(R.string.convr_matching_push_timeout)
            }
            else -> {
                ToastUtil.showText(DWApplicationContext.getApplicationLegacy(), DWApplicationContext.getString(R.string.convr_matching_normal_net_fail))
                finishMatchPage()
            }
        }
    }

    private fun getTipText(enterMatchType: Int): String {
        return when (enterMatchType) {
            // Type 0, which is also used when arguments are missing, and any unknown type show no
            // heading. Types 1 and 3 share one string.
            0 -> ""
            1 -> DWApplicationContext.getString(R.string.convr_matching_normal)
            2 -> DWApplicationContext.getString(R.string.convr_matching_push_normal)
            3 -> DWApplicationContext.getString(R.string.convr_matching_normal)
            else -> ""
        }
    }

    /**
     * Logs the cancel attempt and asks for confirmation. The page is left only from the dialog's
     * exit button.
     */
    override fun onBackPressed(): Boolean {
        doUmsAction("cancel_match")
        showExitDialog()
        return false
    }

    private fun showExitDialog() {
        // Dismisses any earlier dialog first, so repeated back presses never stack two of them.
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
        val builder = AlertDialog.Builder(context)
            .setMessage(DWApplicationContext.getString(R.string.convr_matching_dialog_title))
            .setPositiveButton(
                DWApplicationContext.getString(R.string.convr_matching_dialog_wait)
            ) { di, _ ->
                doUmsAction("wait_match")
                di.dismiss()
                // Choosing to wait only closes the dialog; the countdown and the connection keep
                // running.
                dialog = null
            }
            .setNegativeButton(
                DWApplicationContext.getString(R.string.convr_matching_dialog_exit)
            ) { di, _ ->
                doUmsAction("exit_match")
                di.dismiss()
                // Exiting goes home, like every failure path.
                finishMatchPage()
            }
        dialog = builder.create()
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.show()
    }

    private fun finishMatchPage() {
        // Every failure and exit path ends here. It does nothing once the fragment is detached,
        // because activity is null then.
        activity?.let { (it as ConversationMainActivity).showHomeFragment() }
    }

    private fun clear() {
        // Each step tolerates state that is already cleared, so navigateToChat and onDestroyView
        // can both call clear.
        countDownDisposable?.dispose()
        countDownDisposable = null
        // A null token removes every pending callback: delayed success, navigation, close handling
        // and finish.
        mHandler.removeCallbacksAndMessages(null)
        cancelTipAnim()
        releaseAnimations()
        dialog?.dismiss()
        dialog = null
    }

    private fun cancelTipAnim() {
        alphaAnimator?.cancel()
        alphaAnimator = null
    }

    /**
     * Nulling the Lottie fields turns later ?. calls on them into no-ops, for example a success
     * screen shown after the timeout has already released them.
     */
    private fun releaseAnimations() {
        searchingAnim?.removeAllAnimatorListeners()
        searchingAnim?.cancelAnimation()
        searchingAnim = null
        peerAvatarAnim?.removeAllAnimatorListeners()
        peerAvatarAnim?.cancelAnimation()
        peerAvatarAnim = null
        connectAnim?.removeAllAnimatorListeners()
        connectAnim?.cancelAnimation()
        connectAnim = null
    }

    override fun onDestroyView() {
        clear()
        // Without a hand-over, ChatManager is re-initialised with the host's conversation
        // listener, which is null if the host is not ConversationMainActivity.
        if (!matchSucceeded) {
            ChatManager.init((activity as? ConversationMainActivity)?.conversationListener)
        }
        super.onDestroyView()
    }
}
