/*
 * Supplies two pages, each a new ForeignTeacherFragment whose arguments carry its page index, with
 * only page 0 also given the current level. Titles come from string resources, and findFragment
 * looks up a page already added to the fragment manager by the tag the pager gives it.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.liulishuo.lingodarwin.profile.R

internal class ForeignTeacherPagerAdapter(
    private val context: Context,
    private val currentLevel: Int,
    private val fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val f = ForeignTeacherFragment()
        val bundle = Bundle()
        if (position == 0) {
            bundle.putInt("arg.foreignteacher.current.level", currentLevel)
        }
        bundle.putInt("arg.foreignteacher.fragment.index", position)
        f.arguments = bundle
        return f
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> context.getString(R.string.free_talk_main_tab_title)
            1 -> context.getString(R.string.free_talk_award_tab_title)
            else -> {
                // Positions other than 0 and 1 throw, matching the count of two.
                throw IllegalArgumentException()
            }
        }
    }

    private fun makeFragmentName(position: Int, id: Long): String {
        return "android:switcher:" + position + ":" + id
    }

    override fun getCount() = 2

    /**
     * The container id goes in as the first argument and the position as the second, giving
     * "android:switcher:<containerId>:<position>"; the result is null when that page has not been
     * added yet.
     */
    fun findFragment(container: View, position: Int): Fragment? {
        return fragmentManager.findFragmentByTag(
            makeFragmentName(
                container.id,
                position.toLong()
            )
        )
    }
}
