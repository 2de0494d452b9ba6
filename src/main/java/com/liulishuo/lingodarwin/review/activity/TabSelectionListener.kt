/*
 * Refreshes the page behind a newly selected tab. The tab's position indexes into the detail
 * screen's fragment list, and only a fragment that is a ReviewView gets refresh(). A position past
 * the end of the list is ignored, and reselecting or unselecting a tab does nothing.
 */
package com.liulishuo.lingodarwin.review.activity

import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment

class TabSelectionListener(private val fragments: ArrayList<BaseFragment>) :
        TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            val position = it.position
            val fragment = fragments.getOrNull(position)
            if (fragment is ReviewView) {
                fragment.refresh()
            }
        }
    }
}
