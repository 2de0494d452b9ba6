/*
 * Runs one lesson session screen. onCreate reads the launch extras, works out performanceId,
 * inflates the toolbar's coin, note and favorite views and shows a loading fragment. When
 * onSessionDataLoaded gets the session, it removes that fragment, chooses a dispatcher, wires it
 * to agentManager with a coin listener, the countdown agent and the progress agent, sets the event
 * handler's context and starts the dispatcher. Performance and activity events reach eventHandler,
 * which writes them to local caches and then runs the caller's callback on the UI scheduler. Chain
 * agents built by AgentSetupAction call back into the activity to show tips, rejoinder buttons and
 * note dialogs. Suspend, resume and quit pause or interrupt agentManager and record paired begin
 * and end suspend events.
 */
package com.liulishuo.lingodarwin.session.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.cccore.config.RocketMode
import com.liulishuo.lingodarwin.cccore.helper.CoinChangeModel
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.bindView
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.dialog.virtualteacher.VirtualTeacherDialog
import com.liulishuo.lingodarwin.center.dialog.virtualteacher.VirtualTeacherMessage
import com.liulishuo.lingodarwin.center.dialog.virtualteacher.VirtualTeacherType
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.dispatch.BaseDispatcher
import com.liulishuo.lingodarwin.dispatch.CommonProgressAgent
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.Coin
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.data.event.EventContext
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem
import com.liulishuo.lingodarwin.exercise.base.data.remote.Question
import com.liulishuo.lingodarwin.exercise.present.DialogueNoteSource
import com.liulishuo.lingodarwin.exercise.present.NoteSource
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.SessionTypeMapper
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.session.cache.EpisodeTipCache
import com.liulishuo.lingodarwin.session.cache.SessionCache
import com.liulishuo.lingodarwin.session.cache.SessionCache2
import com.liulishuo.lingodarwin.session.cache.entity.toActivityEvent
import com.liulishuo.lingodarwin.session.cache.entity.toPerformance
import com.liulishuo.lingodarwin.session.cache.entity.toRealTimeEvent
import com.liulishuo.lingodarwin.session.callback.ActivityFeedbackDialog
import com.liulishuo.lingodarwin.session.callback.SessionPauseDialog
import com.liulishuo.lingodarwin.session.callback.SessionFinishListener
import com.liulishuo.lingodarwin.center.util.safeShow
import com.liulishuo.lingodarwin.session.fragment.NoteDialogFragment
import com.liulishuo.lingodarwin.session.fragment.ShowNoteGrammarFragment
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.lingodarwin.session.util.RealTimeEventHelper
import com.liulishuo.lingodarwin.session.util.SessionFlagStore
import com.liulishuo.lingodarwin.session.widget.NoteGuidePopup
import com.liulishuo.lingodarwin.session.widget.RejoinderFloatButton
import com.liulishuo.lingodarwin.ui.util.PopupUtil
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.io.Serializable
import rx.Completable
import rx.Observable
import android.widget.PopupWindow
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.overlord.corecourse.wdget.GotCoinsStreakView
import com.liulishuo.overlord.corecourse.wdget.GotCoinsSupportView
import com.liulishuo.lingodarwin.session.cache.CacheDatabase
import com.liulishuo.lingodarwin.session.cache.entity.toSessionUserCache
import com.liulishuo.lingodarwin.session.model.isNeedRejoinder
import com.liulishuo.lingodarwin.session.util.ActivityCollectHelper
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import io.reactivex.functions.Consumer
import rx.functions.Action0
import rx.functions.Func1

/**
 * Owns the session screen state and acts as the pause dialog's SessionFinishListener. Most fields
 * stay at their defaults until onSessionDataLoaded copies them from SessionData, so anything that
 * reads sessionId, sessionKey or explanationType before then sees the empty string or -1.
 */
class SessionActivity : BaseExerciseActivity(), SessionFinishListener {

    private val sessionType = "session"

    /**
     * Always returns the fixed value "session", whatever session is loaded.
     */
    fun getPageCategory(): String = sessionType

    /**
     * Completable of the most recent tip dialog. showTip hands it back while that dialog is still
     * showing, so overlapping tip requests share one completion instead of stacking dialogs.
     */
    private var localCompletable: Completable? = null
    /**
     * Read from the "session_expired" extra, false when absent, and passed to
     * MultipleSessionFragment only.
     */
    private var sessionExpired = false
    /**
     * Set to false in onCreate, to the negation of the loading flag in setSessionLoading, and to
     * true in onSessionDataLoaded.
     */
    private var exitConfirmed = false
    /**
     * The loading fragment added in onCreate. onSessionDataLoaded removes it once the data
     * arrives.
     */
    private var sessionFragment: MultipleSessionFragment? = null
    /**
     * Assigned in findRejoinderViews at the end of onCreate. Every rejoinder method reads it, so
     * none of them may run before onCreate finishes.
     */
    private lateinit var rejoinderFloatButton: RejoinderFloatButton
    private lateinit var rejoinderButtonContainer: ViewGroup
    /**
     * Replaced by a new dialog each time showTip builds a tip, so it always refers to the latest
     * tip.
     */
    private var virtualTeacherDialog: VirtualTeacherDialog? = null
    /**
     * Created lazily in updateNoteButton the first time the guide must show, then reused. Every
     * path that hides the note button also dismisses it.
     */
    private var noteGuidePopup: NoteGuidePopup? = null
    /**
     * Set by onSuspend. resumeFromSuspend and dialogClickQuitImpl build the matching end event
     * from it, and only resumeFromSuspend clears it afterwards.
     */
    private var suspendBeginEvent: CCEvent? = null
    /**
     * Seconds until the cached session expires. showQuitConfirm shows it in whole hours by integer
     * division: 7200 gives 2, and 5400 gives 1.
     */
    private var expiresInSec = 0
    /**
     * The note dialog that is currently tracked, if any. Each dismiss listener resets it to null,
     * and the note button ignores clicks while it is showing.
     */
    private var noteDialog: NoteDialogFragment? = null
    /**
     * Empty until onSessionDataLoaded. It is readable from outside (AgentSetupAction passes it to
     * the rejoinder buttons) but can only be set here.
     */
    var sessionId = ""
        private set
    /**
     * Session key from SessionData. It labels the translation cache and the note dialog's
     * translation query.
     */
    private var sessionKey = ""
    /**
     * Stays -1 until the data loads. The value 15 skips the quit confirmation, and the value 1 is
     * one of the conditions for choosing SessionTipDispatcher.
     */
    private var explanationType = -1
    /**
     * Defaults to 256, then onCreate replaces it with the "session_from_key" extra, which falls
     * back to 256 as well.
     */
    internal var sessionFrom = 256
    /**
     * Starts from the "course_type" extra, default 1, and is overwritten by sessionData.courseType
     * on load. The value 14 makes isUnitReview true.
     */
    internal var courseType = 1
    /**
     * Computed once in onCreate from sessionFrom and the intent's course type. It keys every
     * cached performance, event, user record and translation written from this screen, so it must
     * be set before any of them.
     */
    internal var performanceId = 1L

