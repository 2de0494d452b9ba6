package com.liulishuo.lingodarwin.session.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.liulishuo.lingodarwin.cccore.agent.chain.base.ChainAgent
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.GotCoinsStreakView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.GotCoinsSupportView
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.cache.CacheDatabase
import com.liulishuo.lingodarwin.session.cache.entity.toSessionUserCache
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.model.SessionData
import com.liulishuo.lingodarwin.session.model.needShowActivityNote
import com.liulishuo.lingodarwin.session.util.ActivityCollectHelper
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.PopupUtil
import io.reactivex.functions.Consumer
import rx.Completable
import rx.functions.Action0
import rx.functions.Func1

/**
 * Shows the coin reward popup: a plain coin view below a streak of 2, otherwise a streak view.
 */
internal class CoinsFeedbackAction(
    private val listener: SessionActivity.CoinRewardListener,
    val nextAction: () -> Unit
) : (Int, Int, Runnable?) -> Unit {

    override fun invoke(streak: Int, count: Int, callback: Runnable?) {
        // Streaks below 2, including 0 and negatives, get the plain coin view; 2 and above get the
        // streak view with the streak number.
        if (streak < 2) {
            SessionLogger.d("SessionActivity", "gotCoins, count is %d", count)
            val view = LayoutInflater.from(listener.activity)
                .inflate(R.layout.view_coin_support_feedback, listener.container, false)
            val coinsView = view.findViewById<GotCoinsSupportView>(R.id.got_coins_view)
            coinsView.setCoinCount(count)
            // Measuring with UNSPECIFIED lets the view take its natural size, so measuredWidth and
            // measuredHeight are set before the PopupWindow is built with them.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED)
            )
            val offset = DensityUtil.dp2px(listener.activity, 32.0f)
            val window = PopupWindow(view, view.measuredWidth, view.measuredHeight)
            // 8388661 is passed as the gravity, with offset as x and 0 as y.
            PopupUtil.showAtLocation(window, listener.container, 8388661, offset, 0)
            // Posting to the view queues the exit until after the popup is shown, so the animation
            // runs on a view that is attached.
            coinsView.post(CoinSupportDismissTask(window, offset, coinsView, this, view, count, callback))
        } else {
            SessionLogger.d("SessionActivity", "gotCoinsWithStreak")
            val context = listener.activity
            val view = GotCoinsStreakView(context)
            view.setCoinCount(count)
            view.setStreak(streak)
            view.measure(
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED)
            )
            // The streak popup sits lower and closer to the edge than the plain one: 24dp from the
            // top and 16dp from the end, against 32dp and 0.
            val topOffset = DensityUtil.dp2px(listener.activity, 24.0f)
            val endOffset = DensityUtil.dp2px(listener.activity, 16.0f)
            val window = PopupWindow(view, view.measuredWidth, view.measuredHeight)
            PopupUtil.showAtLocation(window, listener.container, 8388661, endOffset, topOffset)
            view.post(CoinStreakDismissTask(window, endOffset, topOffset, view, this, count, streak, callback))
        }
    }

    /**
     * Holds the popup and its view until the exit animation ends; offset, root and count are
     * stored but not read in run.
     */
    private class CoinSupportDismissTask(
        private val window: PopupWindow,
        private val offset: Int,
        private val view: GotCoinsSupportView,
        private val action: CoinsFeedbackAction,
        private val root: View,
        private val count: Int,
        private val callback: Runnable?
    ) : Runnable {
        override fun run() {
            // Order matters: the window is dismissed before callback runs, and nextAction runs
            // last, so the next step never starts while this popup is still on screen.
            view.playExitAnimation(AnimHelper.springConfig()) {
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
            view.playExitAnimation(AnimHelper.springConfig()) {
                window.dismiss()
                callback?.run()
                action.nextAction()
            }
        }
    }
}

/**
 * Returning true for every error means any failure while caching an event is logged and treated as
 * handled rather than passed on.
 */
internal object CacheEventErrorFunc : Func1<Throwable, Boolean> {
    override fun call(e: Throwable): Boolean {
        SessionLogger.w("SessionActivity", e, "when cache event")
        return true
    }
}

