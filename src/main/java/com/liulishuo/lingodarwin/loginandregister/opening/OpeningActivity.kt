/*
 * Shows a swipeable introduction of feature pages that the user leaves with a skip button.
 * onCreate first records in shared preferences that the opening was shown. setup then wires the
 * pager, its page indicator and the skip button from the page list in the companion. The indicator
 * counts pages from 1, so the page listener converts the pager's zero-based position before
 * updating it.
 */
package com.liulishuo.lingodarwin.loginandregister.opening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_opening.*
import kotlinx.android.synthetic.main.layout_opening_page.view.*

class OpeningActivity : LightStatusBarActivity() {
    companion object {
        /**
         * Pages in display order; the list size drives the adapter count, the indicator count and
         * the last-page check.
         */
        private val data = listOf(
            OpeningPage("打卡日历优化", "点击日历可查看该天学习时长", R.drawable.darwin_img_splash_3),
            OpeningPage("互助问答", "有疑问，热心同学帮你解答", R.drawable.darwin_img_splash_4)
        )

        /**
         * The key embeds the app version code, so each version code gets its own shown flag.
         */
        fun getShownPrefKey() = "pref.has.shown.opening${AppConfig.getVersionCode()}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_opening)
        initUmsContext("darwin", "initial_opening")
        // The flag is set on creation, before any page is viewed, so it is stored even if the user
        // leaves at once.
        markOpeningShown()
        setup()
    }

    private fun markOpeningShown() {
        CommonSharedPreferences.getInstance().putBoolean(getShownPrefKey(), true)
    }

    private fun setup() {
        act_opening_pager_indicator.setIndicateNum(data.size)
        // The indicator is one-based: 1 highlights the first page, which matches the pager's
        // initial item 0.
        act_opening_pager_indicator.setIndicator(1)
        setupPagerAdapter(data)
        setupPageListener()
        setupSkipButton()
    }

    private fun setupSkipButton() {
        act_opening_skip.setOnClickListener { view ->
            doUmsAction("click_enter_app", "is_last_page" to (act_opening_pager.currentItem + 1 == data.size).toString())
            finish()
            BehaviorTracker.trackViewClick(view)
        }
    }

    private fun setupPageListener() {
        act_opening_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                act_opening_pager_indicator.setIndicator(position + 1)
            }
        })
    }

    private fun setupPagerAdapter(data: List<OpeningPage>) {
        act_opening_pager.adapter = object : PagerAdapter() {
            // Each item object is the inflated view itself, so comparing the two matches a page to
            // its view.
            override fun isViewFromObject(view: View, obj: Any) = view == obj

            override fun getCount() = data.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = LayoutInflater
                    .from(container.context)
                    .inflate(R.layout.layout_opening_page, container, false)
                    .apply {
                        opening_page_title.text = data[position].title
                        // An empty subtitle hides its view instead of leaving a blank line.
                        opening_page_subtitle.visibility = if (data[position].subTitle.isEmpty()) View.GONE else View.VISIBLE
                        opening_page_subtitle.text = data[position].subTitle
                        opening_page_image.setImageResource(data[position].imageRes)
                    }
                // The pager shows only views that instantiateItem has added to the container.
                container.addView(view)

                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeViewAt(position)
            }
        }
    }
}
