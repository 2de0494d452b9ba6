/*
 * Hosts the main screen: a ViewPager2 of tab fragments paired with a custom tab layout. Its tabs
 * come from HomeTabManager's observable, and it may later append default, darwin and dongni tabs.
 * One PriorityCallbackTask is registered for five event ids on the shared pool while the activity
 * lives, and callback routes each event to a tab switch, a red dot or a LearningApi refresh.
 * handleLaunchIntent chooses the starting tab from intent extras, subscription state and a stored
 * roadmap flag, after tabs are set up and on new intents. The companion keeps intent extras, a
 * one-shot pending deep link and the Launcher that HomePlugin calls.
 */
package com.liulishuo.overlord.home.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.RecoverableTaskHost
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.util.PageTimer
import com.liulishuo.lingodarwin.center.util.UmsReporter
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.popup.api.PopupApi
import com.liulishuo.lingodarwin.ui.dialog.setFullScreen
import com.liulishuo.lingodarwin.ui.util.SimplePager2Adapter
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.home.HomeLogger
import com.liulishuo.overlord.home.R
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.api.HomeTab
import com.liulishuo.overlord.home.api.HomeTabCallback
import com.liulishuo.overlord.home.api.HomeTabFragment
import com.liulishuo.overlord.home.event.EventPoolHolder
import com.liulishuo.overlord.home.event.RefreshLearningDataEvent
import com.liulishuo.overlord.home.event.RefreshPlanDataEvent
import com.liulishuo.overlord.home.event.SetTabRedDotEvent
import com.liulishuo.overlord.home.preference.HomePreferences
import com.liulishuo.overlord.home.task.HomeTaskChainFactory
import com.liulishuo.overlord.home.widget.DongNiTabView
import com.liulishuo.overlord.home.widget.HomeTabHost
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.lifecycle.LifecycleBinder
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BellPackage
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.profile.api.NccNavigator
import io.reactivex.Single
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.home_activity_main.*

@Route(path = "/home/detail")
class HomeActivity : EntranceActivity(), RecoverableTaskHost by RecoverableTaskHost.RecoverableTaskDelegate(), PriorityCallbackTask.TaskCallback, HomeTabHost {
    // This is true when the activity was recreated from saved state, and it is set in onCreate.
    private var restored: Boolean = false
    val isRestored: Boolean
        get() = restored
    // Built on first use in setupTabs. Fragments are only ever appended, so page indexes and tab
    // positions stay in step.
    private val pagerAdapter by lazy {
        SimplePager2Adapter(supportFragmentManager, lifecycle)
    }
    // Makes runTaskChain start the task chain at most once per activity instance.
    private var taskChainStarted = false
    // A single listener serves all five event ids. The same instance must be passed to
    // removeListener in onDestroy.
    private val eventListener by lazy {
        PriorityCallbackTask(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate so the fade animations apply to this activity's
        // entrance.
        overridePendingTransition(R.anim.effect_fade_in, R.anim.effect_fade_out)
        super.onCreate(savedInstanceState)
        restored = savedInstanceState != null
        useLightStatusBar()
        // On API levels below 23, the window is made full screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window?.setFullScreen()
        }
        setContentView(R.layout.home_activity_main)
        // Every emission rebuilds the tabs through setupTabs. The subscription is disposed along
        // with the activity's composite.
        HomeTabManager.instance.observeTabs().subscribe({
            setupTabs(it)
        }, {
            HomeLogger.instance.debug("HomeActivity", "Single2.onError: $it")
        }).addToCompositeDisposable(this)
        // The first-entry time is written only once, since a negative default means it is absent.
        // HomePlugin's evaluation check reads this key.
        if (KeyValueStorage.instance.getLong(KEY_FIRST_ENTER_APP_TIME, -1L) < 0) {
            KeyValueStorage.instance.putLong(KEY_FIRST_ENTER_APP_TIME, System.currentTimeMillis())
        }
        // These five ids must match the removeListener calls in onDestroy, or the pool keeps a
        // reference to a destroyed activity.
        EventPoolHolder.instance.pool.addListener("event.home.switch_to_learning_tab", eventListener)
        EventPoolHolder.instance.pool.addListener("event.home.refresh_learning_data", eventListener)
        EventPoolHolder.instance.pool.addListener("event.home.refresh_plan_data", eventListener)
        EventPoolHolder.instance.pool.addListener("event.home.refresh_plan_bale_list_data", eventListener)
        EventPoolHolder.instance.pool.addListener("event.home.set_tab_red_dot", eventListener)
        ServiceLocator.safeGet(PopupApi::class.java).show()
        HomeTabGuide.instance.show()
        runTaskChain()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The tab choice is made again for the new intent.
        handleLaunchIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        PageTimer.instance.page("main").report()
        // Courses are refreshed and tabs prefetched on every resume, not only the first.
        ServiceLocator.safeGet(CourseApi::class.java).refresh()
        ServiceLocator.safeGet(HomeApi::class.java).prefetch(this)
    }