internal class RunCallbackAction(private val callback: Runnable) : Action0 {
    override fun call() {
        callback.run()
    }
}

internal object EmptyCacheLogAction : Action0 {
    override fun call() {
        SessionLogger.i("SessionActivity", "empty cache real time event")
    }
}

/**
 * Same as the event cache: every performance cache error is logged and swallowed.
 */
internal object CachePerformanceErrorFunc : Func1<Throwable, Boolean> {
    override fun call(e: Throwable): Boolean {
        SessionLogger.w("SessionActivity", e, "when cache performance")
        return true
    }
}

internal class RunCallbackOnDoneAction(private val callback: Runnable) : Action0 {
    override fun call() {
        callback.run()
    }
}

internal object CacheTranslationErrorAction : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Only the fixed message is logged; the throwable itself is not.
        SessionLogger.e("SessionActivity", "\u7f13\u5b58 translation \u5931\u8d25")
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

    override fun invoke(fragment: BaseCCFragment<*>) {
        // isNeedFavorite is read on each call, so its answer can change between fragments.
        if (isNeedFavorite()) {
            ActivityCollectHelper.setupFavoriteView(
                activity.favoriteView,
                activityData.activityId,
                sessionData.user.collectedActivityIds,
                fragment,
                activity,
                FavoriteCallback()
            )
        } else {
            // The safe call makes this a no-op when favoriteView is null.
            activity.favoriteView?.visibility = View.GONE
        }
    }

    inner class FavoriteCallback : ActivityCollectHelper.CollectCallback {
        /**
         * The session is paused while the favorite interaction is in progress and resumed when it
         * ends.
         */
        override fun onPause() {
            activity.sessionController.pause()
        }

        override fun onResume() {
            activity.sessionController.resume()
        }

        override fun onCollectedListChanged(activityIds: List<String>) {
            // persist the collected ids off the main thread
            Completable.fromAction {
                // The in-memory list is replaced inside the background action, so it changes only
                // once the Completable runs on the computation scheduler.
                sessionData.user.collectedActivityIds = activityIds
                // The user is saved together with cacheOwnerId, tying the cache entry to that
                // owner.
                CacheDatabase.saveSessionUser(toSessionUserCache(sessionData.user, activity.cacheOwnerId))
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

    override fun invoke(fragment: BaseCCFragment<*>) {
        var sessionTip: SessionTip? = null
        val tip = sessionTips[activityItem.activityId]
        // A tip is passed on only if one exists for this activityId and reports itself valid;
        // otherwise the agent gets null.
        if (tip != null && tip.isValid) {
            SessionLogger.i("SessionActivity", "\u9700\u8981\u663e\u793a episode tip:" + activityItem)
            sessionTip = tip
        }
        // Data that is not SessionActivityData gets no agent at all; the fragment is left without
        // one.
        val sessionActivityData = activityData as? SessionActivityData
        if (sessionActivityData != null) {
            val agent: ChainAgent
            // Only activities that need the note get the full agent with note, rejoinder and
            // finish callbacks; others get just the tip callback.
            if (needShowActivityNote(sessionActivityData)) {
                SessionLogger.i("SessionActivity", "\u9700\u8981\u663e\u793a activityNote button")
                agent = SessionActivityAgent(
                    sessionActivityData,
                    sessionTip,
                    { shownTip -> activity.showSessionTip(shownTip) },
                    { data, rejoinderList ->
                        activity.showActivityNote(data, activity.sessionId, rejoinderList)
                    },
                    { activity.onActivityNoteClosed() },
                    { data, list -> activity.saveRejoinder(data, activity.sessionId, list) },
                    { data, list ->
                        activity.uploadRejoinder(data, activity.sessionId, list)
                        // The submit path uploads the rejoinder list and then also saves it
                        // locally, while the other callback only saves.
                        activity.saveRejoinder(data, activity.sessionId, list)
                    },
                    { data -> activity.onActivityNoteOpened(data, activity.sessionId) },
                    { activity.onAgentFinished() }
                )
            } else {
                agent = SessionActivityAgent(
                    sessionActivityData,
                    sessionTip,
                    { shownTip -> activity.showSessionTip(shownTip) }
                )
            }
            fragment.attachAgent(agent)
        }
    }
}
