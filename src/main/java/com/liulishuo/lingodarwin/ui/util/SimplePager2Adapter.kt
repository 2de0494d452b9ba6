/*
 * Backs a ViewPager2 with a fragment list filled by chained add calls. The page count is the list
 * size, and createFragment returns the stored instance.
 */
package com.liulishuo.lingodarwin.ui.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class SimplePager2Adapter(fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {
    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun createFragment(position: Int): Fragment {
        // A position outside the list yields a new blank Fragment.
        return getFragment(position) ?: Fragment()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun getFragment(position: Int): Fragment? {
        return fragments.getOrNull(position)
    }

    fun addFragment(fragment: Fragment): SimplePager2Adapter {
        fragments.add(fragment)
        return this
    }

    fun addFragments(fragments: List<Fragment?>): SimplePager2Adapter {
        // Null entries are dropped, so positions stay contiguous.
        this.fragments.addAll(fragments.filterNotNull())
        return this
    }
}
