/*
 * Exposes the home module as a plugin whose API, a HomeApiImpl, other modules reach through
 * ServiceLocator. Most API calls become events posted on the shared EventPoolHolder pool. While a
 * HomeActivity is alive, its listener receives those events and dispatches them by id. Other calls
 * cast the given Context to HomeTabHost, HomeActivity or RxManager and act only when the cast
 * fits. Others write timestamps and flags into HomePreferences and KeyValueStorage. The
 * evaluation-dialog check reads a rejection flag, a show count and two stored times, then shows
 * UserEvaluationDialog only when enough days (minutes in debug builds) have passed.
 */
package com.liulishuo.overlord.home

import android.content.Context
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.BuildConfig
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.dialog.UserEvaluationDialog
import com.liulishuo.overlord.home.preference.HomePreferences
import com.liulishuo.overlord.home.cannary.CanaryConfig
import com.liulishuo.overlord.home.event.EventPoolHolder
import com.liulishuo.overlord.home.event.RefreshLearningDataEvent
import com.liulishuo.overlord.home.event.RefreshPlanBaleListDataEvent
import com.liulishuo.overlord.home.event.RefreshPlanDataEvent
import com.liulishuo.overlord.home.event.SetTabRedDotEvent
import com.liulishuo.overlord.home.event.SwitchToLearningTabEvent
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.overlord.home.main.HomeTabManager
import com.liulishuo.overlord.home.main.HomeTabSession
import com.liulishuo.overlord.home.main.SplashActivity
import com.liulishuo.overlord.home.widget.HomeTabHost
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

/**
 * initialize does nothing, and getApi builds a new HomeApiImpl on every call through
 * createHomeApi.
 */
class HomePlugin : Plugin {

    companion object {
        private const val KEY_MMKV_HAS_REJECT_ACCEPT_EVALUATION_DIALOG = "key.mmkv.has.reject.accept.evaluation.dialog"
        private const val KEY_MMKV_SHOW_EVALUATION_DIALOG_NUM = "key.mmkv.show.evaluation.dialog.num"
        private const val KEY_MMKV_LAST_SHOW_EVALUATION_DIALOG_TIME = "key.mmkv.last.show.evaluation.dialog.time"
        /**
         * Holds the same string as HomeActivity's KEY_FIRST_ENTER_APP_TIME. HomeActivity writes
         * the first-entry time there, so the two constants must stay equal or the evaluation check
         * never finds that time.
         */
        private const val KEY_MMKV_FIRST_ENTER_APP_TIME = "key.mmkv.first.enter.app.time"
        /**
         * Holds a pending-show code. Only a value above zero lets showEvaluationDialog open the
         * dialog, and -1 means nothing is pending.
         */
        private const val KEY_MMVK_NEED_SHOW_USER_EVALUATION_DIALOG_CODE = "key.mmvk.need.show.user.evaluation.dialog.code"
        /**
         * Once the stored show count reaches this value, for example 2 >= 2, checkEvaluationDialog
         * returns at once.
         */
        private const val MAX_SHOW_EVALUATION_DIALOG_NUM = 2
        /**
         * This is the gap from the first app entry that must pass before the first dialog may
         * show.
         */
        private const val DAY_DISTANCE_HOME_TAB = 8
        /**
         * This is the gap from the last shown dialog that must pass before another may show.
         */
        private const val DAY_DISTANCE_SHOW_EVALUATION_DIALOG = 15
        /**
         * This is the clue that schedulePaymentClue posts once its timer ends.
         */
        private const val PAYMENT_POST = "payment"
    }

    override fun getApi(): Any {
        return createHomeApi()
    }

    override fun initialize(ctx: Context) {
    }

    fun createHomeApi(): HomeApi {
        return HomeApiImpl()
    }

    /**
     * Holds no state of its own, because every call goes through singletons, so any instance
     * behaves the same.
     */
    class HomeApiImpl : HomeApi {

