/*
 * View helpers: roundCorner clips a view to an outline from RoundOutlineProvider, and
 * constrainView reapplies one child's constraints from an XML constraint resource.
 */
package com.liulishuo.engzo.bell.business.widget

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.XmlRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

fun View.roundCorner(radius: Float) {
    this.clipToOutline = true
    this.outlineProvider = RoundOutlineProvider(radius)
}


fun ConstraintLayout.constrainView(@IdRes viewId: Int, @XmlRes xmlId: Int) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    // Clearing the view first removes its current constraints, so the loaded XML is the only thing
    // that sets them.
    constraintSet.clear(viewId)
    constraintSet.load(context, xmlId)
    constraintSet.applyTo(this)
}
