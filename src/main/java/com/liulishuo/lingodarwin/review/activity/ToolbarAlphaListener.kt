/*
 * Sets the toolbar title's alpha directly to the scroll progress that AppBarOffsetListener reports
 * for the app bar.
 */
package com.liulishuo.lingodarwin.review.activity

import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout

class ToolbarAlphaListener(private val toolbarTitleTv: TextView) : AppBarOffsetListener() {
    override fun onScrollProgress(appBarLayout: AppBarLayout, progress: Float) {
        toolbarTitleTv.alpha = progress
    }
}