        override fun postRefreshEvent() {
            // HomeActivity adds its listener in onCreate and removes it in onDestroy, so with no
            // HomeActivity alive these posts reach no home screen.
            EventPoolHolder.instance.pool.post(SwitchToLearningTabEvent())
        }

        override fun postEvaluationEvent() {
            // This posts the bale-list refresh event, which HomeActivity.callback turns into
            // LearningApi.refreshBaleList.
            EventPoolHolder.instance.pool.post(RefreshPlanBaleListDataEvent())
        }

        /**
         * Contexts that are not a HomeTabHost are ignored. On resume, the host is moved to its
         * explore tab.
         */
        override fun onHomeResumed(ctx: Context) {
            (ctx as? HomeTabHost)?.switchToExploreTab()
        }

        /**
         * On pause, a HomeTabHost is moved to its darwin tab, and any other context is left alone.
         */
        override fun onHomePaused(ctx: Context) {
            (ctx as? HomeTabHost)?.switchToDarwinTab()
        }

        /**
         * Packs the progress into a Pair, so 3 of 10 becomes (3, 10), and HomeActivity stores that
         * Pair on its tab layout.
         */
        override fun updateLearningProgress(ctx: Context, current: Int, total: Int) {
            (ctx as? HomeTabHost)?.setLearningProgress(current to total)
        }

        override fun markTimestamp(key: String) {
            // The stored value is wall-clock milliseconds under whatever key the caller passes.
            HomePreferences.instance.putLong(key, System.currentTimeMillis())
        }

        override fun updateCurrentStage(stage: Int) {
            // The stage travels as the event's plan type, and HomeActivity hands it to
            // LearningApi.refreshPlan.
            EventPoolHolder.instance.pool.post(RefreshPlanDataEvent(stage))
        }

        override fun switchToExplore(ctx: Context) {
            (ctx as? HomeTabHost)?.switchToExploreTab()
        }

        override fun switchHomeTab() {
            HomeTabManager.instance.switchHomeTab()
        }

        override fun openHomeActivity(ctx: Context) {
            // The true argument is autoSwitchRoadmap, which handleLaunchIntent reads to decide
            // whether a subscribed user may land on the darwin tab.
            HomeActivity.launcher.open(ctx, true)
        }

        override fun openSplashActivity(ctx: Context) {
            SplashActivity.open(ctx, true)
        }

        override fun openLogin(ctx: Context) {
            // Login starts only when the user is not already logged in, and it is passed no extra
            // argument.
            val login = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
            if (!login.isLoggedIn()) {
                login.startLogin(ctx, null)
            }
        }

        override fun closeHomeActivity(ctx: Context) {
            // This opens home with autoSwitchRoadmap set to false, so the roadmap rule in
            // handleLaunchIntent cannot pick the darwin tab.
            HomeActivity.launcher.open(ctx, false)
        }

        override fun restartHomeActivity(ctx: Context) {
            // Home is started in a new, cleared task, so the activities below it are closed.
            HomeActivity.launcher.restart(ctx)
        }

        override fun getHomeActivityClass(): Class<*> {
            return HomeActivity::class.java
        }

        override fun postPaymentClue(clue: String) {
            // HomeActivity passes the clue to LearningApi.refreshLearningData and then asks
            // NccNavigator to show its dialog.
            EventPoolHolder.instance.pool.post(RefreshLearningDataEvent(clue))
        }

        override fun schedulePaymentClue() {
            // The timer fires once after 2 seconds on RxJava's computation scheduler by default,
            // and subscribeWithLog is what starts it.
            Completable.timer(2, TimeUnit.SECONDS)
                    .doOnComplete { postPaymentClue(PAYMENT_POST) }
                    .subscribeWithLog()
        }

        override fun sendEvent(event: String) {
            // This behaves exactly like postPaymentClue, with the event string used as the clue.
            postPaymentClue(event)
        }

