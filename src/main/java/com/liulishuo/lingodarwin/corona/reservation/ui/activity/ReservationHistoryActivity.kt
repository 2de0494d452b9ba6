/*
 * Shows the user's reservation history in a ViewPager of one or two pages, depending on whether
 * the profile plugin reports a bought live-class package. The premium-expired flag goes from
 * start, through the intent extra, into initView, which passes it to each history fragment a page
 * creates. With one page the tab strip is hidden; with two, the tabs are bound to the pager and
 * take their titles from getPageTitle.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.reservation.ui.fragment.ReservationHistoryFragment
import com.liulishuo.lingodarwin.corona.reservation.ui.fragment.ReservationHistoryFragment2
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class ReservationHistoryActivity : LightStatusBarActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.corona_activity_reservation_history)
        initView()
        initUmsContext("darwin", "darwin_foreign_class_history_list")
    }

    private fun initView() {
        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIconClickListener(View.OnClickListener { view ->
            finish()
            BehaviorTracker.trackClick(view)
        })
        // Defaults to true when the activity is launched without the extra, so a missing flag is
        // treated as expired.
        val isPremiumExpired = intent.getBooleanExtra("extra_premium_expired", true)
        // The result is read with safe calls, so a null package or a null liveClass counts as no
        // subscription rather than throwing.
        val nccPackage = PluginManager.safeGet(ProfileApi::class.java).getPackage()
        // The streaming class tab is only shown to users with a bought subscription
        val hasSubscription = nccPackage?.liveClass?.bought == true
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Page 0 is always ReservationHistoryFragment2, under the three-dimension title;
                // any other position, which is only 1 when subscribed, gets
                // ReservationHistoryFragment.
                return if (position != 0) ReservationHistoryFragment.newInstance(isPremiumExpired)
                else ReservationHistoryFragment2.newInstance(isPremiumExpired)
            }

            override fun getCount(): Int {
                // Must agree with the tab visibility below: with 1 page only position 0 is ever
                // requested.
                return if (hasSubscription) 2 else 1
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return if (position != 0) getString(R.string.corona_history_streaming_class)
                else getString(R.string.corona_history_three_dimension_class)
            }
        }
        // setupWithViewPager fills the tabs from getPageTitle; without a subscription there is a
        // single page, so the strip is hidden instead of showing one lone tab.
        if (hasSubscription) {
            findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        } else {
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
            tabLayout.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Stores the Boolean under the same extra key that initView reads back.
         */
        fun start(context: Context, isPremiumExpired: Boolean) {
            val intent = Intent(context, ReservationHistoryActivity::class.java)
            intent.putExtra("extra_premium_expired", isPremiumExpired)
            context.startActivity(intent)
        }
    }
}
