/*
 * Lists streaming classes open for reservation, split by a class type passed as an ordinal in the
 * intent. start writes the user level and the ReverseClassType ordinal; onCreate reads them back,
 * and setupViewPager builds the pager from them. A TRIAL type gives one page of
 * ReservationStreamingClassesFragment2 with the tabs hidden. Any other type gives two pages of
 * ReservationStreamingClassesFragment, required first and elective second.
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
import com.liulishuo.lingodarwin.corona.reservation.data.ReverseClassType
import com.liulishuo.lingodarwin.corona.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.corona.reservation.ui.fragment.ReservationStreamingClassesFragment
import com.liulishuo.lingodarwin.corona.reservation.ui.fragment.ReservationStreamingClassesFragment2
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class ReservationStreamingClassActivity : LightStatusBarActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.corona_activity_reservation)
        // Defaults are level 1 and CORONA when the extras are missing; the type travels as an
        // ordinal, so start and this read must rely on the same enum order.
        setupViewPager(
            intent.getIntExtra("extra_user_level", 1),
            intent.getIntExtra("extra_reverse_class_type", ReverseClassType.CORONA.ordinal)
        )
        initUmsContext("darwin", "darwin_reserve_foreign_class_list")
    }

    private fun setupViewPager(userLevel: Int, reverseClassType: Int) {
        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIconClickListener(View.OnClickListener { view ->
            finish()
            BehaviorTracker.trackClick(view)
        })
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // With two pages, a limit of 1 keeps the neighbouring page alive while the other is shown,
        // so switching tabs does not rebuild it.
        viewPager.offscreenPageLimit = 1
        // Visibility is set explicitly in both branches; this TRIAL check must match the ones in
        // getItem, getCount and getPageTitle.
        if (reverseClassType == ReverseClassType.TRIAL.ordinal) {
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
            tabLayout.visibility = View.GONE
        } else {
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
            tabLayout.visibility = View.VISIBLE
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // In trial mode the position is ignored; getCount returns 1, so only position 0 is
                // requested.
                if (reverseClassType == ReverseClassType.TRIAL.ordinal) {
                    return ReservationStreamingClassesFragment2.newInstance(StreamingClassType.TRIAL, userLevel)
                }
                // Non-trial example: position 0 yields REQUIRED and position 1 yields ELECTIVE,
                // matching the required and optional titles in getPageTitle.
                return if (position != 0) ReservationStreamingClassesFragment.newInstance(StreamingClassType.ELECTIVE, userLevel)
                else ReservationStreamingClassesFragment.newInstance(StreamingClassType.REQUIRED, userLevel)
            }

            override fun getCount(): Int {
                return if (reverseClassType == ReverseClassType.TRIAL.ordinal) 1 else 2
            }

            override fun getPageTitle(position: Int): CharSequence? {
                if (reverseClassType == ReverseClassType.TRIAL.ordinal) {
                    return getString(R.string.corona_reservation_trial_lesson)
                }
                return if (position != 0) getString(R.string.corona_reservation_optional_lesson)
                else getString(R.string.corona_reservation_required_lesson)
            }
        }
        // Tabs are bound even in trial mode, where the strip is already hidden, so the single
        // trial title is set but never shown.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    companion object {
        fun start(context: Context, userLevel: Int, reverseClassType: ReverseClassType) {
            val intent = Intent(context, ReservationStreamingClassActivity::class.java)
            intent.putExtra("extra_user_level", userLevel)
            intent.putExtra("extra_reverse_class_type", reverseClassType.ordinal)
            context.startActivity(intent)
        }
    }
}
