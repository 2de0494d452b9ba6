/*
 * Carries out the session screen's view callbacks on top of a SessionActivity: it saves answers
 * and user data, swaps fragments into the content container, and routes to one result screen when
 * the session ends. Each activity update builds a chain of small action objects and runs it at
 * once or after asset download. That chain holds a favorite-eligibility check, a tip step, a
 * favorite step and the step that creates the exercise fragment. Every fragment swap uses the tag
 * "current_fragment_tag", which prepareSessionExit later looks up to wait for an episode title's
 * exit animation. tipMap, filled by showActivityPopup, is handed to the tip step of each update.
 */
package com.liulishuo.lingodarwin.session.activity

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.isAllAssetAvailable
import com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType
import com.liulishuo.lingodarwin.exercise.base.ui.ExerciseViewFactory
import com.liulishuo.lingodarwin.exercise.present.PresentVideoFragment
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.assignment.result.AssignmentResultActivity
import com.liulishuo.lingodarwin.session.assignment.result.CoinWrapper
import com.liulishuo.lingodarwin.session.cache.SessionCache
import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserData
import com.liulishuo.lingodarwin.session.cache.entity.toSessionUserCache
import com.liulishuo.lingodarwin.session.fragment.DrillEpisodeGuideFragment
import com.liulishuo.lingodarwin.session.fragment.PracticeEpisodeGuideFragment
import com.liulishuo.lingodarwin.session.fragment.EpisodeTitleFragment
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.util.ActivityNoteCache
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.lingodarwin.session.cache.MemoryTranslationCache
import rx.Completable
import rx.functions.Action0
import rx.functions.Func0

