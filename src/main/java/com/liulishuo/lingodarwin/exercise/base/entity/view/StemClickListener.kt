/*
 * Click handler for one word stem view. It pulses the item, flips its selected state, and reports
 * the stem with its new state to a callback.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view

import android.view.View
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.exercise.base.entity.WordStem
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class StemClickListener(private val layout: FrameLayout, private val stem: WordStem, private val outer: WordsStemConstraintLayout, private val stems: List<*>, private val callback: (WordStem, Boolean) -> Unit)
    : View.OnClickListener {
    override fun onClick(v: View) {
        AnimHelper.pulse(layout, AnimHelper.getSpringSystem())
        // The selection flips before the callback runs, so the callback gets the state after this
        // click; an unselected item reports true.
        layout.isSelected = !layout.isSelected
        callback(stem, layout.isSelected)
        BehaviorTracker.reportClick(v)
    }
}
