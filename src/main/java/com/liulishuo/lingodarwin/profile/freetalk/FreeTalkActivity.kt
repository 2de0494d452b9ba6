/*
 * Loads the user's current level from the network, then builds a tabbed pager of free-talk
 * fragments for that level. In onCreate it registers a listener for free-talk result events on the
 * profile event pool. Each matching event is forwarded to the FreeTalkFragment pages at positions
 * 0 and 1, and the same listener is removed in onDestroy. A failed load shows an empty state with
 * no retry on 404, or an error state whose retry runs the load again. Opening the screen and each
 * tab switch are reported as analytics actions.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import kotlinx.android.synthetic.main.activity_free_talk.*
import retrofit2.HttpException

@Route(path = "/profile/freetalk")
class FreeTalkActivity : LightStatusBarActivity(), PriorityCallbackTask.TaskCallback {
    companion object {
        /**
         * Passes no extras, so the screen always takes its level from the network request.
         */
        fun start(from: Context) {
            from.startActivity(Intent(from, FreeTalkActivity::class.java))
        }
    }

    /**
     * Lazy, so the view lookup only runs on first access, after setContentView has inflated the
     * layout.
     */
    private val navigationBarDelegate = lazy {
        findViewById<NavigationBar>(R.id.free_talk_navigation_bar)
    }
    /**
     * One instance is shared by addListener in onCreate and removeListener in onDestroy.
     */
    private val eventListenerDelegate = lazy {
        PriorityCallbackTask(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_free_talk)

        ProfileEventBus.getEventPool().addListener("event.free.talk.result", getEventListener())

        initUmsContext("darwin", "free_talk_list")
        // The screen opens on the main tab, so the first report says is_main is true.
        reportTabChange(true)

        setupNavigationBar()
        loadCurrentLevel()
    }

    private fun loadCurrentLevel() {
        // The request runs on the io scheduler, the loading view shows when it is subscribed, and
        // the result is handled on the main thread; addTo hands the subscription to the activity.
        DWApi.getService(FreeTalkApi::class.java)
            .getCurrentMilestone()
            .subscribeOn(Schedulers2.io())
            .doOnSubscribe { loadingView.showLoading() }
            .observeOn(Schedulers2.main())
            .subscribe({ milestone ->
                loadingView.showContent()
                // The pager and tabs stay hidden until a level arrives, because the adapter needs
                // it.
                val tabAdapter = createPagerAdapter(milestone.level)
                setupTabListener(tabAdapter)
            }, { error ->
                // 404 means the user has no study progress yet, so there is nothing to retry
                if (error is HttpException && error.code() == 404) {
                    loadingView
                        .showEmpty(R.string.free_talk_no_study_progress_tip)
                    // Clears any retry callback left by an earlier failed attempt.
                    loadingView.setRetryCallback(null)
                } else {
                    loadingView.showError()
                    // Retry reruns the whole request, including the loading state.
                    loadingView.setRetryCallback {
                        loadCurrentLevel()
                    }
                }
            })
            .addTo(this)
    }

    override fun callback(event: Task?): Boolean {
        // Only this id is handled, which is what makes the cast below hold; returning false leaves
        // other events to other listeners.
        if (event?.id == "event.free.talk.result") {
            dispatchResult(event as FreeTalkResultEvent)
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        ProfileEventBus.getEventPool().removeListener("event.free.talk.result", getEventListener())
    }

    private fun dispatchResult(event: FreeTalkResultEvent) {
        // The adapter is only set after a successful load, so events that arrive earlier are
        // dropped.
        val pagerAdapter = actFreeTalkPager.adapter
        if (pagerAdapter is FreeTalkPagerAdapter) {
            (0..1).forEach { pos ->
                (pagerAdapter.findFragment(actFreeTalkPager, pos)
                    as? FreeTalkFragment)?.run {
                    handleEvent(event)
                }
            }
        }
    }

    private fun createPagerAdapter(currentLevel: Int): FreeTalkPagerAdapter {
        return FreeTalkPagerAdapter(this, currentLevel, supportFragmentManager)
            .also {
                actFreeTalkPager.adapter = it
                actFreeTalkTabBottomLine.makeVisible()
                actFreeTalkPager.makeVisible()
                actFreeTalkTabLayout.makeVisible()
                // Builds the tabs from the pager adapter's pages, so this runs after the adapter
                // is set.
                actFreeTalkTabLayout.setupWithViewPager(actFreeTalkPager)
            }
    }

    private fun setupTabListener(adapter: FreeTalkPagerAdapter) {
        actFreeTalkTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Switching tabs closes the first page's level list and re-enables swiping, undoing
            // any setSwipeEnabled(false) from a fragment.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (adapter.findFragment(actFreeTalkPager, 0)
                    as? FreeTalkFragment)?.run {
                    // Page 0 is treated as the main page, so its level list is the one closed on
                    // any tab change.
                    hideLevelList()
                }
                actFreeTalkPager.setSwipeEnable(true)
                // Position 0 counts as the main tab, so selecting the second tab reports is_main
                // as false.
                reportTabChange(tab?.position == 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun reportTabChange(isMain: Boolean) {
        // Sends is_main as the text "true" or "false".
        doUmsAction("change_tab", "is_main" to isMain.toString())
    }

    /**
     * Public, so a fragment can lock swiping; the next tab selection switches it back on.
     */
    fun setSwipeEnabled(hasEnabled: Boolean) {
        actFreeTalkPager.setSwipeEnable(hasEnabled)
    }

    private fun setupNavigationBar() {
        navigationBar.setStartMainIconClickListener(View.OnClickListener {
            // Finishes first, then records the click on the navigation icon view.
            finish()
            BehaviorTracker.instance.onViewClick(it)
        })
    }

    private fun getEventListener(): PriorityCallbackTask = eventListenerDelegate.value

    private val navigationBar: NavigationBar
        get() = navigationBarDelegate.value
}
