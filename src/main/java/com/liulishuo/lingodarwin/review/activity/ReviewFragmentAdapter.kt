/*
 * Feeds a ViewPager from two parallel lists, taking the page count from fragments and each tab
 * title from titles at the same index.
 */
package com.liulishuo.lingodarwin.review.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ReviewFragmentAdapter(private val fragments: List<Fragment>,
                            private val titles: List<String>,
                            fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // titles needs at least as many entries as fragments, or this index throws.
        return titles[position]
    }
}
