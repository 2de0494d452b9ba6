/*
 * Builds the home screen's tab list. Each TabModel pairs a TabInfoModel with a fragment factory
 * and a tab-view factory, and the fragment comes from a PluginManager lookup that falls back to a
 * blank Fragment. getTabs reads the stored TabConfigModel on the IO scheduler and keeps only
 * entries whose type matches one of the three default tabs. It then caches the list and preloads
 * icon URLs on the main scheduler. prefetchTabs warms that cache and separately saves a freshly
 * fetched config, which getTabs only uses after clearTabs empties the cache.
 */
package com.liulishuo.overlord.home.main

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.liulishuo.brick.vendor.PreferenceStore
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.ui.util.ActivityUtil
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.overlord.home.R
import com.liulishuo.overlord.home.contract.TabConfigService
import com.liulishuo.overlord.home.event.EventPoolHolder
import com.liulishuo.overlord.home.event.SwitchToLearningTabEvent
import com.liulishuo.overlord.home.model.TabConfigModel
import com.liulishuo.overlord.home.model.TabInfoModel
import com.liulishuo.overlord.home.widget.BaseHomeTab
import com.liulishuo.overlord.home.widget.BasicHomeTab
import com.liulishuo.overlord.home.widget.DefaultLearningProgressTab
import com.liulishuo.overlord.home.widget.LearningProgressTab
import com.liulishuo.overlord.home.widget.PlainHomeTab
import com.liulishuo.overlord.home.widget.TitleHomeTab
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi
import io.reactivex.Single

object HomeTabManager {

    /**
     * tabInfoModel is the only mutable field. getTabs replaces it in place on the shared
     * defaultTabs instances, so every holder of one of those instances sees the stored config's
     * data.
     */
    data class TabModel(
        var tabInfoModel: TabInfoModel,
        @StringRes
        val defaultTitle: Int,
        val onGetFragment: () -> Fragment,
        val onGetTabView: (context: Context, tabModel: TabModel) -> BaseHomeTab,
        @DrawableRes
        val defaultNormalIconRes: Int = R.drawable.ui_ic_placeholder,
        @DrawableRes
        val defaultSelectIconRes: Int = R.drawable.ui_ic_placeholder_green
    )

    // A tab whose plugin is absent (its part not in the app) shows an empty page, as the DongNi tab
    // does without its course host.
    private val defaultTabs = listOf(
        TabModel(
            TabInfoModel(type = 1),
            R.string.home_overlord_tab_learning,
            {
                /**
                 * When the plugin gives no fragment, a blank Fragment keeps the factory's result
                 * non-null.
                 */
                PluginManager.safeGet(LearningApi::class.java).getLearningFragment() ?: Fragment()
            },
            { context, tabModel ->
                LearningProgressTab(context).apply {
                    // Each view factory gives the new view the same TabModel it was built from.
                    this.tabModel = tabModel
                }
            },
            R.drawable.home_ic_tab_learning_normal,
            R.drawable.home_ic_tab_learning_selected
        ),
        TabModel(
            TabInfoModel(type = 2),
            R.string.home_overlord_tab_explore,
            { PluginManager.safeGet(ExploreApi::class.java).planFragment ?: Fragment() },
            { context, tabModel ->
                BasicHomeTab(context).apply {
                    this.tabModel = tabModel
                }
            },
            R.drawable.home_ic_tab_explore_normal,
            R.drawable.home_ic_tab_explore_selected
        ),
        TabModel(
            TabInfoModel(type = 3),
            R.string.home_overlord_tab_profile,
            {
                PluginManager.safeGet(ProfileApi::class.java).obtainProfileFragment() ?: Fragment()
            },
            { context, tabModel ->
                PlainHomeTab(context).apply {
                    this.tabModel = tabModel
                }
            },
            R.drawable.home_ic_tab_profile_normal,
            R.drawable.home_ic_tab_profile_selected
        )
    )

    internal val darwinTab by lazy {
        // The info is copied from the learning default when darwinTab is first accessed, with its
        // type changed to -1. If getTabs has already stored a config entry of type 1, that entry's
        // data is what gets copied. Later config changes never reach this lazy instance.
        TabModel(
            defaultTabs.first().tabInfoModel.copy(type = -1),
            R.string.home_overlord_tab_learning,
            {
                PluginManager.safeGet(RoadMapApi::class.java).obtainRoadMapFragment() ?: Fragment()
            },
            { context, tabModel ->
                DefaultLearningProgressTab(context).apply {
                    this.tabModel = tabModel
                }
            },
            R.drawable.home_ic_tab_learning_normal,
            R.drawable.home_ic_tab_learning_selected
        )
    }

    internal val dongniTab by lazy {
        // Types -1 and -2 match no default tab, so getTabs never fills these tabs from the stored
        // config.
        TabModel(
            TabInfoModel(type = -2),
            R.string.home_overlord_tab_dongni_course,
            { PluginManager.safeGet(CCCourseHost::class.java).getNavigator() ?: Fragment() },
            { context, tabModel ->
                TitleHomeTab(context).apply {
                    this.tabModel = tabModel
                }
            },
            R.drawable.home_ic_tab_dongni_normal,
            R.drawable.home_ic_tab_dongni_selected
        )
    }

