/*
 * Shows two tabbed pages, badges and the level certificate, in a ViewPager tied to a tab layout.
 * Each page pairs a title with a factory lambda, so the adapter builds a new fragment on each
 * getItem call and takes its count and titles from the same list. onCreate fetches page title
 * pairs from NccNavigator for the tracking context before setting up the views.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_my_achievements.*

class MyAchievementsActivity : LightStatusBarActivity() {

    // Lazy so getString runs on first use, once the activity has resources; the list order is the
    // tab order.
    private val pages by lazy {
        listOf(
                getString(R.string.achievement_badges) to { BadgeListFragment() },
                getString(R.string.profile_level_certificate) to {
                    // The certificate fragment comes from whichever CertificateNavigator the
                    // ServiceLocator returns.
                    ServiceLocator.get(CertificateNavigator::class.java).getLevelTestFragment()
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_achievements)
        val pairs = ServiceLocator
                .get(NccNavigator::class.java)
                .getPageTitles(28) ?: emptyList()
        initUmsContext("darwin", "my_achievements", *pairs.toTypedArray())
        initViews()
    }

    private fun initViews() {
        navigation.setTitle(R.string.profile_personal_achievement)
        navigation.setStartMainIcon(
                ContextCompat.getDrawable(this, R.drawable.ic_navigation_back_dark)
        )
        navigation.setStartMainIconClickListener { v ->
            finish()
            BehaviorTracker.reportClick(v)
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and the
        // state adapter may destroy off-screen fragments while keeping their saved state.
        viewPager.adapter = object : FragmentStatePagerAdapter(
                supportFragmentManager,
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            // Calling the lambda creates a new fragment each time the pager asks for one.
            override fun getItem(position: Int): Fragment = pages[position].second()

            override fun getCount(): Int = pages.size

            override fun getPageTitle(position: Int): CharSequence? = pages[position].first
        }
        // The tabs take their labels from getPageTitle and follow page swipes.
        tab_layout.setupWithViewPager(viewPager)
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, MyAchievementsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