        override fun log(event: String) {
            HomeLogger.d("HomePlugin", "event: $event")
            // The action is tracked with an empty property map.
            trackEvent(event)
        }

        override fun trackEvent(action: String) {
            UmsTracker.trackAction(action, HashMap())
        }

        /** The profile tab (type 3) carries the dot. */
        override fun setRedDot(isShow: Boolean) {
            // HomeActivity turns this into tabLayout.setTabActivated(3, isShow).
            EventPoolHolder.instance.pool.post(SetTabRedDotEvent(3, isShow))
        }

        override fun openReferral(context: Context) {
            // The link is read from the current AppConfig snapshot under "overlord.myInvites". A
            // missing key yields null, which is passed straight to openApp.
            ServiceLocator.safeGet(WebNavigator::class.java)
                    .openApp(context, AppConfig.getSnapshot().getString("overlord.myInvites", null))
        }

        override fun postTabEvent(tab: Int) {
            // This posts the same event as updateCurrentStage, so the tab number is treated as a
            // plan type.
            EventPoolHolder.instance.pool.post(RefreshPlanDataEvent(tab))
        }

        override fun setHomeFlag() {
            HomePreferences.instance.isRecentLearnedFromRoadmap = true
        }

        override fun logout() {
            HomeTabSession.instance.clear()
        }

        override fun postLoginEvent(isSubscribed: Boolean) {
            // The dot on the type-3 tab is shown when the user is subscribed and hidden otherwise.
            EventPoolHolder.instance.pool.post(
                    SetTabRedDotEvent(
                            3,
                            isSubscribed
                    )
            )
        }

        override fun bindDisposables(ctx: Context) {
            // Only an RxManager context takes the disposables. Each one from CanaryConfig is added
            // so that context manages it, and any other context is skipped.
            if (ctx is RxManager) {
                for (disposable in CanaryConfig.getConfig().allDisposables) {
                    ctx.addDisposable(disposable)
                }
            }
        }

        override fun runHomeTaskChain(ctx: Context) {
            // runTaskChain keeps its own started flag, so repeated calls start the chain once per
            // activity. Any other context only logs a warning.
            if (ctx is HomeActivity) {
                ctx.runTaskChain()
            } else {
                HomeLogger.instance.warn("HomePlugin", "execute home task chain failed, illegal ctx $ctx")
            }
        }