    /**
     * Event sink shared by the dispatcher, the coin listener and the suspend logic. Each call
     * writes to the caches and then runs its callback on the UI scheduler, even when a write
     * fails.
     */
    val eventHandler: EventHandler = object : EventHandler {
        // Set by onPerformanceEvent. onEvent reads it for both cache writes, so an onEvent before
        // the first performance event throws UninitializedPropertyAccessException.
        private lateinit var eventContext: EventContext

        // Keeps the context for later events, then caches the performance built from it and
        // performanceId. onErrorComplete turns a failed write into completion, so the callback
        // still runs exactly once.
        override fun onPerformanceEvent(eventContext: EventContext, callback: Runnable) {
            SessionLogger.logDebug("SessionActivity", "onPerformanceGenerated performance: $eventContext")
            this.eventContext = eventContext
            PerformanceIdConverter.cachePerformance(
                eventContext.toPerformance(performanceId)
            )
                .observeOn(Schedulers2.ui())
                .onErrorComplete { true }
                .doOnCompleted { callback.run() }
                .subscribeWithLog()
        }

        override fun onEvent(event: CCEvent, callback: Runnable) {
            // Only events whose eventAction is 9 or 3 also go to the real-time cache. Any other
            // action gets an empty Completable so the merge below keeps the same shape. For
            // example, action 9 gives two writes, while action 5 gives only the activity-event
            // write.
            val realTimeHelperEvent = if (event.eventAction == 9
                || event.eventAction == 3
            ) {
                RealTimeEventHelper.cacheEvent(event.toRealTimeEvent(performanceId), eventContext)
            } else Completable.fromAction { }

            // merge completes only after both writes complete. Because onErrorComplete swallows
            // any error, the callback waits for both writes but never blocks on a failure.
            Completable.merge(
                realTimeHelperEvent,
                PerformanceIdConverter.cacheEvent(
                    event.toActivityEvent(performanceId),
                    eventContext.toPerformance(performanceId)
                )
            )
                .observeOn(Schedulers2.ui())
                .onErrorComplete { true }
                .doOnCompleted {
                    callback.run()
                }.subscribeWithLog()
            SessionLogger.logDebug("SessionActivity", "onActivityEventGenerated event: $event")
        }
    }

    /**
     * Adds the coin bar to the toolbar's icon group. The group stays hidden until updateCoinView
     * is called with showFlag true.
     */
    private fun addCoinView() {
        LayoutInflater.from(this).inflate(
            R.layout.view_bar_coin,
            iconGroupView,
            true
        )
        coinViewGroup.visibility = View.GONE
    }

    /**
     * When the base activity has no favorite layout, nothing is inflated, and
     * FavoriteToggleAction's safe lookup then finds no icon.
     */
    private fun addFavoriteView() {
        favoriteLayout?.let {
            layoutInflater.inflate(
                R.layout.view_bar_favorite,
                it,
                true
            )
        }
    }

    /**
     * If the previous tip dialog is still showing, returns its pending Completable and ignores the
     * new tip. Otherwise it creates a new dialog right away, but the dialog appears only when the
     * returned Completable is subscribed, and that Completable completes when the user dismisses
     * it.
     */
    internal fun showTip(tip: SessionTip): Completable {
        var completable: Completable? =
            localCompletable
        val dialog = virtualTeacherDialog
        // A missing or hidden dialog means the cached Completable is stale, so the method falls
        // through and builds a fresh one.
        if (dialog == null || !dialog.isShowing) {
            completable = null
        }
        if (completable != null) {
            return completable
        }
        val message = VirtualTeacherMessage(
            VirtualTeacherType.TEXT.value,
            null,
            "课程设计者 Ivy",
            tip.tip, null
        )
        virtualTeacherDialog = VirtualTeacherDialog(
            this,
            message,
            false
        )
        // Nothing happens until subscription. Each subscription logs "show", shows the same dialog
        // and sets a dismiss listener that logs "hide" and completes that subscriber.
        val newCompletable = Completable.create { subscriber ->
            virtualTeacherDialog?.apply {
                doUmsAction(
                    "session_intro",
                    "tip_action" to "show",
                    "type" to tip.type,
                    "time_point" to System.currentTimeMillis().toString()
                )
                show()
                setOnDismissListener {
                    doUmsAction(
                        "session_intro",
                        "tip_action" to "hide",
                        "type" to tip.type,
                        "time_point" to System.currentTimeMillis().toString()
                    )
                    // Completion reaches the subscriber, such as a chain stage, only after the
                    // user closes the tip, which holds the flow on the tip until then.
                    subscriber.onCompleted()
                }
            }
        }
        // Stored so that a call made while this dialog is showing returns this same Completable.
        localCompletable = newCompletable
        return newCompletable
    }

    /**
     * Switches the floating button to the help icon. A tap opens the note dialog with no rejoinder
     * items and isRejoinder1 false.
     */
    internal fun showAskButton(
        data: SessionActivityData,
        sessionId: String
    ) {
        SessionLogger.logDebug("SessionActivity", "show activityNote button")
        setRejoinderButton(
            R.drawable.darwin_ic_help_white_28,
            R.string.show_ask
        )
        rejoinderFloatButton.setOnClickListener {
            showNoteDialog(data, sessionId, null)
            BehaviorTracker.onViewClick(it)
        }
    }

    /**
     * Switches the floating button to the explanation icon. A tap opens the note dialog with the
     * second rejoinder list and isRejoinder1 false.
     */
    internal fun showRejoinder2Button(
        data: SessionActivityData,
        sessionId: String,
        rejoinder2List: List<RejoinderItem>
    ) {
        SessionLogger.logDebug("SessionActivity", "show activityNote button")
        setRejoinderButton(
            R.drawable.darwin_ic_explanation_white_28,
            R.string.show_rejoinder2
        )

        rejoinderFloatButton.setOnClickListener {
            showNoteDialog(
                data,
                sessionId,
                rejoinder2List
            )
            BehaviorTracker.onViewClick(it)
        }
    }

