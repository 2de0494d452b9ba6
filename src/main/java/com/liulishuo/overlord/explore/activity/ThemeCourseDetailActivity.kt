/*
 * Shows a theme's course groups as swipeable tabs, with each page a ThemeCourseListFragment built
 * from one group of a DmpThemeCourseModel passed in the intent. start() stores the model and the
 * index of the tab to open. onCreate closes when the model is missing. Otherwise it sets the
 * title, builds the pager adapter, links tabs to pages with TabLayoutMediator and selects the
 * requested tab.
 */
package com.liulishuo.overlord.explore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.fragment.ThemeCourseListFragment
import com.liulishuo.overlord.explore.model.DmpThemeCourseModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import java.io.Serializable

class ThemeCourseDetailActivity : BaseActivity() {

    /**
     * The tab to select on open, which is 0 when the caller passed no index.
     */
    private var startIndex: Int = 0
    private var courseModel: DmpThemeCourseModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.explore_theme_course_detail)
        initUmsContext("explore", "topic_course_page")
        startIndex = intent.getIntExtra("index", 0)
        // Kept in a mutable property, so later reads cannot be smart-cast and use requireNotNull
        // instead. That holds because onCreate returns early when the model is null.
        courseModel = intent.getSerializableExtra("courses") as? DmpThemeCourseModel
        if (courseModel == null) {
            finish()
            return
        }
        findViewById<NavigationBar>(R.id.navigationBar).setTitle(requireNotNull(courseModel).moduleTitle)
        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIconClickListener(View.OnClickListener { view ->
            finish()
            BehaviorTracker.reportClick(view)
        })
        // Keeps one page on each side of the visible page created.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.viewPager).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                // There is one page and one tab per theme group, so an empty group list gives no
                // pages.
                return requireNotNull(courseModel).exploreThemeCourses.size
            }

            override fun createFragment(position: Int): Fragment {
                return ThemeCourseListFragment.newInstance(
                    requireNotNull(courseModel).boxId,
                    requireNotNull(courseModel).resourceId,
                    requireNotNull(courseModel).strategyId,
                    requireNotNull(courseModel).exploreThemeCourses[position].courses!!
                )
            }
        }
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayout),
            findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            val textView = TextView(this)
            textView.textSize = 14.0f
            // A color state list, so the text color follows the tab's state, such as whether it is
            // selected.
            textView.setTextColor(ContextCompat.getColorStateList(this, R.color.color_theme_course_tab_text))
            textView.gravity = Gravity.CENTER
            textView.text = requireNotNull(courseModel).exploreThemeCourses[position].title
            tab.customView = textView
        }.attach()
        // Must run after attach(), which creates the tabs; before that, getTabAt would find none.
        findViewById<TabLayout>(R.id.tabLayout).selectTab(findViewById<TabLayout>(R.id.tabLayout).getTabAt(startIndex))
    }

    companion object {
        fun start(context: Context, index: Int, model: DmpThemeCourseModel) {
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putSerializable("courses", model as Serializable)
            val intent = Intent(context, ThemeCourseDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