        // In debug mode the intervals are measured in minutes instead of days.
        override fun checkEvaluationDialog(ctx: Context) {
            // The checks run in order. A stored rejection stops here, and two or more shows stop
            // next. With no last-show time, the gap since first entry must reach 8. Otherwise the
            // gap since the last show must reach 15.
            val hasRejectAcceptEvaluationDialog = KeyValueStorage.instance.getBoolean(KEY_MMKV_HAS_REJECT_ACCEPT_EVALUATION_DIALOG, false)
            if (hasRejectAcceptEvaluationDialog) {
                HomeLogger.instance.debug("HomePlugin", "dz[hasRejectAcceptEvaluationDialog]")
                return
            }
            val showEvaluationDialogNum = KeyValueStorage.instance.getInt(KEY_MMKV_SHOW_EVALUATION_DIALOG_NUM, 0)
            if (showEvaluationDialogNum >= MAX_SHOW_EVALUATION_DIALOG_NUM) {
                HomeLogger.instance.debug("HomePlugin", "already surpass 2 num")
                return
            }
            // Long.MAX_VALUE is the default that marks a time as never stored. For the last-show
            // time, it selects the first-entry branch below.
            val lastShowEvaluationTime = KeyValueStorage.instance.getLong(KEY_MMKV_LAST_SHOW_EVALUATION_DIALOG_TIME, Long.MAX_VALUE)
            val firstEnterAppTime = KeyValueStorage.instance.getLong(KEY_MMKV_FIRST_ENTER_APP_TIME, Long.MAX_VALUE)

            if (lastShowEvaluationTime == Long.MAX_VALUE) {
                // In a debug build, a first entry 10 minutes ago gives 600000 / 60000 = 10, which
                // is at least 8, so the dialog may show. A release build counts whole days through
                // DateUtils.daysBetween instead.
                val firstEnterDiff = if (BuildConfig.DEBUG_MODE) ((System.currentTimeMillis() - firstEnterAppTime) / 60000).toInt() else DateUtils.daysBetween(firstEnterAppTime, System.currentTimeMillis())
                if (firstEnterDiff >= DAY_DISTANCE_HOME_TAB) {
                    showEvaluationDialog(ctx)
                } else {
                    // When it is too early, the pending code is reset to -1, so an earlier request
                    // cannot show the dialog later.
                    KeyValueStorage.instance.putInt(KEY_MMVK_NEED_SHOW_USER_EVALUATION_DIALOG_CODE, -1)
                    HomeLogger.instance.debug("HomePlugin", "dz[no show evaluation dialog cause day diff first enter < $DAY_DISTANCE_HOME_TAB]")
                }
            } else {
                // This measures the gap in the same units as the first-entry branch, but from the
                // last shown time. For example, 20 days is at least 15, so the dialog may show.
                val lastRejectDiff = if (BuildConfig.DEBUG_MODE) ((System.currentTimeMillis() - lastShowEvaluationTime) / 60000).toInt() else DateUtils.daysBetween(lastShowEvaluationTime, System.currentTimeMillis())
                if (lastRejectDiff >= DAY_DISTANCE_SHOW_EVALUATION_DIALOG) {
                    showEvaluationDialog(ctx)
                } else {
                    KeyValueStorage.instance.putInt(KEY_MMVK_NEED_SHOW_USER_EVALUATION_DIALOG_CODE, -1)
                    HomeLogger.instance.debug("HomePlugin", "dz[no show evaluation dialog cause day diff after reject < $DAY_DISTANCE_SHOW_EVALUATION_DIALOG]")
                }
            }
        }

        /** Home's learning data is refreshed, with [url] as the clue (what changed). */
        override fun navigateToUrl(url: String) {
            postPaymentClue(url)
        }

        /** At the app's start the tabs are read and their next config fetched. */
        override fun onLaunch(context: Context) {
            // The same tab prefetch runs from prefetch, which HomeActivity calls on every resume.
            HomeTabManager.prefetchTabs()
        }

        /** AppRouter's `overlord://action/darwin/open`: home opens on its darwin tab. */
        override fun openProfileTab(context: Context) {
            // The force-darwin extra wins over every other rule in
            // HomeActivity.handleLaunchIntent.
            HomeActivity.launchForceDarwin(context)
        }

        override fun prefetch(context: Context) {
            HomeTabManager.prefetchTabs()
        }

        /** Builds the canary environment (Grey50Task, bindDisposables) once home is up. */
        override fun warmUp() {
            // Only reads the instance, so any work here is whatever creating CanaryConfig does.
            CanaryConfig.instance
        }

        private fun showEvaluationDialog(ctx: Context) {
            // The pending code defaults to -1. Only a positive code opens the dialog, and it is
            // then reset so one request shows the dialog once.
            val code = KeyValueStorage.instance.getInt(KEY_MMVK_NEED_SHOW_USER_EVALUATION_DIALOG_CODE, -1)
            HomeLogger.instance.debug("HomePlugin", "dz[needShowUserEvaluationDialogCode $code]")
            if (code > 0) {
                // The context must be a BaseActivity here, or the cast throws.
                showUserEvaluation(ctx as BaseActivity)
                KeyValueStorage.instance.putInt(KEY_MMVK_NEED_SHOW_USER_EVALUATION_DIALOG_CODE, -1)
            }
        }

        private fun showUserEvaluation(ctx: BaseActivity) {
            UserEvaluationDialog.show(ctx)
        }
    }
}