    /**
     * Switches the floating button to the light-bulb icon. A tap opens the note dialog with the
     * first rejoinder list and hasAsk true, which becomes isRejoinder1.
     */
    internal fun showRejoinder1Button(
        data: SessionActivityData,
        sessionId: String,
        rejoinderList: List<RejoinderItem>
    ) {
        SessionLogger.logDebug("SessionActivity", "showRejoinder1Btn rejoinder1List:$rejoinderList")
        setRejoinderButton(
            R.drawable.icon_lightblub_salmon_28,
            R.string.show_rejoinder1
        )
        rejoinderFloatButton.setOnClickListener {
            showNoteDialog(
                data,
                sessionId,
                rejoinderList,
                true
            )
            BehaviorTracker.onViewClick(it)
        }
    }

    /**
     * Each call builds a new fragment and overwrites noteDialog. While the dialog shows,
     * agentManager is paused; on dismiss it resumes unless the activity reports isPaused.
     */
    private fun showNoteDialog(
        data: SessionActivityData,
        sessionId: String,
        rejoinder: List<RejoinderItem>?,
        hasAsk: Boolean = false
    ) {

        // Title, content and notes are null here, so the fragment has only the index, the ids and
        // the rejoinder items to work from.
        noteDialog =
            NoteDialogFragment.newInstance(
                data.index,
                data.activityId,
                sessionId,
                courseType,
                explanationType,
                null,
                null,
                null,
                rejoinderItems = rejoinder,
                isRejoinder1 = hasAsk
            )

        noteDialog?.setOnShowListener {
            agentManager.pause()
        }

        noteDialog?.setOnDismissListener {
            // Agents are left paused while isPaused is true, so closing a note dialog does not
            // restart them in that state.
            if (!isPaused) {
                agentManager.resume()
            }
            // Clearing the field lets the note button's "already showing" check pass again.
            noteDialog = null
        }

        noteDialog?.show(supportFragmentManager, "tag_show_note_dialog")
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 4112 resumes the agents here. Any other result goes to the base class
        // alone.
        if (requestCode == 4112) {
            agentManager.resume()
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_session

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.liulishuo.okdownload.core.c_2.bTe()
        // The extras read here are the ones written by Launcher.startSession, with the same
        // fallback values.
        sessionFrom = intent.getIntExtra(
            "session_from_key",
            256
        )
        val sessionFromId = intent.getStringExtra("session_from_id")
        courseType = intent.getIntExtra("course_type", 1)
        // Must run before anything that caches data, since every cache key built later uses
        // performanceId.
        performanceId = SessionTypeMapper.mapSessionType(sessionFrom, courseType)
        sessionExpired = intent.getBooleanExtra("session_expired", false)
        val packId = intent.getStringExtra("pack_id")
        addCoinView()
        addActivityNoteButtonView()
        addFavoriteView()
        findViewById<ImageView>(R.id.pause_icon_view)
            .setImageResource(R.drawable.icon_action_pause_gray_32)
        // commitAllowingStateLoss lets the transaction commit even after the state has been saved,
        // instead of throwing IllegalStateException. The loading fragment is also kept in
        // sessionFragment so onSessionDataLoaded can remove it.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.multiple_session,
                MultipleSessionFragment.newInstance(
                    sessionFromId,
                    courseType,
                    sessionFrom,
                    packId,
                    sessionExpired
                ).also { sessionFragment = it },
                "current_fragment_tag"
            )
            .commitAllowingStateLoss()
        exitConfirmed = false

        SessionLogger.logDebug("SessionActivity", "onCreate dialog.fetchSession")
        // Binds the rejoinder views last. Until this line the lateinit fields are unset.
        findRejoinderViews()
    }

    /**
     * While loading is true, exitConfirmed is false; once loading is false, it is true.
     */
    fun setSessionLoading(loading: Boolean) {
        exitConfirmed = !loading
    }

    /**
     * Runs once the session is fetched. It swaps the loading fragment for the exercise layout,
     * copies the session fields, chooses and wires a dispatcher, caches the user data, sets the
     * event context, starts the dispatcher and finally caches translations.
     */
    fun onSessionDataLoaded(sessionData: SessionData) {
        SessionLogger.logDebug("SessionActivity", "onSessionDataLoaded")
        this.courseType = sessionData.courseType
        // activity从loadingView切到容器
        findViewById<View>(R.id.exerciseLayout)
            .visibility = View.VISIBLE

        sessionFragment?.let {
            supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }

        exitConfirmed = true
        sessionKey = sessionData.key
        sessionId = sessionData.id
        explanationType = sessionData.explanationType
        expiresInSec = sessionData.expiresInSec

        // One counter, seeded with the user's total coins, is shared by the flow controller and
        // CoinRewardListener, so both see the same running total.
        val coinCount = CoinCounter(sessionData.sessionUserData.coinUserData.totalCoinCount())

        val flowController =
            SessionFlowController(this, sessionData, coinCount)

        // The first matching branch wins. Rocket mode 3 always uses PassThroughDispatcher.
        // Otherwise SessionTipDispatcher is used only when the episode tip has not been shown, the
        // content is not zero-basic, explanationType is 1 and sessionModule is 5. For example,
        // explanationType 1 and module 5 with the tip already shown falls through to
        // EpisodeSessionActivity.
        val dispatcher: EpisodeSessionActivity = when {
            RocketMode.isRocketMode3(this) ->
                PassThroughDispatcher(
                    sessionData,
                    flowController,
                    this.eventHandler,
                    performanceId
                )
            !EpisodeTipCache.instance
                .isEpisodeTipShown() && sessionData.isZeroBasicContent
                    .not() && sessionData.explanationType == 1 && sessionData.sessionModule == 5 -> {
                SessionTipDispatcher(
                    sessionData,
                    flowController,
                    this.eventHandler,
                    performanceId
                )
            }
            else -> EpisodeSessionActivity(
                sessionData,
                flowController,
                this.eventHandler,
                performanceId
            )
        }

        dispatcher.also {
            // The note button reads the dispatcher's currentActivity on every tap, so it always
            // follows the dispatcher chosen above.
            addActivityNoteButton(it)
            // No onFeedbackEnd callback is given, and composite rewards are on, so streak and
            // completion affect every coin computation.
            progressAgent.coinListener = (
                CoinRewardListener(
                    this,
                    it,
                    iconGroupView,
                    null,
                    coinCount,
                    true,
                    getSoundEffectManager(),
                    this.eventHandler
                )
            )

            // Agent links
            agentManager.addAgent(it)
            // Agents are registered in this order: dispatcher, then the countdown agent, then the
            // progress agent. All of this happens before dispatcher.start, so no agent misses the
            // first activity.
            agentManager.setCountDownAgent(countDownAgent)
            agentManager.addAgent(progressAgent)
        }

        SessionCache.putSessionUserCacheAsync(
            sessionData.sessionUserData.toSessionUserCache(performanceId)
        ).subscribe(ActionSubscriber())
        SessionCache.putSessionUserCacheAsync(
            sessionData.sessionUserData.toSessionUserCache(performanceId)
        ).subscribe(ActionSubscriber())

        // The performance timestamp is in microseconds: 2_000 ms becomes 2_000_000.
        // sessionTimestampUsec is passed through unchanged.
        val activityEvent = ActivityEventFactory.createPerformanceContext(
            sessionData.key,
            sessionData.id,
            sessionData.sessionType,
            sessionData.sessionCategory,
            System.currentTimeMillis() * 1000,
            sessionData.sessionTimestampUsec
        )
        // This sets the handler's eventContext. It has to happen before any activity event, so
        // the dispatcher, which may emit events right away, is started only after it.
        EventHandler.ExerciseEventListenerDefaults.onPerformanceEvent(eventHandler, activityEvent, null, 2, null)
        dispatcher.start()

        // fill cache
        val translationResponse = sessionData.translationResponse
        // Only a present, non-empty translation response is cached. Failures are logged through
        // CacheTranslationErrorAction and are not rethrown.
        if (translationResponse != null && !translationResponse.isEmpty()) {
            SessionLogger.logDebug("SessionActivity", "sessionData.translationResponse:$translationResponse,insert cache")
            SessionCache2.getCache(false).saveTranslation(
                translationResponse,
                performanceId,
                sessionKey,
                sessionData.coinAmounts
            ).doOnError { }.subscribe({ }, CacheTranslationErrorAction)
        }
    }

