/*
 * Finds the fragment whose root view is the given view or its nearest ancestor. It gets the
 * FragmentActivity by unwrapping the view's context, then collects every fragment from the support
 * fragment manager and, recursively, from each child fragment manager. It then walks up the view's
 * parents, comparing each against the fragments' root views. It returns null if no activity is
 * found or no root view matches before the parents run out.
 */
package com.liulishuo.overlord.corecourse.migrate

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object FragmentLookup {
    @JvmStatic
    fun findFragmentForView(view: View): Fragment? {
        val context = view.context
        val fragmentActivity = getFragmentActivity(context) ?: return null

        val fragmentManager = fragmentActivity.supportFragmentManager
        return findFragmentInList(collectFragments(fragmentManager), view)
    }

    private fun findFragmentInList(fragmentList: List<Fragment>, view: View): Fragment? {
        // Copies the list so that removing viewless fragments leaves the caller's list untouched.
        // The pruned list is passed on, so each higher level checks fewer fragments.
        val childFragmentList = ArrayList(fragmentList)
        val iterator = childFragmentList.iterator()
        while (iterator.hasNext()) {
            val fragment = iterator.next()
            if (fragment.view == null) {
                iterator.remove()
                continue
            }

            // Checking starts at the view itself and moves up, so the first match is the innermost
            // fragment enclosing the view.
            if (fragment.view == view) {
                return fragment
            }
        }

        val parent = view.parent

        // The walk stops when the parent is not a View, for example at the top of the hierarchy.
        return if (parent is View) {
            findFragmentInList(childFragmentList, parent)
        } else {
            null
        }
    }

    private fun collectFragments(fragmentManager: FragmentManager): List<Fragment> {
        val fragments = ArrayList(fragmentManager.fragments)
        val childFragments: MutableList<Fragment> = ArrayList()

        for (fragment in fragments) {
            // Reading childFragmentManager on a fragment with no host throws, so such fragments
            // are skipped.
            if (fragment.host == null) {
                continue
            }

            val childFragmentManager = fragment.childFragmentManager
            childFragments.addAll(collectFragments(childFragmentManager))
        }

        // Top-level fragments come first in the result, followed by all nested fragments at every
        // depth.
        fragments.addAll(childFragments)
        return fragments
    }

    fun getFragmentActivity(context: Context): FragmentActivity? {
        if (context is FragmentActivity) {
            return context
        }

        var wrapContext = context
        // Follows baseContext links until it finds a FragmentActivity or reaches a context that is
        // not a ContextWrapper.
        while (wrapContext is ContextWrapper) {
            wrapContext = wrapContext.baseContext
            if (wrapContext is FragmentActivity) {
                return wrapContext
            }
        }

        return null
    }
}
