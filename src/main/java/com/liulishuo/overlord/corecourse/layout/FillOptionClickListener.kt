/*
 * Forwards a click to the LayoutSelectListener only when the clicked view is a FillWordView of the
 * option type, and tracks every click with BehaviorTracker, option or not.
 */
package com.liulishuo.overlord.corecourse.layout

import android.view.View
import com.liulishuo.overlord.corecourse.presenter.LayoutSelectListener
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class FillOptionClickListener (private val listener: LayoutSelectListener) : View.OnClickListener {

    override fun onClick(v: View?) {
        val word = v as FillWordView
        if (word.type == FillWordView.FACTORY.optionType()) {
            listener.onLayoutSelected(word)
        }
        BehaviorTracker.instance.trackClick(v)
    }
}