    /**
     * The default finish path always notifies the road map.
     */
    override fun finishActivity() {
        finishWithSessionCheck(true)
    }

    /**
     * The road map is notified when checkSession is true or the
     * "HAS_FINISHED_SESSION_BEFORE_WHEN_INTERRUPT" extra is true, and it receives the extra's
     * value. For example, checkSession true with the extra false calls
     * notifySessionFinished(false), while both false skip the notification. The base finish runs
     * in every case.
     */
    fun finishWithSessionCheck(checkSession: Boolean) {
        val fromPreviousSession = intent.getBooleanExtra(
            "HAS_FINISHED_SESSION_BEFORE_WHEN_INTERRUPT",
            false
        )
        if (checkSession || fromPreviousSession) {
            ServiceLocator.get(RoadMapApi::class.java).notifySessionFinished(fromPreviousSession)
        }
        super.finishActivity()
    }

    /**
     * If a note button already exists, the call throws in debug or copied-default-flag builds,
     * only reports the problem otherwise, and returns without inflating. The first button and its
     * click handler stay in place.
     */
    private fun addActivityNoteButton(dispatcher: BaseDispatcher) {
        if (findViewById<TextView>(R.id.note_button) != null) {
            val e =
                BaseExerciseActivity.DuplicateSetupPreBlockException()
            if (AppConfig.isCopiedDefaultFlag() || AppConfig.isDebug()) {
                throw e
            } else {
                CrashReporter2.report(e)
            }
            return
        }

        layoutInflater.inflate(
            R.layout.view_note_button,
            iconGroupView,
            true
        )
        // Each tap first dismisses the guide popup and records that the guide was shown, then logs
        // the click. It opens a dialog only when the dispatcher has a current activity, no note
        // dialog is showing and the tagged fragment is a NoteSource.
        findViewById<TextView>(R.id.note_button)
            .setOnClickListener { view ->

                noteGuidePopup?.apply {
                    if (isShowing) {
                        dismiss()
                        PrefsUtil.getInstance()
                            .putBoolean(
                                "key.note.guide_shown",
                                true
                            )
                    }
                }

                doUmsAction(
                    "click_preblock_tip_btn",
                    "activity_id" to getCurrentActivityId(),
                    "darwin_session_id" to sessionId
                )
                val data = dispatcher.currentActivity
                if (data != null) {
                    // The fragment under this tag provides the note title, content and query text
                    // when it implements NoteSource.
                    val fragment = supportFragmentManager.findFragmentByTag("current_fragment_tag")
                    // While a note dialog is up, a tap is only tracked and does nothing else.
                    if (noteDialog?.dialog?.isShowing == true) {
                        BehaviorTracker.onViewClick(view)
                        return@setOnClickListener
                    }
                    var dialog: NoteDialogFragment? = null
                    if (fragment is NoteSource) {
                        val queryText = fragment.getQueryText()
                        // A translation query is built only when the fragment has query text.
                        // Dialogue fragments are flagged so the note screen can tell them apart.
                        val queryParameter = if (queryText != null) {
                            ShowNoteGrammarFragment.TranslationQueryParameter(
                                performanceId,
                                sessionKey,
                                queryText,
                                getCurrentActivityId(),
                                fragment is DialogueNoteSource,
                                sessionId
                            )
                        } else null
                        // The cast requires the dispatcher's current activity to be a
                        // SessionActivityData. Any other ActivityData type throws
                        // ClassCastException here.
                        val sessionActivityData = data as SessionActivityData
                        dialog = NoteDialogFragment.newInstance(
                            sessionActivityData.index,
                            data.activityId,
                            sessionId,
                            courseType,
                            explanationType,
                            fragment.getNoteTitle(),
                            fragment.getNoteContent(),
                            sessionActivityData.activityNotes,
                            queryParameter
                        )
                    }
                    // When the fragment is not a NoteSource, dialog is still null here, so
                    // noteDialog becomes null and the safe calls below do nothing.
                    noteDialog = dialog
                    noteDialog?.setOnDismissListener {
                        if (!isPaused) {
                            agentManager.resume()
                        }
                        noteDialog = null
                    }
                    // The listeners are attached before show so the pause on showing and the
                    // resume on dismiss both fire for this dialog.
                    noteDialog?.setOnShowListener {
                        agentManager.pause()
                    }
                    noteDialog?.show(supportFragmentManager, "tag_show_note_dialog")
                }
                BehaviorTracker.onViewClick(view)
            }
    }

    private fun findRejoinderViews() {
        rejoinderFloatButton =
            findViewById(R.id.rejoinder_float_button)
        rejoinderButtonContainer =
            findViewById(R.id.rejoinder_button_container)
    }

    /**
     * Anchors the button's start to the container's end and clears its end constraint. Under the
     * delayed ChangeBounds transition, the button then slides out past the container.
     * setRejoinderButton undoes this.
     */
    internal fun dismissRejoinder() {
        SessionLogger.logDebug("SessionActivity", "dismissRejoinder")
        TransitionManager.beginDelayedTransition(
            rejoinderButtonContainer, ChangeBounds()
        )
        (rejoinderFloatButton.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            startToEnd =
                R.id.rejoinder_button_container
            endToEnd = ConstraintLayout.LayoutParams.UNSET
            rejoinderFloatButton.layoutParams = this
        }
    }

