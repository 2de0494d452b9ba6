/*
 * Hosts a tabbed pager of review-list fragments, with a third tab only when the launching intent
 * carries a bought hifi subscription. Pages are held as title resources paired with fragment
 * factories, so the pager adapter, the tab titles and the page count all read the same list. Tab
 * changes are reported through doUmsAction with the selected index.
 */
package com.liulishuo.lingodarwin.review.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.fragment.reviewlist.HifiReviewListFragment
import com.liulishuo.lingodarwin.review.fragment.reviewlist.ReviewListFragment
import com.liulishuo.lingodarwin.review.fragment.reviewlist.TravelEngReviewListFragment
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_review_list.*

class ReviewListActivity : LightStatusBarActivity() {

    // Read once from the intent; launchClearTop puts no extras, so the value is null on that path.
    private val hifiSubscription: NCCPackage.SubscriptionInfo? by lazy {
        intent.getParcelableExtra<Parcelable>("extra.hifi.subscription") as? NCCPackage.SubscriptionInfo
    }

    // Each entry pairs a tab title resource with a factory, and the factory builds a new fragment
    // on every call.
    private val pages: List<Pair<Int, () -> Fragment>> by lazy {
        mutableListOf<Pair<Int, () -> Fragment>>(
            R.string.review_list_tab_title_main to {
                ReviewListFragment().apply { arguments = intent.extras }
            },
            R.string.review_list_tab_title_travel_english to {
                TravelEngReviewListFragment()
            }
        ).apply {
            // A null subscription or bought set to false keeps the list at two pages.
            if (hifiSubscription?.bought == true) {
                add(R.string.review_list_tab_title_hifi_english to {
                    HifiReviewListFragment()
                        .apply { arguments = intent.extras }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_list)

        // A null result becomes an empty list, so initUmsContext gets no extra descriptors.
        val umsDescList = ServiceLocator.get(NccNavigator::class.java).getPageTitles(23) ?: emptyList()
        initUmsContext("darwin", "review_list", *umsDescList.toTypedArray())

        actReviewListNavigation.setStartMainIconClickListener {
            finish()
            BehaviorTracker.instance.trackView(it)
        }

        actReviewListPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {

            // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
            // position, so a factory is not re-run for a page the manager still holds.
            override fun getItem(position: Int): Fragment = pages[position].second()

            override fun getCount(): Int = pages.size
        }
        // There are at most three pages, so a limit of 2 keeps every page alive whichever one is
        // shown.
        actReviewListPager.offscreenPageLimit = 2

        actReviewListTabLayout.setupWithViewPager(actReviewListPager)
        // Must run after setupWithViewPager, because that call creates the tabs that getTabAt
        // fills with custom views.
        pages.forEachIndexed { index, pair ->
            val tabView = layoutInflater.inflate(R.layout.review_detail_tab_indicator, null)
            tabView.findViewById<TextView>(R.id.title_tv).text = getString(pair.first)
            actReviewListTabLayout.getTabAt(index)?.setCustomView(tabView)
        }
        // The first tab is already selected before the listener is added, so its show event is
        // sent by hand.
        doUmsAction("show_tab", "index" to "0")
        actReviewListTabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    doUmsAction("show_tab", "index" to tab.position.toString())
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            }
        )
    }

    companion object {
        fun launch(
            context: Context,
            level: Int,
            seq: Int,
            info: NCCPackage.SubscriptionInfo?
        ) {
            val intent = Intent(context, ReviewListActivity::class.java)
            intent.putExtra("extra.level", level)
            intent.putExtra("extra.seq", seq)
            // A value that is not Parcelable is stored as null, which hides the hifi tab.
            intent.putExtra("extra.hifi.subscription", info as? Parcelable)
            context.startActivity(intent)
        }

        fun launchClearTop(from: Context) {
            val intent = Intent(from, ReviewListActivity::class.java)
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
            from.startActivity(intent)
        }
    }
}