    /** The manager itself, as HomeActivity reaches it (`HomeTabManager.instance`). */
    val instance: HomeTabManager
        get() = this

    /** The tabs to show, as [getTabs] gives them. */
    fun observeTabs(): Single<List<TabModel>> = getTabs()

    /**
     * The tab HomeActivity appends once the core-course host is ready (see setupTabs): the DongNi
     * course tab.
     */
    fun defaultTab(): TabModel = dongniTab

    fun darwinTab(): TabModel = darwinTab

    /**
     * Returns the same instance as defaultTab.
     */
    fun dongNiTab(): TabModel = dongniTab

    /**
     * Volatile so a list cached by doOnSuccess on the main scheduler is seen by getTabs callers on
     * other threads. Two calls made before the first result is cached both read the config.
     */
    @Volatile
    private var cachedTabs: List<TabModel>? = null

    fun getTabs(): Single<List<TabModel>> {
        // Once a list is cached, it is returned for the rest of the process (until a sign-out:
        // clearTabs), so a config written later by prefetchTabs only takes effect on the next cold
        // start.
        cachedTabs?.let { return Single.just(it) }
        // subscribeOn below moves this block to the IO scheduler, which keeps readTabConfig off
        // the main thread.
        return Single.create<List<TabModel>> { emitter ->
            // get from local config,
            // if local tab config is null or empty, use the default tabs
            val tabConfigModel = readTabConfig()
            val localTabAppearances = tabConfigModel?.appearances
            // For example, stored types [3, 1, 7] give the profile tab, then the learning tab. The
            // order follows the config, and 7 is dropped. Stored types [1, 1] give the learning
            // instance twice, holding the second entry's info.
            val tabs = if (localTabAppearances.isNullOrEmpty()) {
                defaultTabs
            } else {
                localTabAppearances.mapNotNull { remoteTabInfo ->
                    defaultTabs.firstOrNull {
                        it.tabInfoModel.type == remoteTabInfo.type
                    }?.apply {
                        // This mutates the shared default instance, so defaultTabs itself carries
                        // stored info from then on. That includes the fallback returned by
                        // onErrorReturn.
                        tabInfoModel = remoteTabInfo
                    }
                }
            }
            // Any exception thrown while reading the config reaches onErrorReturn and yields the
            // default list.
            emitter.onSuccess(tabs)
        }.onErrorReturn { defaultTabs }
            .subscribeOn(SchedulerProvider.getIoScheduler())
            .observeOn(SchedulerProvider.getMainScheduler())
            .doOnSuccess {
                // The list is cached only after it is delivered on the main scheduler, next to the
                // icon preloading.
                cachedTabs = it
                it.forEach { tabModel ->
                    tabModel.tabInfoModel.iconNormal?.let { url ->
                        ActivityUtil.preloadImage(AppContext.getApp(), url)
                    }
                    // Only non-null icon URLs are preloaded, once for each tab and state.
                    tabModel.tabInfoModel.iconSelected?.let { url ->
                        ActivityUtil.preloadImage(AppContext.getApp(), url)
                    }
                }
            }
    }

    /** Forgets the cached tabs, so the next [getTabs] reads the stored config again. */
    internal fun clearTabs() {
        // A rebuilt list still uses the default instances, so their tabInfoModel keeps whatever an
        // earlier getTabs stored.
        cachedTabs = null
    }

    /** Asks the home screen shown to select its learning tab (the first of [defaultTabs]). */
    fun switchHomeTab() {
        // The posted event goes to whatever listens on the shared event pool. Nothing here checks
        // whether a home screen is present.
        EventPoolHolder.instance.pool.post(SwitchToLearningTabEvent())
    }

    /**
     * Both subscriptions are fire-and-forget, and their Disposables are not kept.
     */
    @SuppressLint("CheckResult")
    fun prefetchTabs() {
        // This only fills cachedTabs from the config already stored, and the outcome is logged.
        getTabs().subscribe({
            AppLog.e("HomeTabManager", "success $it")
        }, {
            AppLog.e("HomeTabManager", "failed", it)
        })
        // This runs independently of the getTabs above. Its result is only written to preferences,
        // not applied to cachedTabs.
        DWApi.getService(TabConfigService::class.java)
            .fetchTabConfig()
            .subscribe({
                writeTabConfig(it)
            }, {
                AppLog.e("HomeTabManager", "fetchTabConfig failed", it)
            })
    }

    /**
     * Read and write lock the same object, so they never overlap on the shared preference key.
     */
    @Synchronized
    @WorkerThread
    private fun readTabConfig(): TabConfigModel? {
        return PreferenceStore.get(AppContext.getApp())
            .getObject(
                "key.home_tabs",
                TabConfigModel::class.java
            )
    }

    @Synchronized
    @WorkerThread
    private fun writeTabConfig(tabConfigModel: TabConfigModel) {
        PreferenceStore.get(AppContext.getApp())
            .setObject("key.home_tabs", tabConfigModel)
    }
}
