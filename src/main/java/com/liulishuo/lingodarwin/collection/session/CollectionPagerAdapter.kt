/*
 * Gives the collection activity's view pager a single page, a new CollectionLessonFragment, and
 * its tab title from resources. The context is used only to read that title string.
 */
package com.liulishuo.lingodarwin.collection.session

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.liulishuo.lingodarwin.collection.R

internal class CollectionPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context
) : FragmentPagerAdapter(fragmentManager) {
    companion object {
        /**
         * COUNT must match the positions handled in getItem and getPageTitle; any other position
         * throws IllegalArgumentException.
         */
        const val COUNT = 1

        const val INDEX_LESSON = 0
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            INDEX_LESSON -> CollectionLessonFragment.createFragment()
            else -> throw IllegalArgumentException("position index out of bound")
        }
    }

    override fun getCount() = COUNT

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            INDEX_LESSON -> context.getString(R.string.collection_tab_activities)
            else -> throw IllegalArgumentException("position index out of bound")
        }
    }
}