    override fun onStop() {
        super.onStop()
        // Popups opened by PopupApi.show are cancelled once the screen is no longer visible.
        ServiceLocator.safeGet(PopupApi::class.java).cancel()
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy, mirroring the registration in onCreate.
        EventPoolHolder.instance.pool.removeListener("event.home.switch_to_learning_tab", eventListener)
        EventPoolHolder.instance.pool.removeListener("event.home.refresh_learning_data", eventListener)
        EventPoolHolder.instance.pool.removeListener("event.home.refresh_plan_data", eventListener)
        EventPoolHolder.instance.pool.removeListener("event.home.refresh_plan_bale_list_data", eventListener)
        EventPoolHolder.instance.pool.removeListener("event.home.set_tab_red_dot", eventListener)
        super.onDestroy()
    }

    override fun initDelayedComponents() {
        super.initDelayedComponents()
        // Heavier setup is deferred by 300 ms on the main thread and skipped if the activity is
        // already finishing by then.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing){
                // This keeps two pages on each side of the current one alive.
                viewPager.offscreenPageLimit = 2
                ServiceLocator.safeGet(NccNavigator::class.java).preload()
                ServiceLocator.safeGet(HomeApi::class.java).warmUp()
                ServiceLocator.safeGet(NccNavigator::class.java).openCheckout(this)
                ServiceLocator.safeGet(LifecycleBinder::class.java).bindLifecycle(lifecycle)
                ServiceLocator.safeGet(LifecycleBinder::class.java).linkViews(noTouchableFrameLayout, tabLayout)
                ServiceLocator.safeGet(LoginAndRegisterApi::class.java).checkLogin()
            }
        }, 300)
    }

    // Returns true for the five known ids, even when the cast to the expected event class fails.
    // It returns false for a null event or any other id.
    override fun callback(event: Task?): Boolean {
        HomeLogger.instance.debug("HomeActivity", "REC event $event")
        when (event?.id) {
            "event.home.switch_to_learning_tab" -> {
                switchToLearningTab()
                return true
            }
            "event.home.refresh_learning_data" -> {
                // When the event is not a RefreshLearningDataEvent, the clue becomes "unknown".
                val clue = (event as? RefreshLearningDataEvent)?.clue ?: "unknown"
                ServiceLocator.safeGet(LearningApi::class.java).refreshLearningData(this, clue)
                ServiceLocator.safeGet(NccNavigator::class.java).showNccDialog(this)
                return true
            }
            "event.home.refresh_plan_data" -> {
                (event as? RefreshPlanDataEvent)?.let {
                    ServiceLocator.safeGet(LearningApi::class.java).refreshPlan(this, it.planType)
                }
                return true
            }
            "event.home.refresh_plan_bale_list_data" -> {
                ServiceLocator.safeGet(LearningApi::class.java).refreshBaleList(this)
                return true
            }
            "event.home.set_tab_red_dot" -> {
                (event as? SetTabRedDotEvent)?.let {
                    setTabRedDot(it.type, it.isShow)
                }
                return true
            }
            else -> return false
        }
    }

    private fun setupTabs(list: List<HomeTabManager.TabModel>) {
        // Swiping is disabled, so pages change only through tab selection.
        viewPager.setUserInputEnabled(false)

        // Fragments are added in list order, so tab i shows page i.
        viewPager.adapter = pagerAdapter.addFragments(list.map {
            it.onGetFragment() as Fragment
        })

        tabLayout.apply {
            for ((i, entity) in list.withIndex()) {
                addTabView(i, entity.onGetTabView(this@HomeActivity, entity))
            }
            // tab types: 3 home, 1 study, 2 explore, -1 roadmap, -2 dongni
            onTabSelectCallback = { index, tab, fromUser ->
                val targetIndex = index

                val target = when (tab.tabModel?.tabInfoModel?.type
                        ?: Int.MAX_VALUE) {
                    3 -> "click_home_tab"
                    1 -> "click_study_tab"
                    2 -> "click_explore_tab"
                    -1 -> "click_road_map"
                    -2 -> "click_dongni_tab"
                    else -> ""
                }

                val source = when (tab.tabModel?.tabInfoModel?.type
                        ?: Int.MAX_VALUE) {
                    3 -> "home_tab"
                    1 -> "study_tab"
                    2 -> "explore_tab"
                    -1 -> "road_map"
                    -2 -> "dongni_tab"
                    else -> ""
                }

                if ((tab.tabModel?.tabInfoModel?.type
                                ?: Int.MAX_VALUE) == 2) {
                    // The explore page view is reported every time the type-2 tab is selected,
                    // whether by the user or by code.
                    UmsReporter.instance.report(hashMapOf("category" to "explore", "page_name" to "explore_tab"))
                    HomeLogger.instance.debug("HomeActivity", "on explore page")
                }


                if (!fromUser) {
                    doUmsAction(target, "source" to source, "category" to "learning")
                }

                val currentItemIndex = viewPager.currentItem
                viewPager.setCurrentItem(targetIndex, false)

                (pagerAdapter.getFragment(targetIndex) as? HomeTabFragment)?.onTabSelected(fromUser)
                // A page that follows its tab's visibility hears that it was hidden or shown.
                if (currentItemIndex != targetIndex) {
                    (pagerAdapter.getFragment(currentItemIndex) as? HomeTab)?.onTabHiddenChanged(true)
                    (pagerAdapter.getFragment(currentItemIndex) as? HomeTabCallback)?.onVisibleChanged(true)
                }
                (pagerAdapter.getFragment(targetIndex) as? HomeTab)?.onTabHiddenChanged(false)
                (pagerAdapter.getFragment(targetIndex) as? HomeTabCallback)?.onVisibleChanged(false)

                HomeLogger.instance.debug("HomeActivity", "onTabSelect current: $targetIndex , pre: $currentItemIndex")
            }

            // The layout's stored progress is passed back through setLearningProgress, which
            // reassigns and logs it.
            this@HomeActivity.setLearningProgress(learningProgress)
        }

        // The first tab choice runs as soon as the tabs exist.
        handleLaunchIntent(intent)

        (ServiceLocator.safeGet(CCCourseHost::class.java)
                .observeReady()
                ?: Single.just(false))
                .observeOn(SchedulerProvider.instance.main())
                .subscribeWith(object : ErrorObserver<Boolean>() {
                    // A host whose observeReady is null counts as not ready, through
                    // Single.just(false).
                    override fun onSuccess(t: Boolean) {
                        if (t) {
                            // Once the course host is ready, the default tab is appended and the
                            // tab choice runs again, so it can land on the new tab.
                            addDefaultTab()
                            handleLaunchIntent(intent)
                        }
                    }
                })
                .addToCompositeDisposable(this)
    }

    private fun handleLaunchIntent(intent: Intent?) {
        // Without this extra, the roadmap switch defaults to true, but a null intent gives false.
        // The other three flags default to false either way.
        val autoSwitchRoadmap = intent?.getBooleanExtra(EXTRA_AUTO_SWITCH_ROADMAP, true)
                ?: false
        val isFromDeepLink = intent?.getBooleanExtra(EXTRA_IS_FROM_DEEP_LINK, false)
                ?: false
        val isForceSwitchDarwin = intent?.getBooleanExtra(EXTRA_IS_FORCE_SWITCH_DARWIN, false)
                ?: false
        val isAutoSwitchExplore = intent?.getBooleanExtra(EXTRA_AUTO_SWITCH_EXPLORE, false)
                ?: false
        val nccp = ServiceLocator.safeGet(NccNavigator::class.java).`package`
        val bp = ServiceLocator.safeGet(NccNavigator::class.java).bellPackage
        // -2 is the dongni tab type, and null means that tab has not been added yet.
        val dongNiTab = tabLayout.findTabView(-2)

        // The order of precedence is forced darwin, then auto explore, then the subscription rules
        // below.
        if (isForceSwitchDarwin) {
            switchToDarwinTab()
        } else if (isAutoSwitchExplore) {
            switchToExploreTab()
        } else {
            val ensureSwitchTab = {
                if (!isFromDeepLink && (dongNiTab != null || bp != null) && nccp?.darwin?.isSubscribed != true) {
                    switchToDongNiTab()
                } else {
                    switchToLearningTab()
                }
            }
            // A subscribed user who allows the roadmap switch goes to darwin only when arriving by
            // deep link or when the stored roadmap flag is consumed. Otherwise the
            // dongni-or-learning rule decides.
            if (autoSwitchRoadmap && nccp?.darwin?.isSubscribed == true) {
                if (isFromDeepLink
                        || HomePreferences.instance.consumeRoadmapFlag()) {
                    switchToDarwinTab()
                } else {
                    ensureSwitchTab.invoke()
                }
            } else {
                ensureSwitchTab.invoke()
            }
        }
    }

    fun switchToLearningTab() {
        // selectTab takes a tab type, so 1 is the study tab. The last switch is also recorded as
        // not going to the roadmap.
        tabLayout.selectTab(1)
        HomePreferences.instance.lastSwitchTabRoadmap(false)
        HomeLogger.instance.debug("HomeActivity", "switchToLearning")
    }

    override fun switchToExploreTab() {
        tabLayout.selectTab(2)
        HomeLogger.instance.debug("HomeActivity", "switchToExplore")
    }

    // The default tab's page and tab view are both appended at the end, which keeps indexes
    // aligned.
    internal fun addDefaultTab() {
        val defaultTab = HomeTabManager.instance.defaultTab()
        pagerAdapter.addFragment(defaultTab.onGetFragment() as Fragment)
        val defaultTabView = defaultTab.onGetTabView(this, defaultTab)
        tabLayout.addTabView(tabLayout.childCount, defaultTabView)
    }

    // Synchronized on the activity.
    @Synchronized
    override fun switchToDarwinTab() {
        // Records a roadmap switch before the roadmap tab is known to exist.
        HomePreferences.instance.lastSwitchTabRoadmap(true)
        val switchToDarwin: () -> Unit = {
            val darwinTab = HomeTabManager.instance.darwinTab()
            pagerAdapter.addFragment(darwinTab.onGetFragment() as Fragment)
            tabLayout.addTabView(tabLayout.childCount, darwinTab.onGetTabView(this, darwinTab))
            setLearningProgress(tabLayout.learningProgress)
            Handler().post {
                switchToDarwinTab()
            }
        }
        // selectTab(-1) returns false when no roadmap tab exists. The tab is then appended, and a
        // retry is posted to the current thread's looper, where the second call finds the tab and
        // selects it.
        if (!tabLayout.selectTab(-1)) {
            switchToDarwin()
        }
    }

    fun setTabRedDot(type: Int, isShow: Boolean) {
        // The type picks the tab, so for example (3, true) lights the dot on the home tab.
        tabLayout.setTabActivated(type, isShow)
        HomeLogger.instance.debug("HomeActivity", "setTabViewRedDot, type: $type, isShow:$isShow")
    }

    internal fun switchToDongNiTab() {
        // The lazy delegate builds this lambda only if the dongni tab is missing.
        val addTabAndSwitch: () -> Unit by lazy {
            {
                val dongNiTab = HomeTabManager.instance.dongNiTab()
                pagerAdapter.addFragment(dongNiTab.onGetFragment() as Fragment)
                tabLayout.addTabView(tabLayout.childCount, dongNiTab.onGetTabView(this, dongNiTab))
                Handler().post {
                    switchToDongNiTab()
                }
            }
        }
        // Just as for darwin, a missing dongni tab is appended and selection is retried on the
        // next looper turn.
        if (!tabLayout.selectTab(-2)) {
            addTabAndSwitch()
        }
    }

    companion object {
        private const val EXTRA_AUTO_SWITCH_ROADMAP = "extra.auto_switch_roadmap"
        private const val EXTRA_IS_FROM_DEEP_LINK = "extra.is_from_deep_link"
        private const val EXTRA_IS_FORCE_SWITCH_DARWIN = "extra.is_force_switch_darwin"
        private const val EXTRA_AUTO_SWITCH_EXPLORE = "extra.auto_switch_explore"

        /**
         * This must equal HomePlugin's first-enter key, since that check reads what onCreate
         * writes here.
         */
        private const val KEY_FIRST_ENTER_APP_TIME: String = "key.mmkv.first.enter.app.time"

        /**
         * Held in the companion, so a link saved by one caller outlives any single HomeActivity
         * instance.
         */
        var deepLinkUri: Uri? = null

        /**
         * Returns the kept link and clears it, so a second call returns null until another link is
         * saved.
         */
        fun consumeDeepLinkUri(): Uri? {
            return if (deepLinkUri != null) {
                val current = deepLinkUri
                deepLinkUri = null
                current
            } else {
                null
            }
        }

        /**
         * 创建启动 [HomeActivity] 的Intent.
         *
         * @param autoSwitchRoadmap 是否自动跳转到roadmap tab。
         * Note: 即使为true，如果没有网课权利，也不会跳转。
         */
        fun createIntent(context: Context,
                         autoSwitchRoadmap: Boolean = true): Intent {
            // The roadmap extra is always set, true by default.
            return Intent(context, HomeActivity::class.java)
                    .putExtra(EXTRA_AUTO_SWITCH_ROADMAP, autoSwitchRoadmap)
        }

        fun launch(context: Context, autoSwitchRoadmap: Boolean) {
            // createIntent first puts true, and this putExtra then overwrites it with the caller's
            // value.
            context.startActivity(createIntent(context).putExtra(EXTRA_AUTO_SWITCH_ROADMAP, autoSwitchRoadmap))
        }

        fun launchForceDarwin(context: Context) {
            // The roadmap extra keeps its default of true, but force-darwin wins in
            // handleLaunchIntent anyway.
            context.startActivity(createIntent(context).putExtra(EXTRA_IS_FORCE_SWITCH_DARWIN, true))
        }

        /** What the app's launcher, dispatcher and home tasks call to open home and keep a link. */
        val launcher: Launcher = Launcher

        /**
         * Every method here delegates to the companion's functions or to startActivity.
         */
        object Launcher {
            fun createIntent(context: Context): Intent = HomeActivity.createIntent(context)

            /** Keeps [uri] (a link opened while signed out) for home to open later. */
            fun savePendingUri(uri: Uri?) {
                deepLinkUri = uri
            }

            /** The kept link, once: see [consumeDeepLinkUri]. */
            fun cachedRoute(): Uri? = consumeDeepLinkUri()

            /** Opens home, as [launch] does. */
            fun open(context: Context, autoSwitchRoadmap: Boolean) = launch(context, autoSwitchRoadmap)

            /** Opens home anew in a cleared task (what was on the stack is closed). */
            fun restart(context: Context) {
                context.startActivity(createIntent(context)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
    }

    override fun setLearningProgress(meta: Pair<Int, Int>) {
        // The Pair is (current, total), as HomePlugin builds it.
        tabLayout.learningProgress = meta
        HomeLogger.instance.debug("HomeActivity", "setLearningProgress: $meta")
    }

    override fun onBackPressed() {
        // Back never closes the screen directly. A confirmation dialog opens, Cancel only
        // dismisses it, and Exit finishes the activity.
        AlertDialog.Builder(this)
                .setMessage(R.string.if_want_exit_app)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.exit, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        finish()
                    }
                })
                .show()
    }

    override fun unifiedTransition(): Boolean = false

    fun runTaskChain() {
        HomeLogger.instance.debug("HomeActivity", "execute task chain")
        // Later calls only log. The chain runs through the delegated RecoverableTaskHost with a
        // Unit input.
        if (taskChainStarted) return
        taskChainStarted = true
        executeRecoverableTask(this, Unit, HomeTaskChainFactory().createTaskChain(this))
    }

}