class SessionFlowController(
    private val activity: SessionActivity,
    private val sessionData: SessionData,
    private val coinCounter: CoinCounter
) : SessionActivityView {

    /**
     * Holds at most one entry after showActivityPopup, since each call clears it first; the same
     * map instance goes to the tip step of every activity update.
     */
    private val tipMap = HashMap<String, SessionTip>()

    override fun saveActivities(activityAnswers: List<ActivityAnswer>): Completable =
        PerformanceIdConverter.cacheAnswers(activityAnswers)

    /**
     * Stamps the cache entry with the activity's current performanceId, the same id
     * ClearSessionCacheAction passes to its delete calls.
     */
    override fun saveUserData(sessionUserData: SessionUserData): Completable =
        SessionCache.putSessionUserCacheAsync(
            sessionUserData.toSessionUserCache(activity.performanceId)
        )

    /**
     * Cache cleanup comes first, then the loading state is turned off, then exactly one result
     * action runs. Every result action finishes this activity, so nothing after the when should
     * touch it.
     */
    override fun onSessionCompleted() {
        ClearSessionCacheAction(this)()
        activity.setSessionLoading(false)

        // explanation types with their own result screen
        when (sessionData.explanationType) {
            // Types 8, 13 and 15 select the vocabulary, milestone and assignment results; any
            // other value, e.g. 0, falls through to the general session result.
            8 -> GoToVocabularyResultAction(this)()
            13 -> GoToMilestoneResultAction(this)()
            15 -> GoToAssignmentResultAction(this)()
            else -> GoToSessionResultAction(this)()
        }
    }

    override fun showActivityPopup(
        activityId: String,
        tip: SessionTip
    ) {
        // Because the map is cleared first, only the most recent tip survives; a tip stored for an
        // earlier id is dropped even if that activity has not been shown yet.
        tipMap.clear()
        tipMap[activityId] = tip
    }

    override fun showLoading() {
        // Only dismisses the rejoinder; no loading indicator is shown here.
        activity.dismissRejoinder()
    }

    override fun onActivityUpdated(
        activityData: ActivityData
    ) {
        // The same check object is shared by the favorite, tip and show steps. Being a function,
        // it is re-evaluated on each call rather than computed once here.
        val isNeedFavorite = ExplanationCheckAction(this, activityData)
        val handleFavorite = FavoriteToggleAction(activity, sessionData, isNeedFavorite, activityData)
        val handleTip = AgentSetupAction(activityData, activity, tipMap, isNeedFavorite, activityData)
        val showActivity =
            ShowActivityAction(activityData, handleTip, handleFavorite, this, isNeedFavorite)
        // With all assets present, the exercise is shown at once. Otherwise the activity's
        // download flow receives two runnables: the show step wrapped in ShowActivityRunnable, and
        // EmptyRunnable, which does nothing.
        if (activityData.isAllAssetAvailable()) {
            showActivity()
        } else {
            activity.gotoDownload(activityData, ShowActivityRunnable(showActivity), EmptyRunnable)
        }
    }

    override fun setBackEnabled(backEnabled: Boolean) {
        // Forwards the flag together with the coin counter, so the coin view is refreshed whenever
        // back availability changes.
        activity.updateCoinView(backEnabled, coinCounter)
    }

    override fun renderActivity(showNote: Boolean, activityData: ActivityData) {
        activity.updateNoteButtonVisibility(showNote, activityData)
    }

    override fun updateProgress(
        title: String,
        subTitle: String,
        imageUrl: String
    ) {
        // Replacing under the shared tag makes this title fragment the one prepareSessionExit
        // finds; EpisodeTitleFragment is the only fragment whose exit animation is awaited there.
        EpisodeTitleFragment.newInstance(title, subTitle, imageUrl).apply {
            this@SessionFlowController.activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, SessionResources.anim.cc_fragment_exit)
                .replace(SessionResources.id.content_layout, this, "current_fragment_tag")
                .commitAllowingStateLoss()
        }
    }

    /**
     * defer postpones the fragment lookup until subscription, so the check sees whichever fragment
     * is current then, not the one current at this call.
     */
    override fun prepareSessionExit(): Completable = Completable.defer(TitleCompletableFactory(this))

    override fun updateTitle(
        @StringRes titleRes: Int
    ) {
        // The string resource is resolved through the activity before building the guide fragment,
        // which takes a plain String.
        val title: String = this@SessionFlowController.activity.getString(titleRes)
        DrillEpisodeGuideFragment.newInstance(title).apply {
            this@SessionFlowController.activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, SessionResources.anim.cc_fragment_exit)
                .replace(SessionResources.id.content_layout, this, "current_fragment_tag")
                .commitAllowingStateLoss()
        }
    }

    override fun hideLoading() {
        // Shows the practice guide fragment in the content area. Like the other swaps, it uses no
        // enter animation, the shared exit animation and the shared tag.
        PracticeEpisodeGuideFragment.newInstance().apply {
            this@SessionFlowController.activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, SessionResources.anim.cc_fragment_exit)
                .replace(SessionResources.id.content_layout, this, "current_fragment_tag")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Left empty, so selecting an activity triggers nothing in this controller.
     */
    override fun onActivitySelected(activityData: ActivityData) {
    }

    /**
     * Builds the exercise view for one activity, configures it, and installs it as the current
     * content fragment.
     */
    internal class ShowActivityAction(
        private val activityData: ActivityData,
        private val handleTip: AgentSetupAction,
        private val handleFavorite: FavoriteToggleAction,
        private val flow: SessionFlowController,
        private val isNeedFavorite: ExplanationCheckAction
    ) {
        operator fun invoke() {
            val activityData = activityData

            val exercise = ExerciseViewFactory.create(activityData, activityData.config)

            // A positive countdown is dropped once the activity has been answered. For example,
            // 30000 ms with answeredCount 1 gives 0, and with answeredCount 0 gives 30000. A zero
            // or negative duration is copied as is.
            if (activityData.config.countdownDurationMillSecond > 0 &&
                activityData.config.answeredCount >= 1
            ) {
                flow.activity.countDownAgent.durationMs = 0
            } else {
                flow.activity.countDownAgent.durationMs =
                    activityData.config.countdownDurationMillSecond
            }

            // Identifiers and the event handler are set before the tip and favorite steps receive
            // the exercise.
            exercise.sessionId = flow.sessionData.id
            exercise.sessionKey = flow.sessionData.key
            exercise.activityId = activityData.activityId
            exercise.activityType = activityData.activityType
            exercise.attachEventHandler(flow.activity.eventHandler)

            handleTip(exercise)
            handleFavorite(exercise)

            // Only present-video activities let the fragment drive the note button; INVISIBLE
            // keeps the button's layout space while it is hidden. The as? cast skips the listener
            // if the exercise is not a PresentVideoFragment.
            if (activityData.activityDataType ==
                    ActivityData.ActivityDataType.PRESENT_VIDEO) {

                (exercise as? PresentVideoFragment)?.setStateListener { showNote ->
                    flow.activity.findViewById<View>(SessionResources.id.note_button).visibility =
                        if (showNote) View.VISIBLE else View.INVISIBLE
                }
            }

            // The cast to Fragment throws if the factory returns a non-fragment view; the tag lets
            // TitleCompletableFactory find this fragment later. commitAllowingStateLoss commits
            // even after the activity has saved its state, so the change may not survive a
            // restore.
            flow.activity.supportFragmentManager.beginTransaction().run {
                setCustomAnimations(0, SessionResources.anim.cc_fragment_exit)
                replace(SessionResources.id.content_layout, exercise as Fragment, "current_fragment_tag")
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Returns true only if favorites are allowed for the session's explanation type, the activity
     * is not open speaking, and it is not a SessionActivityData whose index equals the PLAY
     * episode value. For example, such a PLAY item yields false even when the other two conditions
     * hold.
     */
    class ExplanationCheckAction(
        private val flow: SessionFlowController,
        private val activityData: ActivityData
    ) : () -> Boolean {
        override operator fun invoke(): Boolean {
            return NCCSessionContent.isFavoriteAllowed(flow.sessionData.explanationType) &&
                activityData.activityDataType !=
                    ActivityData.ActivityDataType.OPEN_SPEAKING &&
                (activityData !is SessionActivityData ||
                    activityData.index != EpisodeType.Enum.PLAY.value)
        }
    }

    class ClearSessionCacheAction(private val flow: SessionFlowController) {

        /**
         * Wraps the translation cache clear as an Action0 so it can be turned into a Completable
         * and joined to the merge.
         */
        object ClearCacheCallback : Action0 {
            override fun call() {
                MemoryTranslationCache.clear()
            }
        }

        operator fun invoke() {
            val sessionId = flow.sessionData.sessionUserData.sessionId
            Completable
                .merge(
                    PerformanceIdConverter.bindPerformance(
                        sessionId, System.currentTimeMillis() * 1000, flow.activity.performanceId
                    ),
                    SessionCache.deleteSessionUserCacheAsync(
                        sessionId,
                        flow.activity.performanceId
                    ),
                    SessionCache.deleteApiSessionCacheAsync(
                        sessionId,
                        flow.activity.performanceId
                    ),
                    Completable.fromAction(ClearCacheCallback)
                )
                .retryByTrigger()
            SessionLogger.logInfo(
                "SessionActivity",
                "clearPerformance sessionUserCache sessionId = ${flow.sessionData.id}"
            )
        }
    }

    class GoToSessionResultAction(
        private val flow: SessionFlowController
    ) {
        operator fun invoke() {
            // Note collect states are cleared only on this path; the other result actions leave
            // them untouched.
            ActivityNoteCache.clearCollectStates()
            // Passes the five coin counts read from ExerciseStats at this moment, plus the session
            // id, source and course type from the activity.
            SessionResultActivity.launch(
                flow.activity,
                ExerciseStats.totalCoinCount(),
                ExerciseStats.answerCoinCount(),
                ExerciseStats.comboCoinCount(),
                ExerciseStats.perfectCoinCount(),
                ExerciseStats.bonusCoinCount(),
                flow.activity.sessionId,
                flow.activity.sessionFrom,
                flow.activity.courseType
            )
            // Finishing after the launch removes the session screen from the back stack, so back
            // does not return to it.
            flow.activity.finish()
        }
    }

    class GoToVocabularyResultAction(private val flow: SessionFlowController) {
        operator fun invoke() {
            VocabularyFlashCardResultActivity.start(flow.activity)
            flow.activity.finish()
        }
    }

    class GoToMilestoneResultAction(private val flow: SessionFlowController) {
        operator fun invoke() {
            MilestoneResultActivity.launch(flow.activity)
            flow.activity.finish()
        }
    }

    class GoToAssignmentResultAction(private val flow: SessionFlowController) {
        operator fun invoke() {
            // Uses the same coin figures as the session result, bundled into a CoinWrapper instead
            // of passed as separate arguments.
            AssignmentResultActivity.start(
                flow.activity,
                CoinWrapper(
                    ExerciseStats.totalCoinCount(),
                    ExerciseStats.answerCoinCount(),
                    ExerciseStats.comboCoinCount(),
                    ExerciseStats.perfectCoinCount(),
                    ExerciseStats.bonusCoinCount()
                ),
                flow.activity.sessionId,
                flow.activity.sessionFrom,
                flow.activity.courseType
            )
            flow.activity.finish()
        }
    }

    /**
     * Adapts ShowActivityAction to Runnable so it can serve as a download callback.
     */
    internal class ShowActivityRunnable(private val showActivity: ShowActivityAction) : Runnable {
        override fun run() {
            showActivity()
        }
    }

    /**
     * Does nothing when run; used as the second download callback.
     */
    object EmptyRunnable : Runnable {
        override fun run() {
        }
    }

    /**
     * Supplies the exit Completable for prepareSessionExit's defer.
     */
    class TitleCompletableFactory(private val flow: SessionFlowController) : Func0<Completable> {

        override fun call(): Completable = buildTitleCompletable()

        fun buildTitleCompletable(): Completable {
            val fragment = flow.activity.supportFragmentManager
                .findFragmentByTag("current_fragment_tag")
            // Only an EpisodeTitleFragment has an exit animation to wait for. Any other fragment,
            // or no fragment under the tag (null), completes immediately.
            return if (fragment is EpisodeTitleFragment) {
                fragment.playExitAnimation()
            } else {
                Completable.complete()
            }
        }
    }
}
