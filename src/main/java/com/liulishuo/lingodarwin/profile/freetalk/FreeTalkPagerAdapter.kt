/*
 * Supplies a ViewPager with two FreeTalkFragment pages and their tab titles. Each page gets its
 * index as an argument, and only page 0 also gets the current level. findFragment finds a page
 * that is already attached by rebuilding the tag that FragmentPagerAdapter gives it.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.liulishuo.lingodarwin.profile.R

class FreeTalkPagerAdapter(private val context: Context, private val currentLevel: Int, private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return FreeTalkFragment().apply {
            arguments = Bundle().apply {
                if (position == 0) {
                    putInt("arg.freetalk.current.level", currentLevel)
                }
                putInt("arg.freetalk.fragment.index", position)
            }
        }
    }

    /**
     * This matches FragmentPagerAdapter's own tag format, and id is the position because getItemId
     * defaults to it; overriding getItemId would break findFragment.
     */
    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }

    /**
     * Any position other than 0 or 1 throws, so the titles must stay in step with getCount.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> context.getString(R.string.free_talk_main_tab_title)
            1 -> context.getString(R.string.free_talk_award_tab_title)
            else -> throw IllegalArgumentException()
        }
    }

    fun findFragment(container: View, position: Int): Fragment? {
        return fragmentManager.findFragmentByTag(makeFragmentName(container.id, position.toLong()))
    }

    override fun getCount(): Int {
        return 2
    }
}