/**
 * Invoking this yields a function that appends the default tab and posts a switch to dongni. Its
 * Boolean result is Handler.post's return value.
 */
internal class AddTabAndSwitch(private val activity: HomeActivity) : () -> () -> Boolean {
    override fun invoke(): () -> Boolean {
        return {
            activity.addDefaultTab()
            Handler().post {
                activity.switchToDongNiTab()
            }
        }
    }
}

/**
 * Rules are checked in order. A deep link, a darwin subscription or a still-valid bell package
 * leads to learning. Otherwise an existing dongni tab leads to dongni with a guide. Otherwise a
 * login and config check picks explore or learning.
 */
internal class EnsureSwitchTab(private val activity: HomeActivity,
                               private val isFromDeepLink: Boolean,
                               private val darwinPackage: NCCPackage?,
                               private val bellPackage: BellPackage?,
                               private val dongniTabView: DongNiTabView?) : () -> Unit {

    override fun invoke() {
        when {
            isFromDeepLink
            || darwinPackage?.darwin?.isSubscribed == true
            || (bellPackage != null && bellPackage.expiredAtSec > DateTimeHelper.currentTimeSec()) -> activity.switchToLearningTab()
            dongniTabView != null -> {
                activity.switchToDongNiTab()
                // The guide dialog opens 32 ms after the switch, anchored on the dongni tab view,
                // and its callback selects dongni again.
                dongniTabView.postDelayed({
                    CCTabGuideDialog.show(activity.supportFragmentManager, dongniTabView, {
                        activity.switchToDongNiTab()
                    })
                }, 32)
            }
            else -> {
                // Users who are not newly registered go to explore. New users also go to explore
                // only when the config value "homeTabAbTest" reads "true", and otherwise to
                // learning.
                val isNewUser =( ServiceLocator
                        .safeGet(LoginAndRegisterApi::class.java)).isNewRegister
                if (!isNewUser) {
                    activity.switchToExploreTab()
                } else {
                    val isHomeTabAbTestOpened = AppConfig
                            .getSnapshot()
                            .getValue("homeTabAbTest")
                            ?.toString() == "true"

                    if (isHomeTabAbTestOpened) {
                        activity.switchToExploreTab()
                    } else {
                        activity.switchToLearningTab()
                    }
                }
            }
        }
    }
}

 /**
  * Logs every Throwable it receives under the "RxExtensions" tag with the message
  * "Single2.onError".
  */
 class ErrorLogger<Input> : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AppLogger.error("RxExtensions", t, "Single2.onError")
    }

    companion object {
        /**
         * A single shared instance, typed with Any.
         */
        internal val ERROR_CONSUMER: ErrorLogger<Any> = ErrorLogger()
    }
}