    internal fun retractRejoinderButton() {
        SessionLogger.logDebug("SessionActivity", "retractRejoinderBtn")
        // Uses the button's own hide and leaves its constraints unchanged, unlike
        // dismissRejoinder.
        rejoinderFloatButton.hide()
    }

    /**
     * Shows the icon and text, then anchors the button's end to the container's end and clears its
     * start constraint. ChangeBounds animates the button sliding back inside.
     */
    private fun setRejoinderButton(@DrawableRes drawable: Int, @StringRes text: Int) {
        TransitionManager.beginDelayedTransition(
            rejoinderButtonContainer, ChangeBounds()
        )
        rejoinderFloatButton.show(
            drawable,
            text
        )
        (rejoinderFloatButton.layoutParams as?
                ConstraintLayout.LayoutParams)?.apply {
            startToEnd =
                ConstraintLayout.LayoutParams.UNSET
            endToEnd =
                R.id.rejoinder_button_container

            rejoinderFloatButton.layoutParams = this
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-up of Back is offered to the fragments first. When a fragment handles it,
        // the event is consumed; key-down and every other key go straight to the base class.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (handleFragmentOnBackPressed()) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Inflates the activity-note button into the icon group and keeps it hidden, since nothing in
     * this class shows it.
     */
    private fun addActivityNoteButtonView() {
        layoutInflater.inflate(
            R.layout.view_activity_note_button,
            iconGroupView,
            true
        )
        findViewById<View>(R.id.activity_note_button)
            .apply {
                visibility = View.GONE
            }
    }

    override fun onPauseIconClicked(view: View) {
        doUmsAction(
            "click_pause",
            "darwin_session_id" to sessionId,
            "activity_id" to getCurrentActivityId()
        )
        super.onPauseIconClicked(view)
    }

    /**
     * Dismisses the note dialog with state loss allowed, so this works after onSaveInstanceState,
     * then lets the base class close its own dialogs.
     */
    override fun dismissDialogs() {
        noteDialog?.dismissAllowingStateLoss()
        super.dismissDialogs()
    }

    /**
     * When the tip-ask screen is opened from a video, dismissNoteOnSave becomes false. The note
     * dialog then survives the save, and onSuspend returns early until onStop restores the flag. A
     * non-null position opens the screen for a result; otherwise it opens without a result.
     */
    fun openTipAsk(imagePath: String, fromVideo: Boolean, position: Int?) {
        dismissNoteOnSave = !fromVideo

        if (position != null) {
            TipAskActivity.startForResult(
                this,
                getCurrentActivityId(),
                courseType,
                imagePath,
                position
            )
        } else {
            TipAskActivity.start(
                this,
                getCurrentActivityId(),
                courseType,
                imagePath
            )
        }
    }

    /**
     * Sets the note button's visibility from the activity type. Reading, video and unknown types
     * hide it along with the guide; dialogue, text-teaching and picture types show it. The
     * one-time guide popup then appears only if the button is visible, the guide was never shown
     * and the activity has notes.
     */
    private fun updateNoteButton(data: ActivityData) {
        val noteBtn = findViewById<TextView>(R.id.note_button)
        noteBtn?.apply {
            visibility = when (data.activityDataType) {
                ActivityData.ActivityDataType.PRESENT_READING,
                ActivityData.ActivityDataType.PRESENT_VIDEO -> {
                    noteGuidePopup?.dismiss()
                    View.GONE
                }
                ActivityData.ActivityDataType.PRESENT_DIALOGUE,
                ActivityData.ActivityDataType.TEXT_TEACHING,
                ActivityData.ActivityDataType.PRESENT_PIC -> {
                    View.VISIBLE
                }
                else -> {
                    noteGuidePopup?.dismiss()
                    View.GONE
                }
            }
        }
        val shown = PrefsUtil.getInstance()
            .getBoolean(
                "key.note.guide_shown",
                false
            )

        if (noteBtn != null && noteBtn.visibility == View.VISIBLE && !shown) {
            // This cast needs SessionActivityData, and it runs only for visible-button types whose
            // guide has not yet been shown.
            if ((data as SessionActivityData).activityNotes.isNotEmpty()) {
                // Hides the countdown so it does not overlap the guide popup anchored to the note
                // button.
                countDownAgent.hide()
                // Posting waits until the button has been laid out, so it can serve as a drop-down
                // anchor.
                noteBtn.post {
                    if (noteGuidePopup == null) {
                        noteGuidePopup = NoteGuidePopup(
                            this@SessionActivity
                        )
                    }

                    noteGuidePopup?.apply {
                        // Places the popup 45 dp left of and 6 dp below the button's bottom-left
                        // corner, both converted to pixels for the screen density.
                        PopupUtil.showAsDropDown(
                            this,
                            noteBtn,
                            -DensityUtil.dip2px(
                                this@SessionActivity,
                                45F
                            ),
                            DensityUtil.dip2px(
                                this@SessionActivity,
                                6F
                            )
                        )
                    }
                }
                // Returning here skips the final dismiss, which would otherwise close the popup
                // that was just posted.
                return
            }
        }
        noteGuidePopup?.dismiss()
    }

    /**
     * True by default. openTipAsk clears it for video-originated tip asks, and onStop sets it
     * back, so it stays false only from that launch until the next stop.
     */
    private var dismissNoteOnSave = true
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Unless a video tip ask is in progress, saving state closes the note dialog, so it is not
        // restored over a stale session.
        if (dismissNoteOnSave) {
            noteDialog?.dismissAllowingStateLoss()
        }
    }

    override fun onStop() {
        super.onStop()

        dismissNoteOnSave = true
    }

    override fun createPauseDialog(): Dialog {
        val finishStudySessionDialog = SessionPauseDialog.create(
            this,
            this,
            this,
            getCurrentActivityId(),
            sessionId
        )
        // Moves the pause dialog's window to the top-start corner of the screen.
        finishStudySessionDialog.window?.setGravity(Gravity.START or Gravity.TOP)
        return finishStudySessionDialog
    }

    override fun dialogClickQuit() {
        // Quitting first goes through the expiry confirmation. Cancelling resumes through
        // dialogClickResume.
        showQuitConfirm(
            ::dialogClickQuitImpl,
            ::dialogClickResume
        )
    }

    /**
     * Asks the controller for this performance's progress. If that is true, it fetches the session
     * result; otherwise it emits false. Error code 100002 also deletes the local progress. All
     * errors are swallowed by the empty error handler.
     */
    private fun fetchSessionStatus() {
        val sessionController = ServiceLocator.get(
            SessionController::class.java
        )
        sessionController.observeProgress(performanceId)
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.background())
            .flatMap {
                // The comparison with true also treats a null emission as false.
                if (it == true) sessionController.getSessionResultAfter(
                    false,
                    performanceId
                ) else Observable.just(false)
            }
            .subscribeOn(Schedulers2.background())
            .observeOn(Schedulers2.ui())
            .doOnNext {
                SessionLogger.logDebug("SessionActivity", "stopSession resp:$it")
            }
            .doOnError {
                if (RetrofitErrorHelper.parse(it).errorCode == 100002) {
                    sessionController.deleteProgress(performanceId)
                        .subscribeWithLog()
                }
            }
            .subscribe(
                {},
                {
                    // ignore
                }
            )
    }

