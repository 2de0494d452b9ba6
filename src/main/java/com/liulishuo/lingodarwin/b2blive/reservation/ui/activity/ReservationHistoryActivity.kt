/*
 * Shows past class reservations as two swipeable pages with matching tabs, one history fragment
 * per page. onCreate inflates the layout before initView looks up the navigation bar, pager and
 * tab strip by id. The anonymous adapter decides both which fragment sits at each position and
 * what title its tab shows. The back icon closes the screen and reports the click.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment.ReservationLMSStreamingClassHistoryFragment
import com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment.ReservationStreamingClassHistoryFragment
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class ReservationHistoryActivity : LightStatusBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b2blive_activity_reservation_history)
        initView()
    }

    private fun initView() {
        findViewById<NavigationBar>(R.id.navigationBar)
            .setStartMainIconClickListener {
                finish()
                BehaviorTracker.reportClick(it)
            }

        findViewById<ViewPager>(R.id.viewPager).run {
            // FragmentPagerAdapter keeps created pages in supportFragmentManager, so getItem only
            // runs for a position whose fragment is not already attached.
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        // Position 0 gets the first history fragment; any other position gets the
                        // LMS one, which with a count of 2 means only position 1.
                        0 -> ReservationStreamingClassHistoryFragment.newInstance()
                        else -> ReservationLMSStreamingClassHistoryFragment.newInstance()
                    }
                }

                // Must stay in step with the two-way when blocks in getItem and getPageTitle; a
                // count of 3 would show the LMS page twice.
                override fun getCount() = 2

                override fun getPageTitle(position: Int): CharSequence? {
                    return when (position) {
                        0 -> getString(R.string.b2blive_history_tms_class)
                        else -> getString(R.string.b2blive_history_lms_class)
                    }
                }
            }
        }

        // setupWithViewPager builds one tab per page from getPageTitle, so it has to run after the
        // adapter is set above.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
    }

    companion object {
        /**
         * Needs no extras, because the pages take no arguments.
         */
        fun start(context: Context) {
            val intent = Intent(context, ReservationHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
