/*
 * Shows finished courses as two tabbed pages in a ViewPager2. The two pages are an elite page at
 * position 0 and a regular page at position 1. launch puts a boolean extra on the intent, and
 * onCreate reads it to choose the first page. createPageFragment, getTabTitle and the adapter's
 * item count of 2 must agree on positions 0 and 1.
 */
package com.liulishuo.overlord.learning.finished

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.finished.fragment.EliteFinishedCourseFragment
import com.liulishuo.overlord.learning.finished.fragment.FinishedCourseFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class FinishedCourseActivity : BaseActivity() {

    companion object {

        /**
         * The extra key must match the one read in onCreate. Passing true opens the elite page.
         */
        fun launch(context: Context, switchToElite: Boolean) {
            val intent = Intent(context, FinishedCourseActivity::class.java)
                .putExtra("extra.switch_to_elite", switchToElite)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))

        setContentView(R.layout.learning_activity_finished_course)

        initUmsContext("learning", "lesson_finished")

        // The start icon closes the activity and records the click.
        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIconClickListener { view ->
            finish()
            BehaviorTracker.instance.trackClick(view)
        }

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        // Swiping is turned off, so the user can change pages only by tapping a tab.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return createPageFragment(position)
            }

            override fun getItemCount(): Int = 2
        }
        // The mediator links the tabs to the pager pages. Each tab gets a centred 14sp TextView
        // whose colour comes from a colour state list, so its colour can follow the tab's state.
        TabLayoutMediator(findViewById(R.id.tabLayout), viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.apply {
                    customView = TextView(this@FinishedCourseActivity).apply {
                        textSize = 14F
                        setTextColor(
                            ContextCompat.getColorStateList(
                                this@FinishedCourseActivity,
                                R.color.color_finished_course_tab_text
                            )
                        )
                        gravity = Gravity.CENTER
                        text = getTabTitle(position)
                    }
                }
            }).attach()

        val switchToElite = intent.getBooleanExtra("extra.switch_to_elite", false)
        // true selects position 0 (elite) and false selects position 1. The change happens without
        // animation, so the page is shown straight away.
        viewPager.setCurrentItem(if (switchToElite) 0 else 1, false)

    }

    /**
     * Maps a page position to a new fragment. Any position other than 0 or 1 throws, which is safe
     * only while getItemCount returns 2.
     */
    fun createPageFragment(position: Int): Fragment {
        return when (position) {
            0 -> EliteFinishedCourseFragment()
            1 -> FinishedCourseFragment()
            else -> throw RuntimeException("")
        }
    }

    /**
     * Gives the tab label for a position. Any position other than 0 or 1 gets an empty string.
     */
    private fun getTabTitle(position: Int): String {
        return when (position) {
            0 -> getString(R.string.learning_quality_course)
            1 -> getString(R.string.learning_oral_course)
            else -> ""
        }
    }

}