    private fun dialogClickQuitImpl() {
        // The base quit runs first, then agentManager.interrupt stops the running agents before
        // the suspend bookkeeping.
        super.dialogClickQuit()
        agentManager.interrupt()

        if (isSuspendEnabled()) {
            // Closes an open suspend with its end event but does not clear suspendBeginEvent. A
            // missing begin event is reported, not thrown.
            suspendBeginEvent?.let {
                val activityQuitEvent = ActivityEventFactory.endSuspendEvent(
                    getCurrentActivityId(),
                    it
                )
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler, activityQuitEvent, null, 2, null)
            } ?: run {
                CrashReporter2.report(
                    EventNullPointerException()
                )
            }
        }
        // Status is fetched after the quit so that stale progress can be removed on error code
        // 100002.
        fetchSessionStatus()
    }

    private fun isSpecialExplanationType() =
        explanationType == 15

    private fun showQuitConfirm(quit: () -> Unit, cancel: () -> Unit) {
        // The flag decides whether the expiry dialog appears. It is skipped when the flag is off
        // or when explanationType is 15.
        var hasSpecialPrimaryCheck = SessionFlagStore.shouldShowExpireTip()
        if (!hasSpecialPrimaryCheck || isSpecialExplanationType()) {
            quit()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.multiple_session_will_expire, expiresInSec / 60 / 60))
            .setMultiChoiceItems(
                R.array.items_no_more_tip, booleanArrayOf(false)
            ) { _, _, checked ->
                doUmsAction(
                    "cache_dialog_checkbox",
                    "checked" to "$checked"
                )
                // Ticking "no more tip" sets the flag to false, and unticking sets it back to
                // true. The value is saved only on the exit button.
                hasSpecialPrimaryCheck = !checked
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                doUmsAction("cache_dialog_cancel")
                dialog.dismiss()
                cancel()
            }
            .setPositiveButton(R.string.session_result_exit_dialog_exit_button) { dialog, _ ->
                doUmsAction("cache_dialog_quit")
                dialog.dismiss()
                // For example, ticking the box and pressing exit stores false, so later quits go
                // straight to quit() without this dialog. Cancel stores nothing.
                SessionFlagStore.setShowExpireTip(hasSpecialPrimaryCheck)
                quit()
            }
            .setOnCancelListener {
                // Back or an outside touch cancels the dialog just like the cancel button, except
                // that the cancel button also logs a tracking action.
                cancel()
            }.show()
    }

    // The pause dialog's feedback choice.
    override fun onSessionFinished() = showActivityFeedback()

    /**
     * Offers three fixed feedback options for the current activity. Dismissing the dialog always
     * leads to resumeFromSuspend.
     */
    fun showActivityFeedback() {
        ActivityFeedbackDialog(
            this,
            getCurrentActivityId(),
            Question.ACTIVITY_FEEDBACK.ordinal,
            listOf(
                R.string.feedback_option_ui_block,
                R.string.feedback_option_too_difficult,
                R.string.feedback_option_wrong_content
            )
        ).apply {
            setOnDismissListener {
                resumeFromSuspend()
            }
            safeShow(this@SessionActivity)
        }
    }

    /**
     * After the base resume, it emits the end event paired with the stored begin event and clears
     * it, so a later resume does not emit it again. A missing begin event is only reported.
     */
    override fun resumeFromSuspend() {
        super.resumeFromSuspend()
        if (isSuspendEnabled()) {
            suspendBeginEvent?.let {
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler,
                    ActivityEventFactory.endSuspendEvent(getCurrentActivityId(), it), null, 2, null
                )
                suspendBeginEvent = null
            } ?: run {
                CrashReporter2.report(
                    EventNullPointerException()
                )
            }
        }
    }

    override fun onSuspend(): Boolean {
        // While a video tip ask is open, the method reports success without calling the base class
        // or recording a begin event.
        if (!dismissNoteOnSave) return true
        val result = super.onSuspend()
        // A begin event is recorded only when the base suspend succeeds and suspend is supported.
        if (result && isSuspendEnabled()) {
            suspendBeginEvent =
                ActivityEventFactory.beginSuspendEvent(getCurrentActivityId())
            suspendBeginEvent?.let {
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler, it, null, 2, null)
            }
        }
        return result
    }

    private fun isSuspendEnabled() = isSuspendSupported()

    /**
     * When showFlag is true, shows the coin bar with the counter's current total, for example
     * "135"; otherwise hides it.
     */
    internal fun updateCoinView(showFlag: Boolean, coinEntity: CoinCounter) {
        if (showFlag) {
            coinViewGroup.visibility = View.VISIBLE
            findViewById<TextView>(R.id.coin_count)
                .apply {
                    text = "${coinEntity.getCoinCount()}"
                }
        } else {
            coinViewGroup.visibility = View.GONE
        }
    }

    /**
     * When showFlag is true, applies the per-type rules in updateNoteButton; otherwise it hides
     * the button and the guide, whatever the activity type.
     */
    internal fun updateNoteButtonVisibility(showFlag: Boolean, currentActivityData: ActivityData) {
        if (showFlag) {
            updateNoteButton(currentActivityData)
        } else {
            noteGuidePopup?.dismiss()
            findViewById<View>(R.id.note_button)?.visibility =
                View.GONE
        }
    }

    /**
     * True only when courseType is 14.
     */
    fun isUnitReview() = courseType == 14

    /**
     * Progress agent hook for coin rewards. onCoinChange computes and stores the coin, updates the
     * shared counter and reports events. playCoinChangeAnim then shows the popup from that stored
     * coin.
     */
    class CoinRewardListener(
        val activity: SessionActivity,
        private val dispatcher: AbstractSessionActivity,
        val container: ViewGroup,
        private val onFeedbackEnd: Runnable?,
        private val coinEntity: CoinCounter,
        private val useCompositeReward: Boolean,
        private val soundEffectManager: SoundEffectManager,
        private val eventHandler: EventHandler
    ) : CommonProgressAgent.CoinListener {

        /**
         * Written by onCoinChange and read by playCoinChangeAnim. If the animation runs first, the
         * streak and count both fall back to 0.
         */
        private var coin: Coin? = null
        private val coinService = ServiceLocator.get(
            HostBridge::class.java
        )

        override fun onCoinChange(
            coinChangeModel: CoinChangeModel,
            nextAction: () -> Unit
        ) {
            // Composite rewards pass completion and streak to the coin; otherwise completion is
            // false and the streak is 0, so no streak reward can apply.
            coin =
                if (useCompositeReward) ExerciseStats.createCoin(
                    coinChangeModel.count,
                    coinChangeModel.score,
                    ExerciseStats.isComplete(
                        coinChangeModel.current,
                        coinChangeModel.total
                    ),
                    coinChangeModel.streak
                ) else ExerciseStats.createCoin(
                    coinChangeModel.count,
                    coinChangeModel.score,
                    false,
                    0
                )

            // Adds this change to the running total: with 120 coins and a totalCoin of 15, the
            // counter becomes 135.
            val originCoinCount =
                coinEntity.getCoinCount()
            coinEntity.setCoinCount(
                originCoinCount + coin!!.totalCoin
            )
            // The activity id comes from the dispatcher's list at mIndex. This needs mIndex to be
            // within range and the element to be an ActivityData.
            val activityId =
                ((dispatcher.activityList[dispatcher.mIndex]) as ActivityData).activityId
            reportCoinEvents(activityId, coin!!)
            nextAction.invoke()
        }

        override fun playCoinChangeAnim(nextAction: () -> Unit) {
            val coinsFeedbackAction =
                CoinsFeedbackAction(this, nextAction)
            // When the activity is finishing or in rocket mode 3, the popup is skipped.
            // onFeedbackEnd and nextAction still run, so the flow moves on.
            if (!activity.isFinishing && !RocketMode.isRocketMode3(DWApplicationContext.getApp())) {
                coinsFeedbackAction.invoke(
                    coin?.streak ?: 0,
                    coin?.totalCoin ?: 0,
                    onFeedbackEnd
                )
                soundEffectManager.play(7)
            } else {
                onFeedbackEnd?.run()
                nextAction.invoke()
            }
        }

        /**
         * Always emits a "normal" coin event with the original count. Time-bonus and streak events
         * are added only when their rewards are positive; for example, a time reward of 0 and a
         * streak reward of 2 produce two events.
         */
        private fun reportCoinEvents(activityId: String, coin: Coin) {
            EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler,
                ActivityEventFactory.coinEvent(
                    activityId,
                    coin.originalCount,
                    "normal"
                ), null, 2, null
            )

            if (coin.timeReward > 0) {
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler,
                    ActivityEventFactory.coinEvent(
                        activityId,
                        coin.timeReward,
                        "time_bonus"
                    ), null, 2, null
                )
            }

            if (coin.streakReward > 0) {
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler,
                    ActivityEventFactory.coinEvent(
                        activityId,
                        coin.streakReward,
                        "streak"
                    ), null, 2, null
                )
            }
        }
    }

    /**
     * Bound to the coin root view that updateCoinView shows and hides.
     */
    private val coinViewGroup: ViewGroup by bindView(R.id.coin_root)

    private val favoriteIcon: ImageView by bindView(R.id.favorite_icon)

    companion object Launcher {
        // Builds and starts the intent that onCreate reads. The sessionId argument is stored under
        // "session_from_id", and sessionFromId is stored under "pack_id".
        fun startSession(
            context: Activity,
            fromDailyCheckIn: Boolean,
            sessionId: String? = null,
            courseType: Int = 1,
            fromKey: Int = 256,
            sessionFromId: String? = null,
            sessionExpired: Boolean? = false
        ) {
            Intent().apply {
                setClass(context, SessionActivity::class.java)
                putExtra(
                    "HAS_FINISHED_SESSION_BEFORE_WHEN_INTERRUPT",
                    fromDailyCheckIn
                )
                putExtra("session_from_key", fromKey)
                putExtra("session_from_id", sessionId)
                putExtra("course_type", courseType)
                putExtra("pack_id", sessionFromId)
                // The nullable Boolean is put as a Serializable, and onCreate reads it back with
                // getBooleanExtra and a default of false.
                putExtra("session_expired", sessionExpired as Serializable?)
                context.startActivity(this)
            }
        }
    }

    /**
     * Only passed to CrashReporter2 when suspendBeginEvent is missing. It is never thrown.
     */
    private class EventNullPointerException : RuntimeException("suspendBeginEvent is null")
}

