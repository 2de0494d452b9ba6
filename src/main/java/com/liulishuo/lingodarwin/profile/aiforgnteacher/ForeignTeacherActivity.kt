/*
 * Screen with two foreign-teacher tabs that appear only after the user's current milestone level
 * is fetched. onCreate subscribes to result events on the profile event bus, logs the starting
 * tab, wires the back button and starts the request. On success the level is used to build the
 * pager adapter, then the tab listener is attached, and the award tab may be selected. On failure
 * the loading view shows an empty or an error state. Result events from the bus are forwarded to
 * the pages' fragments until onDestroy removes the listener.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import kotlinx.android.synthetic.main.activity_foreign_teacher.*
import retrofit2.HttpException

@Route(path = "/profile/foreignteacher")
class ForeignTeacherActivity : LightStatusBarActivity(), PriorityCallbackTask.TaskCallback {

    private val navigationBar by lazy {
        findViewById<NavigationBar>(R.id.foreign_teacher_navigation_bar)
    }

    /**
     * Lazy, so the same callback object is used both to add and to remove the listener.
     */
    private val eventCustomListener by lazy { PriorityCallbackTask(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_foreign_teacher)

        ProfileEventBus.getEventPool().addListener("event.foreign.teacher.result", eventCustomListener)

        initUmsContext("darwin", "foreign_teacher_list")
        // The first page is shown at start, so the initial tab event reports is_main true.
        sendTabChangeEvent(true)

        setupNavigationBar()

        getCurrentLevel()
    }

    private fun selectAwardTabIfNeeded() {
        // Jumps to the second page only when the launch extra is true; a missing intent or extra
        // keeps the first page.
        val shouldSelectAwardTab = intent?.extras?.getBoolean(KEY_AWARD_TAB) ?: false
        if (shouldSelectAwardTab) {
            actForeignTeacherPager.currentItem = 1
        }
    }

    /**
     * The loading view is shown on subscribe. The result is handled on the main thread, and the
     * subscription is tied to this activity through addTo.
     */
    private fun getCurrentLevel() {
        DWApi
                .getService(ForeignTeacherApi::class.java)
                .fetchCurrentMilestone()
                .doOnSubscribe {
                    loadingView.showLoading()
                }
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.main())
                .subscribe({ milestoneResult ->
                    loadingView.showContent()
                    // The pager and tabs exist only after a successful fetch. A later retry builds
                    // a new adapter and adds one more tab listener.
                    createPagerAdapter(milestoneResult.level).apply {
                        attachTabListener(this)
                    }
                    // Runs after the adapter is set, so page index 1 exists when it is selected.
                    selectAwardTabIfNeeded()
                }, { e ->
                    if (e is HttpException && e.code() == 404) {
                        loadingView.showEmpty(R.string.free_talk_no_study_progress_tip)
                        loadingView.setRetryCallback(null)
                    } else {
                        loadingView.showError()
                        loadingView.setRetryCallback {
                            getCurrentLevel()
                        }
                    }
                }).addTo(this)
    }

    /**
     * Handles only tasks with the foreign-teacher result id and returns true for them. Any other
     * task returns false.
     */
    override fun callback(task: Task?): Boolean {
        if (task?.id == "event.foreign.teacher.result") {
            dispatchResultToFragments(task as ForeignTeacherResultEvent)
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        ProfileEventBus.getEventPool().removeListener("event.foreign.teacher.result", eventCustomListener)
    }

    /**
     * Sends the event to the fragments at pages 0 and 1 only. It does nothing before the adapter
     * is set or when a page is not a ForeignTeacherFragment.
     */
    private fun dispatchResultToFragments(event: ForeignTeacherResultEvent) {
        val adapter = actForeignTeacherPager.adapter
        if (adapter is ForeignTeacherPagerAdapter) {
            (0..1).forEach { pos ->
                (adapter.findFragment(actForeignTeacherPager, pos) as? ForeignTeacherFragment)?.let {
                    it.onEvent(event)
                }
            }
        }
    }

    private fun createPagerAdapter(currentLevel: Int): ForeignTeacherPagerAdapter {
        val adapter = ForeignTeacherPagerAdapter(this, currentLevel, supportFragmentManager)

        actForeignTeacherPager.adapter = adapter

        actForeignTeacherTabBottomLine.makeVisible()
        actForeignTeacherPager.makeVisible()
        actForeignTeacherTabLayout.makeVisible()

        // Links the tabs to the pager after the adapter is assigned, so the tabs can take their
        // titles from it.
        actForeignTeacherTabLayout.setupWithViewPager(actForeignTeacherPager)
        return adapter
    }

    private fun attachTabListener(pagerAdapter: ForeignTeacherPagerAdapter) {
        actForeignTeacherTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Whichever tab is chosen, the first page's level list is closed and swiping is
                // turned back on, which undoes any earlier setSwipeEnabled(false).
                val fragment = pagerAdapter.findFragment(actForeignTeacherPager, 0) as? ForeignTeacherFragment
                fragment?.closeLevelList()

                actForeignTeacherPager.setSwipeEnable(true)
                // is_main is true only for the tab at position 0.
                sendTabChangeEvent(tab != null && tab.position == 0)
            }
        })
    }

    private fun sendTabChangeEvent(isCurrentTabMain: Boolean) {
        doUmsAction("change_tab", Pair("is_main", isCurrentTabMain.toString()))
    }

    /**
     * Public so that other code can lock or unlock paging between tabs.
     */
    fun setSwipeEnabled(enabled: Boolean) {
        actForeignTeacherPager.setSwipeEnable(enabled)
    }

    companion object Launcher {

        private const val KEY_AWARD_TAB = "position_award"

        /**
         * showAwardTab defaults to false. When true, the award tab is selected once the level
         * loads.
         */
        fun start(from: Context, showAwardTab: Boolean = false) {

            val intent = Intent(from, ForeignTeacherActivity::class.java).apply {
                putExtra(KEY_AWARD_TAB, showAwardTab)
            }
            from.startActivity(intent)
        }
    }

    private fun setupNavigationBar() {
        // Finishes the screen and records the click on the back icon.
        navigationBar.setStartMainIconClickListener(View.OnClickListener {
            finish()
            BehaviorTracker.instance.trackClick(it)
        })
    }
}
