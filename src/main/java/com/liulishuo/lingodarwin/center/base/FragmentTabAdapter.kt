/*
 * Backs a pager with fragments and titles kept in insertion order, read back by position.
 */
package com.liulishuo.lingodarwin.center.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTabAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

    private val fragments = arrayListOf<Fragment>()

    private val fragmentTitles = arrayListOf<String>()

    /**
     * Fragments and titles sit at the same index in two parallel lists, so each fragment is added
     * together with its title.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        fragmentTitles.add(title)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentTitles[position]
    }
}