/**
 * Shows the coin reward popup: a plain coin view below a streak of 2, otherwise a streak view.
 */
internal class CoinsFeedbackAction(
    private val listener: SessionActivity.CoinRewardListener,
    val nextAction: () -> Unit
) : (Int, Int, Runnable?) -> Unit {

    /**
     * A streak below 2, such as 0 or 1, shows the plain coin view 32 dp from the container's edge.
     * A streak of 2 or more shows the streak view offset 16 dp and 24 dp. Either way, the view is
     * measured so the popup can be sized to it, and the dismiss task runs after the animation.
     */
    override fun invoke(streak: Int, count: Int, callback: Runnable?) {
        if (streak < 2) {
            SessionLogger.logDebug("SessionActivity", "gotCoins, count is %d", count)
            val view = LayoutInflater.from(listener.activity)
                .inflate(R.layout.view_coin_support_feedback, listener.container, false)
            val coinsView = view.findViewById<GotCoinsSupportView>(R.id.got_coins_view)
            coinsView.setCoinCount(count)
            // Both measure specs are UNSPECIFIED, so the view reports its own content size, which
            // becomes the popup's width and height.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED)
            )
            val offset = DensityUtil.dp2px(listener.activity, 32.0f)
            val window = PopupWindow(view, view.measuredWidth, view.measuredHeight)
            PopupUtil.showAtLocation(window, listener.container, 8388661, offset, 0)
            // Posting the task waits until the view is in the showing popup before the animation
            // starts.
            coinsView.post(CoinSupportDismissTask(window, offset, coinsView, this, view, count, callback))
        } else {
            SessionLogger.logDebug("SessionActivity", "gotCoinsWithStreak")
            val context = listener.activity
            val view = GotCoinsStreakView(context)
            view.setCoinCount(count)
            view.setStreak(streak)
            view.measure(
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED)
            )
            val topOffset = DensityUtil.dp2px(listener.activity, 24.0f)
            val endOffset = DensityUtil.dp2px(listener.activity, 16.0f)
            val window = PopupWindow(view, view.measuredWidth, view.measuredHeight)
            PopupUtil.showAtLocation(window, listener.container, 8388661, endOffset, topOffset)
            view.post(CoinStreakDismissTask(window, endOffset, topOffset, view, this, count, streak, callback))
        }
    }

    private class CoinSupportDismissTask(
        private val window: PopupWindow,
        private val offset: Int,
        private val view: GotCoinsSupportView,
        private val action: CoinsFeedbackAction,
        private val root: View,
        private val count: Int,
        private val callback: Runnable?
    ) : Runnable {
        /**
         * When the animation ends, the popup closes first, then the optional callback runs, then
         * nextAction continues the progress flow.
         */
        override fun run() {
            view.playAnimation(AnimHelper.unsafeGetSpringSystem()) {
                window.dismiss()
                callback?.run()
                action.nextAction()
            }
        }
    }

    private class CoinStreakDismissTask(
        private val window: PopupWindow,
        private val offset1: Int,
        private val offset2: Int,
        private val view: GotCoinsStreakView,
        private val action: CoinsFeedbackAction,
        private val count: Int,
        private val streak: Int,
        private val callback: Runnable?
    ) : Runnable {
        override fun run() {
            // Same order as the plain coin task: dismiss the popup, run the callback, then call
            // nextAction.
            view.playAnimation(AnimHelper.unsafeGetSpringSystem()) {
                window.dismiss()
                callback?.run()
                action.nextAction()
            }
        }
    }
}

