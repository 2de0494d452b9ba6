/*
 * Shows two tabs of live classes, pending and ended, under a navigation bar. The start helper
 * passes an expired flag as an intent extra; onCreate reads it back before building the views, so
 * the flag is known when initViews uses it. A MagicIndicator tab strip with a CommonNavigator is
 * bound to the ViewPager, whose adapter serves two LiveClassFragment instances created once up
 * front, each given the expired flag. When the flag is set, a tip view is also shown.
 */
package com.liulishuo.lingodarwin.profile.bellminiclassroom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.ui.util.ValueHolder
import com.liulishuo.lingodarwin.ui.util.ViewPagerTabAdapter
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ClassRoomActivity : LightStatusBarActivity() {

    /**
     * Stays false until onCreate reads the extra; a missing extra also yields false.
     */
    private var isExpired: Boolean = false

    companion object {
        fun start(activity: Activity, isExpired: Boolean) {
            val intent = Intent(activity, ClassRoomActivity::class.java)
            // This key must match the one read in onCreate.
            intent.putExtra("is_expired_extra", isExpired)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_room)
        this.isExpired = intent.getBooleanExtra("is_expired_extra", false)
        initViews()
    }

    private fun initViews() {
        // The back icon runs the normal back handling first and then reports the click.
        findViewById<NavigationBar>(R.id.navigation_bar).setStartMainIconClickListener { v ->
            onBackPressed()
            BehaviorTracker.reportClick(v)
        }
        val expiredTip = findViewById<TextView>(R.id.expired_tip)
        expiredTip.visibility = if (this.isExpired) View.VISIBLE else View.GONE

        val tabLayout = this.findViewById<MagicIndicator>(R.id.tab_layout)
        val navigator = CommonNavigator(this)
        navigator.setScrollPivotX(0.65f)
        navigator.setAdjustMode(true)

        val pager = this.findViewById<ViewPager>(R.id.viewPager)

        // Titles follow the same order as the fragments list below, so tab i selects page i.
        val titlePlayers = mutableListOf(
            ValueHolder<String>(getString(R.string.class_room_pending_class), false),
            ValueHolder<String>(getString(R.string.class_room_ended_class), false)
        )

        navigator.setAdapter(ClassRoomTitleAdapter(pager, titlePlayers, this))
        tabLayout.navigator = navigator
        // Couples the tab strip to the pager so that paging and tab highlighting follow each
        // other; both views are looked up again by the same ids.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.tab_layout),
            this.findViewById(R.id.viewPager)
        )
        // The second argument to newInstance is false for the pending tab and true for the ended
        // tab; both fragments are created here and reused.
        val fragments = listOf(
            Pair(
                getString(R.string.class_room_pending_class),
                LiveClassFragment.newInstance(
                    this.isExpired,
                    false
                )
            ),
            Pair(
                getString(R.string.class_room_ended_class),
                LiveClassFragment.newInstance(
                    this.isExpired,
                    true
                )
            )
        )
        findViewById<ViewPager>(R.id.viewPager).adapter =
                object : FragmentStatePagerAdapter(supportFragmentManager) {

                    // Returns the prebuilt instance for the index instead of creating a new one.
                    override fun getItem(index: Int): Fragment {
                        return fragments[index].second
                    }

                    override fun getCount() = fragments.size

                    override fun getPageTitle(position: Int): CharSequence? {
                        return fragments[position].first
                    }
                }
    }

    /**
     * Draws the tab titles for the navigator, all in the same style.
     */
    class ClassRoomTitleAdapter(
        viewPager: ViewPager,
        list: MutableList<ValueHolder<String>>,
        private val activity: ClassRoomActivity
    ) : ViewPagerTabAdapter<String>(viewPager, list) {

        override fun bindTitleView(itemView: TextView, title: String) {
            bindTitle(itemView, title)
        }

        fun bindTitle(itemView: TextView, text: String) {
            itemView.text = text
            itemView.setTextColor(Color.BLACK)
            // textSize takes scaled pixels, so 16f means 16 sp.
            itemView.textSize = 16f
        }

        /**
         * Tints the indicator green only when it is a LinePagerIndicator; any other indicator is returned
         * unchanged.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            val pagerIndicator = super.getIndicator(context)
            if (pagerIndicator is LinePagerIndicator) {
                pagerIndicator.setColors(
                    ContextCompat.getColor(
                        context,
                        R.color.ol_fill_mix_laix_green_light
                    )
                )
            }
            return pagerIndicator
        }
    }
}
