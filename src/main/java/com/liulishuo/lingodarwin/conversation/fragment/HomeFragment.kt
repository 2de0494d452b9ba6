/*
 * Builds the conversation entrance screen: it binds the views, then, when the network is up,
 * starts four loads one after another without waiting on each other (user profile, conversation
 * setting, placement-test status and recent conversations). The placement-test result decides the
 * screen's state: levels of 1 and up enable the start button and trigger a statistics load, while
 * a lower level or an unfinished test shows the placement-test entry instead. After that result
 * arrives, a server popup flag and locally stored values decide whether the match dialog appears.
 * Each network subscription except one is passed to addDisposable. Opening the placement test sets
 * needsRefresh, so onResume reloads only the placement status when the user returns.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.activity.ConversationHistoryActivity
import com.liulishuo.lingodarwin.conversation.activity.ConversationMainActivity
import com.liulishuo.lingodarwin.conversation.navigation.ConversationApi
import com.liulishuo.lingodarwin.conversation.helper.ConversationHelper
import com.liulishuo.lingodarwin.conversation.helper.ConversationObserver
import com.liulishuo.lingodarwin.conversation.match.MatchDialog
import com.liulishuo.lingodarwin.conversation.model.ConversationSettingModel
import com.liulishuo.lingodarwin.conversation.model.ConversationStatisticsModel
import com.liulishuo.lingodarwin.conversation.model.ConvrPopupModel
import com.liulishuo.lingodarwin.conversation.model.LatestConversationModel
import com.liulishuo.lingodarwin.conversation.widget.ScrollTextSwitcher
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.roadmap.api.NewCCService
import com.liulishuo.lingodarwin.roadmap.model.PlacementTestModel
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.plugin.PluginManager
import com.liulishuo.ui.widget.RoundImageView
import io.reactivex.Single
import kotlin.math.roundToInt

class HomeFragment : ConversationFragment() {

    companion object

    private var bgImageView: RoundImageView? = null

    private var convrInfoText: TextView? = null

    /**
     * Set to true by both placement-test entry points, the card click and the match dialog click.
     * onResume consumes it, so returning from the test reloads the level without refetching
     * everything.
     */
    private var needsRefresh: Boolean = false

    private var notMatchDesc: TextView? = null

    private var notPassedText: TextView? = null

    private var nickView: TextView? = null

    private var msgInfoLayout: LinearLayout? = null

    private var descView: TextView? = null

    private var avatarView: ImageView? = null

    private var userInfoCard: CardView? = null

    private var backButton: ImageButton? = null

    private var assessmentLayout: RelativeLayout? = null

    private var mainLayout: ConstraintLayout? = null

    private var passedText: TextView? = null

    private var loadingView: LoadingView? = null

    private var scrollSwitcher: ScrollTextSwitcher? = null

    private var startButton: TextView? = null

    private var titleView: TextView? = null

    private var titleTextView: TextView? = null

    private var ptText: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUmsContext("conversation", "conversation_home")
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false because the fragment returns the root itself. Every
        // view field below stays null if its id is missing, and the later code reaches them only
        // through safe calls.
        val view = inflater.inflate(R.layout.fragment_convr_entrance, container, false)
        backButton = view.findViewById(R.id.convr_back_btn)
        backButton?.setOnClickListener {
            activity?.onBackPressed()
        }
        titleView = view.findViewById(R.id.convr_title_tv)
        titleView?.setOnClickListener {
            doUmsAction("view_history")
            val ctx = context
            if (ctx != null) {
                ConversationHistoryActivity.launch(ctx)
            }
        }
        avatarView = view.findViewById(R.id.iv_convr_entrance_avatar)
        titleTextView = view.findViewById(R.id.convr_entra_title_tv)
        descView = view.findViewById(R.id.convr_entra_desc_tv)
        bgImageView = view.findViewById(R.id.convr_entra_bg)
        mainLayout = view.findViewById(R.id.convr_entra_main)
        loadingView = view.findViewById(R.id.llLoading)
        // Retry goes back through fetchData, so the network check runs again before any load.
        loadingView?.setRetryCallback { fetchData() }
        msgInfoLayout = view.findViewById(R.id.ll_convr_msg_info)
        notPassedText = view.findViewById(R.id.tv_capability_not_passed)
        assessmentLayout = view.findViewById(R.id.rl_go_capability_assessment)
        assessmentLayout?.setOnClickListener {
            if (context != null) {
                // Flagging a refresh before leaving means onResume calls loadPlacementTest once
                // the test screen closes.
                doUmsAction("click_pt_entrance", "presale_entrance" to 15)
                needsRefresh = true
                PluginManager.safeGet(PtNavigator::class.java).openPlacementTest(context, "")
            }
        }
        notMatchDesc = view.findViewById(R.id.convr_not_match_desc)
        passedText = view.findViewById(R.id.tv_capability_passed)
        userInfoCard = view.findViewById(R.id.convr_entrance_user_info_layout)
        nickView = view.findViewById(R.id.tv_convr_entrance_nick)
        convrInfoText = view.findViewById(R.id.tv_convr_entrance_convr_info)
        startButton = view.findViewById(R.id.convr_entra_start_btn)
        // The button starts disabled with the disabled label. Only showCapabilityResult enables
        // it, which happens only for a finished test with level 1 or higher.
        startButton?.text = getString(R.string.convr_entra_start_disable)
        startButton?.isEnabled = false
        startButton?.setOnClickListener {
            // ensureMobileBound emits true when the user may continue. False only logs, so the
            // button does nothing visible.
            PluginManager.safeGet(LoginAndRegisterApi::class.java)
                .ensureMobileBound(activity as AppCompatActivity)
                .subscribeWith(object : ErrorObserver<Boolean>(false) {
                    override fun onSuccess(t: Boolean) {
                        if (t) {
                            doUmsAction("start_conversation")
                            // Shrinks the button to 90% on both axes over 200 ms together, and
                            // navigation waits for the animation to finish.
                            val scaleX = ObjectAnimator.ofFloat(startButton, "scaleX", 1.0f, 0.9f)
                            val scaleY = ObjectAnimator.ofFloat(startButton, "scaleY", 1.0f, 0.9f)
                            val set = AnimatorSet()
                            set.duration = 200L
                            set.playTogether(scaleX, scaleY)
                            set.addListener(object : Animator.AnimatorListener {
                                // Android's Animator calls onAnimationEnd right after
                                // onAnimationCancel when cancelled, so without this guard a cancel
                                // would open the match screen twice.
                                private var navigated = false

                                override fun onAnimationCancel(animation: Animator) {
                                    // The page switch runs once, on cancel or end, so navigation
                                    // still happens if the press animation is interrupted. This
                                    // requires the host to be a ConversationMainActivity.
                                    if (navigated) return
                                    navigated = true
                                    activity?.let { (it as ConversationMainActivity).showMatchFragment(1, null) }
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    if (navigated) return
                                    navigated = true
                                    activity?.let { (it as ConversationMainActivity).showMatchFragment(1, null) }
                                }

                                override fun onAnimationRepeat(animation: Animator) {
                                }

                                override fun onAnimationStart(animation: Animator) {
                                }
                            })
                            set.start()
                        } else {
                            ConversationLogger.logInfo("ConversationEntranceFragment", "mobile not bind")
                        }
                    }
                })
        }
        scrollSwitcher = view.findViewById(R.id.convr_entrance_scroll_text)
        // Must run after scrollSwitcher is assigned, since every call inside goes through a safe
        // call and would silently do nothing on null.
        setupScrollSwitcher()
        return view
    }

    private fun setupScrollSwitcher() {
        // Whenever the switcher invokes its callback, the recent list is fetched again and
        // replaces its data through setData.
        scrollSwitcher?.setCallback { loadRecentConversations() }
        scrollSwitcher?.setContentDelegate(object : ScrollTextSwitcher.TextBinder {
            override fun bind(view: TextView?, text: String) {
                // Each item is wrapped in a formatted string resource. The timestamp binder below
                // also passes its result through Html.fromHtml, so markup in that resource
                // renders.
                view?.text = getString(R.string.convr_entrance_scroll_content, text)
            }
        })
        scrollSwitcher?.setTimeStampDelegate(object : ScrollTextSwitcher.TextBinder {
            override fun bind(view: TextView?, text: String) {
                view?.text = Html.fromHtml(getString(R.string.convr_entrance_scroll_timestamp, text))
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here and not in onCreateView, because every load writes into view fields that are
        // bound by then.
        fetchData()
    }

    private fun fetchData() {
        // Offline hides the main layout and shows the error state with retry. Online shows content
        // immediately, and each load fills its part of the screen when it completes.
        if (NetWorkHelper.isNetworkAvailable(context)) {
            loadingView?.showContent()
            mainLayout?.visibility = View.VISIBLE
            loadUserProfile()
            loadConversationSetting()
            loadPlacementTest()
            loadRecentConversations()
        } else {
            mainLayout?.visibility = View.GONE
            loadingView?.showError()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so a single return from the test reloads at most
        // once.
        if (needsRefresh) {
            needsRefresh = false
            loadPlacementTest()
        }
    }

    private fun loadUserProfile() {
        val imageView = avatarView
        if (imageView != null) {
            // The avatar and nick are read from the current user synchronously; there is no
            // network call or subscription here.
            val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
            imageView.loadImgFromNetWork(user.avatar)
        }
        val textView = nickView
        if (textView != null) {
            val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
            textView.text = user.nick
        }
    }

    private fun loadRecentConversations() {
        val callback = object : ErrorObserver<LatestConversationModel>(false) {
            override fun onSuccess(t: LatestConversationModel) {
                // A null or empty list hides the switcher and clears its data, the same as the
                // error path below, so stale items never stay visible.
                if (t.recentConversations.isNullOrEmpty()) {
                    scrollSwitcher?.visibility = View.GONE
                    scrollSwitcher?.setData(emptyList())
                } else {
                    scrollSwitcher?.visibility = View.VISIBLE
                    scrollSwitcher?.setData(t.recentConversations)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                scrollSwitcher?.visibility = View.GONE
                scrollSwitcher?.setData(emptyList())
            }
        }
        // observeOn moves results to the main thread because both callbacks change view state.
        val disposable = DWApi.get().getService(ConversationApi::class.java).fetchLatestConversation()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribeWith(callback)
        addDisposable(disposable)
    }

    private fun loadConversationSetting() {
        // A default of 0 makes the first run always count as stale and hit the network.
        val lastRequestTime = KeyValueStorage.getLong("key.conversation.sp_request_conversation_setting_time", 0L)
        // the cached setting is refreshed from the network at most once an hour
        val single: Single<ConversationSettingModel> = if (System.currentTimeMillis() - lastRequestTime > 3600000L) {
            requestConversationSetting()
        } else {
            Single.just(ConversationHelper.loadConversationSetting())
        }
        val disposable = single.subscribeWith(object : ConversationObserver<ConversationSettingModel>() {
            override fun onSuccess(t: ConversationSettingModel) {
                applySettingModel(t)
            }
        })
        addDisposable(disposable)
    }

    private fun requestConversationSetting(): Single<ConversationSettingModel> {
        // The timestamp is only written on success, so a failed request is retried on the next
        // fetchData. onErrorReturn falls back to the stored setting, so the subscriber still gets
        // a model.
        return DWApi.get().getService(ConversationApi::class.java).fetchSettings()
            .observeOn(SchedulerProvider.mainScheduler())
            .doOnSuccess {
                // The JSON is stored under the key ConversationHelper.loadConversationSetting is
                // paired with here, and the time is stored under the key checked in
                // loadConversationSetting.
                KeyValueStorage.putString("key.conversation.sp_load_conversation_setting", JsonHelper.toString(it))
                KeyValueStorage.putLong("key.conversation.sp_request_conversation_setting_time", System.currentTimeMillis())
            }
            .onErrorReturn {
                ConversationHelper.loadConversationSetting()
            }
    }

    private fun applySettingModel(model: ConversationSettingModel) {
        titleTextView?.text = model.title
        descView?.text = model.description
        val roundImageView = bgImageView
        if (roundImageView != null) {
            (roundImageView as ImageView).loadImgFromNetWorkWithRes(model.bgUrl, R.drawable.default_photo_wight)
        }
        // Kept on the fragment after each setting load.
        ptText = model.ptText
    }

    private fun loadPlacementTest() {
        val disposable = DWApi.get().getService(NewCCService::class.java).getPlacementTestSingle()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribeWith(object : ConversationObserver<PlacementTestModel>() {
                override fun onSuccess(t: PlacementTestModel) {
                    if (t.ptFinished) {
                        // A missing latestResult counts as level 0. The mapping is level 2 or more
                        // to grade 3, level 1 to grade 2, and anything lower to grade 1 with the
                        // entrance shown. For example, level 4 gives grade 3, the good label and
                        // an enabled start button.
                        val level = t.latestResult?.level ?: 0
                        val grade: Int
                        if (level >= 2) {
                            showCapabilityResult(3)
                            grade = 3
                        } else if (level >= 1) {
                            showCapabilityResult(2)
                            grade = 2
                        } else {
                            showPtEntranceUnavailable()
                            grade = 1
                        }
                        updateMatchProgress(level, grade)
                    } else {
                        showPtEntranceUnavailable()
                        // An unfinished test is reported to the match flow as level 0, grade 1.
                        updateMatchProgress(0, 1)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On error, updateMatchProgress is skipped, so no match dialog can appear for
                    // this load.
                    showPtEntranceUnavailable()
                }
            })
        addDisposable(disposable)
    }

    /**
     * Switches the card to the not-passed state: the stats row is hidden, and the not-passed
     * label, assessment entry and mismatch description are shown. The start button is left as it
     * is.
     */
    private fun showPtEntranceUnavailable() {
        doUmsAction("conversation_available", Pair("result", "false"))
        doUmsAction("show_pt_entrance", "presale_entrance" to 15)
        userInfoCard?.setCardBackgroundColor(resources.getColor(R.color.ol_ft_1a_correct))
        msgInfoLayout?.visibility = View.GONE
        notPassedText?.visibility = View.VISIBLE
        assessmentLayout?.visibility = View.VISIBLE
        notMatchDesc?.visibility = View.VISIBLE
    }

    /**
     * Callers pass only 2 or 3. Any other grade would leave passedText's previous text in place.
     * Statistics are loaded only from here, so only users who passed see them.
     */
    private fun showCapabilityResult(grade: Int) {
        doUmsAction("conversation_available", Pair("result", "true"))
        userInfoCard?.setCardBackgroundColor(resources.getColor(R.color.ol_fill_white))
        startButton?.text = getString(R.string.convr_entra_start)
        startButton?.isEnabled = true
        passedText?.visibility = View.VISIBLE
        assessmentLayout?.visibility = View.GONE
        notPassedText?.visibility = View.GONE
        notMatchDesc?.visibility = View.GONE
        if (grade == 2) {
            passedText?.text = getString(R.string.capability_assessment_normal)
        } else if (grade == 3) {
            passedText?.text = getString(R.string.capability_assessment_good)
        }
        loadConversationStatistics()
    }

    /**
     * Errors are logged in doOnError and the subscription ends in subscribeWithLog. The stats row
     * keeps its current visibility on failure.
     */
    private fun loadConversationStatistics() {
        val disposable = DWApi.get().getService(ConversationApi::class.java).fetchStatistics()
            .observeOn(SchedulerProvider.mainScheduler())
            .doOnSuccess { applyStatistics(it) }
            .doOnError {
                ConversationLogger.logInfo("ConversationEntranceFragment", "loadConversationStatisticsFromNet error:" + it.message)
            }
            .subscribeWithLog()
        addDisposable(disposable)
    }

    private fun applyStatistics(model: ConversationStatisticsModel) {
        val peerCount = model.peerCount
        val audioCount = model.audioCount
        // Worked example: 3 peers and 50 audios use the second format with 3, 50 and
        // (50/20.0).roundToInt() = 3. With 3 peers and 10 audios, the first format is used with 3
        // and 10. Zero peers or zero audios hides the row.
        if (peerCount > 0 && audioCount >= 20) {
            msgInfoLayout?.visibility = View.VISIBLE
            convrInfoText?.text = Html.fromHtml(
                String.format(
                    getString(R.string.format_convr_entra_convr_info2),
                    peerCount,
                    audioCount,
                    (audioCount / 20.0f).roundToInt()
                )
            )
        } else if (peerCount > 0 && audioCount > 0) {
            msgInfoLayout?.visibility = View.VISIBLE
            convrInfoText?.text = Html.fromHtml(
                String.format(getString(R.string.format_convr_entra_convr_info1), peerCount, audioCount)
            )
        } else {
            msgInfoLayout?.visibility = View.GONE
        }
    }

    private fun updateMatchProgress(level: Int, grade: Int) {
        // Until the upgraded flag reads true, the server is asked for popup state before any
        // dialog decision.
        if (!KeyValueStorage.getBoolean("key.conversation.match.upgraded")) {
            requestMatchPopup(level, grade)
        } else {
            showLevelPopup(level, grade)
        }
    }

    private fun requestMatchPopup(level: Int, grade: Int) {
        val disposable = DWApi.get().getService(ConversationApi::class.java).fetchPopup()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribeWith(object : ConversationObserver<ConvrPopupModel>() {
                override fun onSuccess(t: ConvrPopupModel) {
                    // A server-reported upgrade is persisted so later loads skip fetchPopup.
                    // Otherwise the upgrade is pushed to the server. Either way the dialog check
                    // follows.
                    if (t.matchUpgraded) {
                        KeyValueStorage.putBoolean("key.conversation.match.upgraded", true)
                    } else {
                        prefetchConversations()
                    }
                    showLevelPopup(level, grade)
                }
            })
        addDisposable(disposable)
    }

    private fun prefetchConversations() {
        // retry(3) resubscribes up to three more times after a failure before the error reaches
        // the log callback. Success does nothing further.
        DWApi.get().getService(ConversationApi::class.java).updateMatchUpgraded(true)
            .retry(3L)
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({}, {
                ConversationLogger.logInfo("ConversationEntranceFragment", "updateMatchUpgraded error:" + it.message)
            })
    }

    private fun showLevelPopup(level: Int, grade: Int) {
        // The dialog shows when the local upgraded flag is not true, or when the stored last level
        // differs from the current one. For example, stored 1 and current 2 shows it.
        val notUpgraded = !KeyValueStorage.getBoolean("key.conversation.match.upgraded")
        val levelChanged = KeyValueStorage.getInt("key.conversation.last_pt_level") != level
        if (notUpgraded || levelChanged) {
            // Requires the host context to be a BaseActivity. The dialog's action repeats the
            // assessment card click, including setting needsRefresh.
            MatchDialog.show(context as BaseActivity, level, grade, View.OnClickListener {
                if (context != null) {
                    doUmsAction("click_pt_entrance", "presale_entrance" to 15)
                    needsRefresh = true
                    PluginManager.safeGet(PtNavigator::class.java).openPlacementTest(context, "")
                }
            })
        }
    }

    /**
     * Finishes the host activity directly instead of popping back within it.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return false
    }
}