/**
 * Logs the error and always returns true, so any predicate slot it fills accepts every error.
 */
internal object CacheEventErrorFunc : Func1<Throwable, Boolean> {
    override fun call(e: Throwable): Boolean {
        SessionLogger.logException("SessionActivity", e, "when cache event")
        return true
    }
}

/**
 * Adapts a Runnable to an RxJava Action0 by running it on call.
 */
internal class RunCallbackAction(private val callback: Runnable) : Action0 {
    override fun call() {
        callback.run()
    }
}

/**
 * Only logs that the real-time cache was empty. It changes no state.
 */
internal object EmptyCacheLogAction : Action0 {
    override fun call() {
        SessionLogger.logInfo("SessionActivity", "empty cache real time event")
    }
}

/**
 * Logs a failed performance cache write and always returns true, the same as CacheEventErrorFunc.
 */
internal object CachePerformanceErrorFunc : Func1<Throwable, Boolean> {
    override fun call(e: Throwable): Boolean {
        SessionLogger.logException("SessionActivity", e, "when cache performance")
        return true
    }
}

/**
 * Same adapter as RunCallbackAction: call runs the wrapped Runnable.
 */
internal class RunCallbackOnDoneAction(private val callback: Runnable) : Action0 {
    override fun call() {
        callback.run()
    }
}

/**
 * Logs a fixed message when a translation cache write fails. The throwable itself is not logged.
 */
internal object CacheTranslationErrorAction : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        SessionLogger.logError("SessionActivity", "\u7f13\u5b58 translation \u5931\u8d25")
    }
}

/**
 * Binds the favorite button for the current activity, or hides it when it is not needed.
 */
internal class FavoriteToggleAction(
    private val activity: SessionActivity,
    private val sessionData: SessionData,
    private val isNeedFavorite: () -> Boolean,
    private val activityData: ActivityData
) : (BaseCCFragment<*>) -> Unit {

    /**
     * isNeedFavorite is checked each time the action runs. When it returns true, the icon is bound
     * to this activity's id and the collected ids; otherwise the icon is hidden.
     */
    override fun invoke(fragment: BaseCCFragment<*>) {
        if (isNeedFavorite()) {
            ActivityCollectHelper.bindCollectView(
                activity.findViewById(R.id.favorite_icon),
                activityData.activityId,
                sessionData.sessionUserData.collectedActivityIds,
                fragment,
                activity,
                FavoriteCallback()
            )
        } else {
            // The safe call makes this a no-op when the favorite icon is missing.
            activity.findViewById<ImageView>(R.id.favorite_icon)?.visibility = View.GONE
        }
    }

    /**
     * Pauses the agent while the collect UI is active and resumes it afterwards. Collection
     * changes are written back to the session data.
     */
    inner class FavoriteCallback : ActivityCollectHelper.CollectCallback {
        override fun onPause() {
            activity.getAgent().pause()
        }

        override fun onResume() {
            activity.getAgent().resume()
        }

        override fun onCollectedListChanged(activityIds: List<String>) {
            // persist the collected ids off the main thread
            Completable.fromAction {
                // Replaces the shared list on a computation thread and then saves the whole user
                // record.
                sessionData.sessionUserData.collectedActivityIds = activityIds
                // The user is saved under the performance id, tying the cache entry to it.
                CacheDatabase.saveSessionUser(sessionData.sessionUserData.toSessionUserCache(activity.performanceId))
            }.subscribeOn(Schedulers2.computation()).subscribe()
        }
    }
}

/**
 * Attaches the chain agent for the current activity, with the session tip if a valid one exists.
 */
internal class AgentSetupAction(
    private val activityItem: ActivityData,
    private val activity: SessionActivity,
    private val sessionTips: Map<String, SessionTip>,
    private val isNeedFavorite: () -> Boolean,
    private val activityData: ActivityData
) : (BaseCCFragment<*>) -> Unit {

    /**
     * The activity's tip is used only if it exists and is valid. Only a SessionActivityData gets a
     * chain; any other type leaves fragment.agentChain unchanged. A chain that needs rejoinders
     * receives every rejoinder and ask callback, while the plain chain receives only the tip
     * callback.
     */
    override fun invoke(fragment: BaseCCFragment<*>) {
        var sessionTip: SessionTip? = null
        val tip = sessionTips[activityItem.activityId]
        if (tip != null && tip.isValid) {
            SessionLogger.logInfo("SessionActivity", "\u9700\u8981\u663e\u793a episode tip:" + activityItem)
            sessionTip = tip
        }
        val sessionActivityData = activityData as? SessionActivityData
        if (sessionActivityData != null) {
            val agent: ChainStage
            if (sessionActivityData.isNeedRejoinder()) {
                SessionLogger.logInfo("SessionActivity", "\u9700\u8981\u663e\u793a activityNote button")
                agent = SessionActivityChain(
                    sessionActivityData,
                    sessionTip,
                    { shownTip -> activity.showTip(shownTip) },
                    { data, rejoinderList ->
                        activity.showRejoinder1Button(data, activity.sessionId, rejoinderList!!)
                    },
                    { activity.retractRejoinderButton() },
                    { data, list -> activity.showRejoinder2Button(data, activity.sessionId, list!!) },
                    { _, _ -> activity.dismissRejoinder() },
                    { data -> activity.showAskButton(data, activity.sessionId) },
                    { activity.dismissRejoinder() }
                )
            } else {
                agent = SessionActivityChain(
                    sessionActivityData,
                    sessionTip,
                    { shownTip -> activity.showTip(shownTip) }
                )
            }
            fragment.agentChain = agent
        }
    }
}
